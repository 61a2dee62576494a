package org.linphone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text of at most six lines with a "全文" switch under it that shows the whole text ("收起"
 * folds it again); the switch shows only when the text is longer than that.
 */
public class ClickShowMoreLayout extends LinearLayout {

    private static final int LINES = 6;
    private final TextView mText;
    private final TextView mSwitch;
    private boolean mOpen;

    public ClickShowMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mText = new TextView(context);
        mText.setMaxLines(LINES);
        addView(mText);
        mSwitch = new TextView(context);
        mSwitch.setText("全文");
        mSwitch.setTextColor(0xFF1E90FF);
        mSwitch.setVisibility(GONE);
        mSwitch.setOnClickListener(v -> {
            mOpen = !mOpen;
            mText.setMaxLines(mOpen ? Integer.MAX_VALUE : LINES);
            mSwitch.setText(mOpen ? "收起" : "全文");
        });
        addView(mSwitch);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
        mText.post(() -> mSwitch.setVisibility(mText.getLineCount() > LINES ? View.VISIBLE : View.GONE));
    }
}
