package org.linphone.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoticons in text. Each emoticon is written as a four-character code, emoticonData[i] = "[00]",
 * "[01]", …, and shown with the i-th span of the list loaded from the assets folder "emoticon"
 * (files in name order, see BiaoqingUtils).
 */
public class EmoticonUtil {

    private static final int COUNT = 24;

    public static final String[] emoticonData = new String[COUNT];

    static {
        for (int i = 0; i < COUNT; i++) {
            emoticonData[i] = String.format("[%02d]", i);
        }
    }

    /**
     * The text with each emoticon code replaced by its picture.
     */
    public static CharSequence parse(Context context, String text, ArrayList<AnimatedImageSpan> gifList) {
        return jiexiGif(context, text, gifList, null);
    }

    /**
     * As parse; animated pictures also redraw the given TextView when their frame changes.
     */
    public static SpannableString jiexiGif(Context context, String text, List<AnimatedImageSpan> gifList, TextView textView) {
        SpannableString sp = new SpannableString(text == null ? "" : text);
        String plain = sp.toString();
        for (int i = 0; i < emoticonData.length && gifList != null && i < gifList.size(); i++) {
            String code = emoticonData[i];
            for (int at = plain.indexOf(code); at >= 0; at = plain.indexOf(code, at + code.length())) {
                Drawable d = gifList.get(i).getAnimGifDrawable();
                if (textView != null && d instanceof AnimatedGifDrawable) {
                    ((AnimatedGifDrawable) d).addTextView(textView);
                }
                sp.setSpan(new AnimatedImageSpan(d), at, at + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }
}
