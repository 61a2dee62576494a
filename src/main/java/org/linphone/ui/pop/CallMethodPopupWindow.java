/*
 * Offers a popup with two text buttons: one places a phone call to the stored number and closes,
 * the other only closes. The number and the activity come from the three-argument constructor and
 * are read when the call button is tapped. Opening and closing use the base class's default alpha
 * animation.
 */
package org.linphone.ui.pop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;

import org.linphone.ui.basepop.basepopup.BasePopupWindow;

public class CallMethodPopupWindow extends BasePopupWindow {

    private AppCompatActivity mActivity;
    private View mView;
    private TextView mBtnNormal;
    private TextView mBtnHuyou;
    private String mNumber;


    private String mName;

    public CallMethodPopupWindow(Context context) {
        super(context);
    }

    public CallMethodPopupWindow(AppCompatActivity context, String number, String name) {
        super(context);
        this.mActivity = context;
        this.mNumber = number;
        this.mName = name;
    }

    @Override
    public View onCreateContentView() {

        mView = createPopupById(R.layout.popwin_call_method_layout);
        mBtnNormal = mView.findViewById(R.id.popwin_call_method_layout_text_normal);
        mBtnNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_CALL starts the call without a dialer confirmation and needs the
                // CALL_PHONE permission. The number is appended after "tel:" as given, so 123
                // becomes tel:123.
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + mNumber);
                intent.setData(data);
                mActivity.startActivity(intent);

                // Dismissed only after startActivity returns.
                dismiss();
            }
        });

        mBtnHuyou = mView.findViewById(R.id.popwin_call_method_layout_text_huyou);
        mBtnHuyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return mView;
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // Passing true builds the showing animation, and onCreateDismissAnimation passes false for
        // the closing one.
        return getDefaultAlphaAnimation(true);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultAlphaAnimation(false);
    }
}
