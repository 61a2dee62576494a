/*
 * Merchant registration form: a submit click validates the inputs with isSubmitOk and, if every
 * check passes, sends the shop name and description through Globle_Shop.sjxx_add while a progress
 * dialog shows. On success it posts UpdateShopMineEvent and shows a success popup whose callback
 * finishes the activity; on failure it shows the returned message. The activity stays registered
 * with EventBus from onCreate to onDestroy.
 */
package org.linphone.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseOrangeActivity;
import org.linphone.event.UpdateShopMineEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 商家注册Activity
 */

public class ShopManageActivity extends BaseOrangeActivity
{
    private EditText mEditMc;
    private EditText mEditMs;
    private EditText mEditName;
    private EditText mEditSfz;
    private TextView mBtnSubmit;
    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle("商家注册");
        EventBus.getDefault().register(this);

        initView();
        initEvent();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_shop_manage;
    }

    @Override
    public void initView()
    {
        mProbarDialog = new ProbarDialog(this);
        mEditMc = findViewById(R.id.activity_shop_manage_edit_mc);
        mEditMs = findViewById(R.id.activity_shop_manage_edit_ms);
        mEditName = findViewById(R.id.activity_shop_manage_edit_name);
        mEditSfz = findViewById(R.id.activity_shop_manage_edit_sfz);
        mBtnSubmit = findViewById(R.id.activity_shop_manage_btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only the shop name and description go into the request, with null as the image
                // path list; the name and ID-card fields take part in validation only.
                if (isSubmitOk()) {
                    // 提交信息注册
                    sjxx_add(mEditMc.getText().toString(), mEditMs.getText().toString(), null);
                }
            }
        });
    }

    @Override
    public void initEvent()
    {
    }

    /**
     * Checks run in order and stop at the first failure, so the user sees one prompt at a time.
     * The shop name must be non-empty, then the personal name must be non-empty and pass
     * RegexUtils.isZh, then the ID card must be non-empty and pass RegexUtils.isIDCard18. The
     * description field is not checked and may be empty.
     */
    private boolean isSubmitOk()
    {
        // 店铺名称
        if (TextUtils.isEmpty(mEditMc.getText().toString())) {
            LtBaseUtils.showErrorPrompt("店铺名称不能为空");
            return false;
        }
        // 姓名
        String chinese = mEditName.getText().toString();
        if (TextUtils.isEmpty(chinese)) {
            LtBaseUtils.showErrorPrompt("姓名不能为空");
            return false;
        }
        if (!RegexUtils.isZh(chinese)) {
            LtBaseUtils.showErrorPrompt("请输入正确的中文名");
            return false;
        }
        // 身份证号码
        String idCard = mEditSfz.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            LtBaseUtils.showErrorPrompt("身份证不能为空");
            return false;
        }
        if (!RegexUtils.isIDCard18(idCard)) {
            LtBaseUtils.showErrorPrompt("身份证格式不正确");
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopMineEvent event)
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 商家基础信息注册
     */
    private void sjxx_add(String sjmc, String sjms, ArrayList<String> paths)
    {
        // Offline, no request is made and only the network prompt is shown.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Shop.sjxx_add(getApplicationContext(), sjmc, sjms, paths, new NormalDataCallbackListener<Object>()
            {
                @Override
                public void onSuccess(String msg, Object obj)
                {

                    // Both callbacks touch views and dialogs, so each moves its work onto the UI
                    // thread; the progress dialog is dismissed on either outcome.
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        // Posted before the popup so other subscribers can refresh merchant data
                        // while the success message is on screen.
                        EventBus.getDefault().post(new UpdateShopMineEvent());
                        // 弹出成功提示，回调时结束页面
                        new StatusPopupWindow(ShopManageActivity.this)
                            .setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS)
                            .setContentText(msg)
                            .setCallback(() -> finish())
                            .showPopupWindow();
                    });
                }

                @Override
                public void onError(String msg)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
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
