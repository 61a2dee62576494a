package org.linphone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Pictures kept in the app's cache folder "video_frame" (the first frames of moment videos), by
 * file name.
 */
public class FileManager {

    private final File mDir;

    public FileManager(Context context) {
        mDir = new File(context.getCacheDir(), "video_frame");
    }

    public boolean isFileExists(String name) {
        return new File(mDir, name).exists();
    }

    public Bitmap getBitmap(String name) {
        return BitmapFactory.decodeFile(new File(mDir, name).getAbsolutePath());
    }
}
