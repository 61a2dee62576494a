/*
 * Inflates the chat-list menu layout as a popup that scales in when shown and scales out when
 * dismissed.
 */
package org.linphone.ui.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.example.ltlinphone.R;

import org.linphone.ui.basepop.basepopup.BasePopupWindow;

/**
 * Describe：右上角列表菜单
 */
public class ListPopupWindow extends BasePopupWindow {

    private View mView;

    public ListPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        // No click handling is attached here; the inflated layout is returned as it is.
        mView = createPopupById(R.layout.fragment_chat_list_pop_layout);

        return mView;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // true gives the opening scale animation and false the closing one.
        return getDefaultScaleAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }
}
