/*
 * A title-less dialog whose look comes from the probar_dialog layout; its message text can be
 * changed after creation.
 */
package org.linphone.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.example.ltlinphone.R;

/**
 * A small progress dialog: a spinner and a message ("加载中..." until setText).
 */
public class ProbarDialog extends Dialog {

    private final TextView mText;

    public ProbarDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.probar_dialog);
        if (getWindow() != null) {
            // The window background is transparent so only the layout's own drawing shows, not the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mText = findViewById(R.id.probar_dialog_text);
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
