/*
 * Builds its own content, a padded white TextView on a translucent black box that wraps the text.
 * setText changes the message at any time, and showCenter places the box in the middle of the
 * activity's window.
 */
package org.linphone.ui.park;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A small "please wait" box shown in the middle of a screen with a line of text. */
public class MyPopupWindow extends PopupWindow {
    private final Activity activity;
    private final TextView textView;

    public MyPopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        textView = new TextView(activity);
        textView.setPadding(48, 32, 48, 32);
        textView.setTextColor(Color.WHITE);
        setContentView(textView);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void showCenter() {
        // The decor view only ties the popup to the activity's window; it sits centred on that
        // window with no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
