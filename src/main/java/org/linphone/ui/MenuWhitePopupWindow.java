package org.linphone.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The drop-down menu of MenuPopupWindow on a white ground with dark item titles (the goods
 * detail's "more" menu).
 */
public class MenuWhitePopupWindow extends MenuPopupWindow {

    public MenuWhitePopupWindow(Context context) {
        super(context);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void builde() {
        super.builde();
        darken(getContentView());
    }

    private static void darken(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(0xFF333333);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) darken(((ViewGroup) view).getChildAt(i));
        }
    }
}
