/*
 * get() passes each loaded path through compress in turn: small files come back as they are,
 * others are decoded with power-of-two sampling, scaled to the size limit and written as new
 * JPEGs. The first failing file aborts the whole list with an IOException.
 */
package org.linphone.utils.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression before upload: each picture larger than the ignore size is scaled down to at
 * most MAX_SIDE pixels on its long side and saved as JPEG in the target folder.
 * Use: Luban.with(ctx).load(paths).ignoreBy(kb).setTargetDir(dir).get().
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final List<String> paths = new ArrayList<>();
    /**
     * Default ignore size: files up to 100 KB (102400 bytes) are returned untouched.
     */
    private int ignoreKb = 100;
    private String targetDir;

    private Luban(Context context) {
        // The output folder is the app's cache directory until setTargetDir replaces it.
        targetDir = context.getCacheDir().getAbsolutePath();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    /** Files up to this many KB are passed on unchanged. */
    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    /**
     * The compressed files, in the order loaded.
     */
    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (String path : paths) {
            result.add(compress(new File(path)));
        }
        return result;
    }

    private File compress(File src) throws IOException {
        // A small file comes back as the source itself, not as a copy in the target folder; the
        // long multiply keeps large KB values from overflowing int.
        if (src.length() <= ignoreKb * 1024L) {
            return src;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("not an image: " + src);
        }
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        // Doubles the sample size while the halved image would still reach MAX_SIDE. For a
        // 4000-pixel long side, 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 < 1280 stops, so
        // decoding yields about 2000 pixels.
        while (longSide / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
        if (bitmap == null) {
            throw new IOException("can't decode " + src);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only reaches powers of two, so this step finishes the job: the 2000-pixel
        // example scales by 0.64 to 1280, keeping the aspect ratio.
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap when the size is unchanged, so the
            // original is recycled only when a distinct copy exists.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(targetDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        // The name comes from nanoTime, so the output never reuses the source's name.
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
