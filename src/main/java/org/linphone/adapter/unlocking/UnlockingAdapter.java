/*
 * Binds one row per UnlockingBean and picks the icon and controls by serlx. Rows with serlx 0 get
 * a key icon and an unlocking button; other rows get a power icon and an on/off switch. Toggling
 * the switch calls a remote on/off request: wy_mj_add for lx "1", wy_mj_add_v2 otherwise. A shared
 * progress dialog shows until the callback returns on the UI thread. The other buttons only report
 * taps to the adapter's item-child listener, and each is shown or hidden by whether its field is
 * empty or zero.
 */
package org.linphone.adapter.unlocking;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Wy;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

public class UnlockingAdapter extends BaseQuickAdapter<UnlockingBean, BaseViewHolder> {

    /**
     * One dialog shared by every row, shown before each request and dismissed in both callbacks.
     */
    private ProbarDialog mProbarDialog;
    private AppCompatActivity mActivity;
    private String username;

    public UnlockingAdapter(AppCompatActivity activity, List<UnlockingBean> data) {
        super(R.layout.unlocking_recycler_item, data);
        this.mActivity = activity;
        // Read once at construction; every later bind compares against this value.
        username = Globle_Mode.getLocalUser(mActivity).getUsername();
        mProbarDialog = new ProbarDialog(mActivity);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UnlockingBean item) {
        helper.setText(R.id.unlocking_recycler_item_text_title, item.getTitle())
                .setText(R.id.unlocking_recycler_item_text_address, item.getContent())
                .addOnClickListener(R.id.unlocking_recycler_item_btn_unlocking)
                .addOnClickListener(R.id.unlocking_recycler_item_btn_video)
                .addOnClickListener(R.id.unlocking_recycler_item_btn_add_face)
                .addOnClickListener(R.id.unlocking_recycler_item_btn_share)
                .addOnClickListener(R.id.unlocking_recycler_item_btn_tc)
                .addOnClickListener(R.id.unlocking_recycler_item_btn_gl);

        // Any sfky value other than 0 gets the hint colour.
        if (item.getSfky() == 0) {
            helper.setTextColor(R.id.unlocking_recycler_item_text_address, ContextCompat.getColor(mActivity, R.color.brown));
        } else {
            helper.setTextColor(R.id.unlocking_recycler_item_text_address, ContextCompat.getColor(mActivity, R.color.text_color_hint));
        }
        // 0 门禁，1 电源
        if (item.getSerlx() == 0) {
            Glide.with(mActivity).load(R.drawable.ic_key_blue).into((ImageView) helper.getView(R.id.unlocking_recycler_item_icon));
            helper.setVisible(R.id.unlocking_recycler_item_btn_unlocking, true)
                    .setVisible(R.id.unlocking_recycler_item_switch, false);
        } else {
            Glide.with(mActivity).load(R.drawable.ic_power_blue).into((ImageView) helper.getView(R.id.unlocking_recycler_item_icon));
            helper.setVisible(R.id.unlocking_recycler_item_btn_unlocking, false)
                    .setVisible(R.id.unlocking_recycler_item_switch, true)
                    .setOnCheckedChangeListener(R.id.unlocking_recycler_item_switch, null)
                    .setChecked(R.id.unlocking_recycler_item_switch, item.getZt() == 1)
                    .setOnCheckedChangeListener(R.id.unlocking_recycler_item_switch, (buttonView, isChecked) -> {
                        if (isChecked) {
                            // For lx "1" the numeric ID goes to wy_mj_add as text; any other lx
                            // sends sbid to wy_mj_add_v2. The second argument is "1" for on and
                            // "0" for off.
                            if (item.getLx().equals("1")) {
                                wy_mj_add(item.getID() + "", "1");
                            } else {
                                wy_mj_add_v2(item.getSbid(), "1");
                            }
                        } else {
                            if (item.getLx().equals("1")) {
                                wy_mj_add(item.getID() + "", "0");
                            } else {
                                wy_mj_add_v2(item.getSbid(), "0");
                            }
                        }
                    });
        }

        if (TextUtils.isEmpty(item.getAv())) {
            helper.setVisible(R.id.unlocking_recycler_item_btn_video, false);
        } else {
            helper.setVisible(R.id.unlocking_recycler_item_btn_video, true);
        }

        if (TextUtils.isEmpty(item.getFacesb())) {
            helper.setVisible(R.id.unlocking_recycler_item_btn_add_face, false);
        } else {
            helper.setVisible(R.id.unlocking_recycler_item_btn_add_face, true);
        }

        // For lx "0" the gl button shows only when the item's username is non-empty and equals the
        // local user. lx "1" always shows it, and any other lx hides it.
        if (item.getLx().equals("0")) {
            if (!TextUtils.isEmpty(item.getUsername()) && item.getUsername().equals(username)) {
                helper.setVisible(R.id.unlocking_recycler_item_btn_gl, true);
            } else {
                helper.setVisible(R.id.unlocking_recycler_item_btn_gl, false);
            }
        } else if (item.getLx().equals("1")) {
            helper.setVisible(R.id.unlocking_recycler_item_btn_gl, true);
        } else {
            helper.setVisible(R.id.unlocking_recycler_item_btn_gl, false);
        }

        if (item.getTccid() == 0) {
            helper.setVisible(R.id.unlocking_recycler_item_btn_tc, false);
        } else {
            helper.setVisible(R.id.unlocking_recycler_item_btn_tc, true);
        }
    }

    /**
     * 开关接口 @param OnOff 1 开 0 关
     */
    private void wy_mj_add(String sbid, String OnOff) {
        // With no connection, no request is sent, the dialog stays hidden and only the network
        // prompt appears.
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            // Both callbacks post to the UI thread through the activity before they dismiss the
            // dialog and show the returned text or error message.
            Globle_Wy.wy_mj_add(mContext, sbid, OnOff, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String data, Object obj) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showPrompt(data);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 开关接口 @param OnOff 1 开 0 关
     */
    private void wy_mj_add_v2(String sbid, String OnOff) {
        // Same flow as wy_mj_add, but it passes the device's sbid to Globle_Wy.wy_mj_add_v2.
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            Globle_Wy.wy_mj_add_v2(mContext, sbid, OnOff, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String data, Object obj) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showPrompt(data);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
