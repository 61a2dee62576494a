package org.linphone.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AppCompatActivity;

import org.linphone.ui.AnimatedGifDrawable;
import org.linphone.ui.AnimatedImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the emoticon pictures from the assets folder "emoticon", in file-name order, one span
 * each (the order EmoticonUtil's codes follow).
 */
public class BiaoqingUtils {

    /**
     * The spans, or an empty list when the folder is missing or unreadable.
     */
    public static List<AnimatedImageSpan> getGifList(AppCompatActivity activity) {
        List<AnimatedImageSpan> list = new ArrayList<>();
        AssetManager am = activity.getAssets();
        try {
            String[] names = am.list("emoticon");
            if (names == null) {
                return list;
            }
            Arrays.sort(names);
            for (String name : names) {
                try (InputStream in = am.open("emoticon/" + name)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        list.add(new AnimatedImageSpan(new AnimatedGifDrawable(activity.getApplicationContext(), bitmap, null)));
                    }
                }
            }
        } catch (IOException e) {
            list.clear();
        }
        return list;
    }
}
