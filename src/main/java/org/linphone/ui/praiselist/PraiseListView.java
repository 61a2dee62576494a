/*
 * Builds one spannable text from the like entries, each name wrapped in its own ClickableSpan that
 * remembers the entry's index. setDatas replaces the whole text on every call. mListener is read
 * only when a span is tapped, so it may be set before or after the data.
 */
package org.linphone.ui.praiselist;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

import org.linphone.beans.friends.FriendsCircleBean;

/**
 * The names of those who liked a moment, "♥ " then the names joined by "，"; a tap on a name
 * reports its position.
 */
public class PraiseListView extends AppCompatTextView {

    private OnItemClickListener mListener;

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this movement method the ClickableSpans would be drawn but would never receive
        // taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setDatas(List<FriendsCircleBean.DzBean> datas) {
        SpannableStringBuilder text = new SpannableStringBuilder("♥ ");
        // A null or empty list leaves just the heart prefix.
        for (int i = 0; datas != null && i < datas.size(); i++) {
            if (i > 0) text.append("，");
            // bz is shown whenever it is non-null, and username only when bz is null; if both are
            // null the span is empty.
            String name = datas.get(i).getBz() == null ? datas.get(i).getUsername() : datas.get(i).getBz();
            int start = text.length();
            text.append(name == null ? "" : name);
            // Copied into a final so each span reports its own index, e.g. the third name reports
            // 2.
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) mListener.onClick(position);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Only the colour is set; super is not called, so no underline is drawn.
                    ds.setColor(0xFF1E5A96);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
