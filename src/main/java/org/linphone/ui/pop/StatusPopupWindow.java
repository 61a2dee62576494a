/*
 * Shows a brief centred status message with an icon and closes itself after 1.5 seconds. Callers
 * chain the setters, which only record values, and then call showPopupWindow. That method applies
 * the values to the views found in onCreateContentView, starts the timer and shows the window.
 * When the timer ends the callback runs and the popup is dismissed. onDismiss stops the timer and
 * drops the callback however the popup was closed.
 */
package org.linphone.ui.pop;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.linphone.ui.basepop.basepopup.BasePopupWindow;

public class StatusPopupWindow extends BasePopupWindow {

    private View mView;
    private ImageView mImgIcon;
    private TextView mTextPrompt;
    /**
     * Picks the icon only while setIcon has not been called.
     */
    private Type mType = Type.POP_TYPE_DEFAULT;
    /**
     * Shown as the text if setContentText is never called.
     */
    private String sPrompt = "default"; //提示信息
    /**
     * For the resource field, -1 means unset; the colours are unset until their setters are
     * called. An unset background is left as it is.
     */
    private int bgColor = -1; //弹窗背景
    /**
     * The flags record whether a colour setter ran, since any int can be a colour value.
     */
    private boolean bgColorSet = false;
    private int contentBgColor = -1; //内部布局颜色
    private boolean contentBgColorSet = false;
    private int contentBgResId = -1; //内部布局背景图片
    private int mIconResId = R.drawable.ic_status_default;
    /**
     * Once true, the type no longer chooses the icon.
     */
    private boolean iconSet = false;
    private CallBack mCallback;
    private LinearLayout mLayoutContent;
    private CountDownTimer mTimer;

    public StatusPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        mView = createPopupById(R.layout.status_pop);
        mImgIcon = mView.findViewById(R.id.status_pop_img_icon);
        mTextPrompt = mView.findViewById(R.id.status_pop_text_prompt);
        mLayoutContent = mView.findViewById(R.id.status_pop_layout);
        return mView;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // A null show animation makes the popup appear at once; it still fades out on dismiss.
        return null;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }

    /**
     * The setters return this for chaining and take effect only at the next showPopupWindow.
     */
    public StatusPopupWindow setType(Type type) {
        this.mType = type;
        return this;
    }

    public StatusPopupWindow setContentText(String text) {
        this.sPrompt = text;
        return this;
    }

    public StatusPopupWindow setIcon(int resId) {
        this.mIconResId = resId;
        this.iconSet = true;
        return this;
    }

    public StatusPopupWindow setBgColor(int color) {
        this.bgColor = color;
        this.bgColorSet = true;
        return this;
    }

    public StatusPopupWindow setContentBgColor(int color) {
        this.contentBgColor = color;
        this.contentBgColorSet = true;
        return this;
    }

    public StatusPopupWindow setContentBgRes(int resId) {
        this.contentBgResId = resId;
        return this;
    }

    public StatusPopupWindow setCallback(CallBack callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    public void showPopupWindow() {
        setPopupGravity(Gravity.CENTER);

        if (bgColorSet) {
            setBackgroundColor(bgColor);
        }

        // A content colour wins over a content resource; with neither set, the layout keeps its
        // own background.
        if (contentBgColorSet) {
            mLayoutContent.setBackgroundColor(contentBgColor);
        } else if(contentBgResId != -1){
            mLayoutContent.setBackgroundResource(contentBgResId);
        }


        // Unless setIcon gave one, the icon is chosen from the type here. Warning and default share
        // the same icon.
        if (!iconSet) switch(mType) {
            case POP_TYPE_SUCCESS:
                mIconResId = R.drawable.ic_status_success;
                break;
            case POP_TYPE_FAIL:
                mIconResId = R.drawable.ic_status_fail;
                break;
            case POP_TYPE_WARNING:
                mIconResId = R.drawable.ic_status_default;
                break;
            case POP_TYPE_DEFAULT:
            default:
                mIconResId = R.drawable.ic_status_default;
                break;
        }

        mImgIcon.setImageResource(mIconResId);
        mTextPrompt.setText(sPrompt);

        // Runs for 1500 ms. The ticks every 1000 ms do nothing; only onFinish acts.
        mTimer = new CountDownTimer(1500,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The callback is called before dismiss because onDismiss clears it, so a popup
                // closed another way never calls it.
                if (mCallback != null) {
                    mCallback.onDismiss();
                }
                StatusPopupWindow.this.dismiss();
            }
        };
        mTimer.start();

        // The timer starts before the base show, so the 1.5 seconds count from this call.
        super.showPopupWindow();
    }

    @Override
    public void onDismiss() {
        // Cancelling here stops the timer of a popup closed early from dismissing it again or
        // firing the callback later.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mCallback != null) {
            mCallback = null;
        }

        super.onDismiss();
    }

    public enum Type {
        POP_TYPE_SUCCESS,
        POP_TYPE_FAIL,
        POP_TYPE_WARNING,
        POP_TYPE_DEFAULT
    }

    public interface CallBack {
        void onDismiss();
    }

}
