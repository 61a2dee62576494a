/* Stand-in for multi-image-selector's picker screen: nobody picks here, so it returns at once the already chosen
   images followed by those of the setting lt.gallery.images (comma-separated file paths) or, without it, the
   newest pictures of the device gallery, up to the count asked for; none gives a cancelled result (not the library's code). */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_COUNT = "max_select_count";
    static final String EXTRA_ORIGIN = "default_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra(EXTRA_COUNT, 9);
        ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
        ArrayList<String> result = new ArrayList<>();
        if (origin != null && count > 1) {
            result.addAll(origin);
        }
        for (String path : available()) {
            if (result.size() < count && !result.contains(path)) {
                result.add(path);
            }
        }
        if (result.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
        }
        finish();
    }

    private ArrayList<String> available() {
        ArrayList<String> list = new ArrayList<>();
        String setting = System.getProperty("lt.gallery.images");
        if (setting != null) {
            for (String p : setting.split(",")) {
                if (new File(p.trim()).isFile()) list.add(p.trim());
            }
            return list;
        }
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                list.add(c.getString(0));
            }
        } catch (RuntimeException ignored) {
            // no gallery to read (no provider or no permission)
        }
        return list;
    }
}
