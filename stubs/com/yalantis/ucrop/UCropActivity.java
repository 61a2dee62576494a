/* Stand-in for uCrop's crop screen: nobody drags a frame here, so it crops the centre of the source picture to
   the asked aspect ratio, scales it down to the largest size asked for, writes it as JPEG to the destination and
   returns RESULT_OK with the destination; a source that is no picture gives a cancelled result (not the library's code). */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle e = getIntent().getExtras();
        Uri in = e.getParcelable(UCrop.EXTRA_INPUT), out = e.getParcelable(UCrop.EXTRA_OUTPUT);
        Bitmap b = in == null || out == null ? null : BitmapFactory.decodeFile(in.getPath());
        if (b == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        float rx = e.getFloat(UCrop.EXTRA_RATIO_X), ry = e.getFloat(UCrop.EXTRA_RATIO_Y);
        int w = b.getWidth(), h = b.getHeight();
        if (rx > 0 && ry > 0) {
            w = Math.min(w, Math.round(h * rx / ry));
            h = Math.min(h, Math.round(w * ry / rx));
        }
        b = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
        int maxW = e.getInt(UCrop.EXTRA_MAX_W), maxH = e.getInt(UCrop.EXTRA_MAX_H);
        if (maxW > 0 && maxH > 0 && (w > maxW || h > maxH)) {
            float s = Math.min((float) maxW / w, (float) maxH / h);
            b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s)), true);
        }
        try (OutputStream os = new FileOutputStream(out.getPath())) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, out));
        } catch (Exception ex) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
