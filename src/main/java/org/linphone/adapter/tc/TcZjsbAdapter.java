/*
 * Binds each TcZjsbBean into a tc_zjsb_item device row with address, direction, status and a 是/否
 * flag, and registers five buttons for the adapter's child-click listener. When the item has an
 * iotid, a switch shows its state. When the user flips the switch, an on or off command is sent
 * through Globle_Tc.dgx_control. The result is posted back to the UI thread through the held
 * activity.
 */
package org.linphone.adapter.tc;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.tc.TcZjsbBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

public class TcZjsbAdapter extends BaseQuickAdapter<TcZjsbBean, BaseViewHolder> {

    /**
     * Used only to run the command results on the UI thread. Each callback returns early when it
     * is null.
     */
    private AppCompatActivity mActivity;

    public TcZjsbAdapter(AppCompatActivity activity, List<TcZjsbBean> data) {
        super(R.layout.tc_zjsb_item, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TcZjsbBean item) {
        helper.setText(R.id.tc_zjsb_item_text_addres, item.getAddres())
                .setText(R.id.tc_zjsb_item_text_lx, item.getLx())
                .setText(R.id.tc_zjsb_item_text_zt, item.getZt())
                .setText(R.id.tc_zjsb_item_text_km, item.getKm().equals("1") ? "是" : "否")
                .addOnClickListener(R.id.tc_zjsb_item_btn_open)
                .addOnClickListener(R.id.tc_zjsb_item_btn_setting)
                .addOnClickListener(R.id.tc_zjsb_item_btn_kz)
                .addOnClickListener(R.id.tc_zjsb_item_btn_gz)
                .addOnClickListener(R.id.tc_zjsb_item_btn_test)
        ;

        TextView lxTv = helper.getView(R.id.tc_zjsb_item_text_lx);

        // Direction "入" is shown green and every other direction dodger blue.
        if (item.getLx().equals("入")) {
            lxTv.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.green));
        } else {
            lxTv.setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.dodgerblue));
        }

        // The switch is visible only when iotid is non-empty, and it is checked when state is "1".
        helper.setVisible(R.id.tc_zjsb_item_switch_iot, !TextUtils.isEmpty(item.getIotid()))
                .setChecked(R.id.tc_zjsb_item_switch_iot, item.getState().equals("1"))
                .setOnCheckedChangeListener(R.id.tc_zjsb_item_switch_iot, (buttonView, isChecked) -> {
                    // isPressed is true only for a change made by the user's touch. On a recycled
                    // row, setChecked above can fire the listener left from the previous item, and
                    // this check stops that from sending a command.
                    if (buttonView.isPressed()) {
                        if (isChecked) {
                            dgx_control(buttonView, item.getIotid(), "开");
                        }else {
                            dgx_control(buttonView, item.getIotid(), "关");
                        }
                    }
                });
    }

    /**
     * The switch is disabled while a request is in flight so a second command cannot be sent. It
     * is enabled again on both success and error, and keeps the position the user gave it either
     * way.
     */
    private void dgx_control(CompoundButton switchBtn, String iotId, String state){
        if (NetworkUtils.isConnected()) {
            switchBtn.setEnabled(false);
            Globle_Tc.dgx_control(Utils.getApp(), iotId, state, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    if (mActivity == null){
                        return;
                    }
                    // The switch and prompt updates are posted through runOnUiThread so they run
                    // on the main thread, whatever thread delivers the callback.
                    mActivity.runOnUiThread(() -> {
                        switchBtn.setEnabled(true);
                        LtBaseUtils.showPrompt(msg);
                    });
                }

                @Override
                public void onError(String msg) {
                    if (mActivity == null){
                        return;
                    }
                    mActivity.runOnUiThread(() -> {
                        switchBtn.setEnabled(true);
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        }else{
            // With no network, no command is sent and the switch stays enabled in its flipped
            // position.
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
