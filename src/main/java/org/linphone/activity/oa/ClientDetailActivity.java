/*
 * Shows one client record in a form that works in three modes chosen by the "flag" intent extra:
 * adding a new client, editing one passed in, or viewing one read-only. onCreate runs initView,
 * initBar, handleData and initEvent in that order, so the views are bound first, then the toolbar
 * and mClientBean are set up by mode, and only then are the fields filled from mClientBean.
 * Submitting checks the two company fields and sends the form through Globle_Mode, posting an
 * UpdateRecyclerEvent and closing the screen on success. View mode also looks up the responsible
 * manager by the "id" extra and adds a toolbar button that opens BdGuideActivity with the client's
 * coordinates and address.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.BdGuideActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.ClientBean;
import org.linphone.event.UpdateRecyclerEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Registered with EventBus from onCreate until onDestroy; every view or dialog change made from a
 * Globle_Mode callback is wrapped in runOnUiThread.
 */
public class ClientDetailActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditName;
    private EditText mEditPhone;
    private EditText mEditCompanyName;
    private EditText mEditCompanyAddress;
    private TextView mBtnSubmit;
    private ImageView mBtnShare;
    private TextView mTextManagerName;
    private LinearLayout mLayoutManager;
    private ProgressBar mProbar;

    /**
     * The client being edited or viewed, taken from the first element of the "client" parcelable
     * list in handleData; it stays null in add mode or when that list is missing or empty.
     */
    private ClientBean mClientBean;

    // 执行意图的状态
    private int flag;
    /**
     * Values of the "flag" extra. Any other value, including the default 0 when the extra is
     * absent, matches no case in the mode switches, so no title is set, no field is filled and no
     * upload branch runs.
     */
    public static final int EDIT_CLIENT = 0x01;
    public static final int ADD_CLIENT = 0x02;
    public static final int LOOK_CLIENT = 0x03;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering needs at least one @Subscribe method on this class, which onEvent supplies;
        // the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        flag = getIntent().getIntExtra("flag", 0);
        // initView must run before handleData and initEvent, because both of them touch the views
        // bound here.
        initView();

        initBar();

        // handleData must run before initEvent because it sets mClientBean, which initEvent reads
        // to fill the fields.
        handleData();

        initEvent();
    }

    /**
     * Reads the client for edit and view modes and, in view mode, makes the form read-only; add
     * mode leaves mClientBean null.
     */
    private void handleData() {
        switch (flag) {
            case EDIT_CLIENT:
                ArrayList<ClientBean> clientList;
                // Only the first client in the list is used; a null or empty list leaves
                // mClientBean null, which initEvent checks before filling any field.
                if ((clientList = getIntent().getParcelableArrayListExtra("client")) != null && clientList.size() > 0) {
                    mClientBean = clientList.get(0);
                }
                break;
            case ADD_CLIENT:

                break;
            case LOOK_CLIENT:
                if ((clientList = getIntent().getParcelableArrayListExtra("client")) != null && clientList.size() > 0) {
                    mClientBean = clientList.get(0);
                }

                int normalColor = ContextCompat.getColor(getApplicationContext(), R.color.black);
                // Clearing focusability stops the four fields from taking keyboard input, so view
                // mode is read-only; they and the manager name all get the color from
                // R.color.black.
                mEditName.setFocusable(false);
                mEditName.setTextColor(normalColor);
                mEditPhone.setFocusable(false);
                mEditPhone.setTextColor(normalColor);
                mEditCompanyName.setFocusable(false);
                mEditCompanyName.setTextColor(normalColor);
                mEditCompanyAddress.setFocusable(false);
                mEditCompanyAddress.setTextColor(normalColor);
                mTextManagerName.setTextColor(normalColor);

                // Hiding the submit button removes the only path to setKhgl_info in view mode.
                mBtnSubmit.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Sets the toolbar title by mode and, only in view mode, adds a 导航 text button as the
     * toolbar's custom view.
     */
    private void initBar() {
        switch (flag) {
            case EDIT_CLIENT:
                getToolBar().setTitle("编辑信息");
                break;
            case ADD_CLIENT:
                getToolBar().setTitle("添加客户");
                break;
            case LOOK_CLIENT:
                getToolBar().setTitle("客户详情");

                // 导航跳转
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                TextView textIntent = new TextView(this);
                textIntent.setLayoutParams(layoutParams);
                // Padding is 8dp on the left and right and half that on top and bottom; if dp2px
                // returns 24 px, the vertical padding is 12 px.
                int textPadding = DimenUtils.dp2px(this, 8);
                textIntent.setPadding(textPadding, textPadding / 2, textPadding, textPadding / 2);
                textIntent.setTextColor(ContextCompat.getColor(this, R.color.colorA));
                textIntent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textIntent.setText("导航");
                textIntent.setBackgroundResource(R.drawable.btn_trans_selector);

                textIntent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mClientBean is read when the button is tapped, not when the listener is
                        // built, so it sees the client that handleData loads after initBar has
                        // run.
                        Intent intent = new Intent(ClientDetailActivity.this, BdGuideActivity.class);
                        intent.putExtra("cLa", mClientBean.getLa());
                        intent.putExtra("cLo", mClientBean.getLo());
                        intent.putExtra("cAddr", mClientBean.getLxdz());
                        startActivity(intent);
                    }
                });

                getToolBar().setCustomView(textIntent);

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_client_detail;
    }

    @Override
    public void initView() {
        mEditName = findViewById(R.id.activity_client_detail_edit_name);
        mEditPhone = findViewById(R.id.activity_client_detail_edit_phone);
        mEditCompanyName = findViewById(R.id.activity_client_detail_edit_company_name);
        mEditCompanyAddress = findViewById(R.id.activity_client_detail_edit_company_address);
        mTextManagerName = findViewById(R.id.activity_client_detail_text_cus_manager_name);
        mLayoutManager = findViewById(R.id.activity_client_detail_layout_manager);
        mProbar = findViewById(R.id.activity_client_detail_probar);

        mBtnSubmit = findViewById(R.id.activity_client_detail_btn_submit);
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        mBtnSubmit.setOnClickListener(this);
        mBtnShare = findViewById(R.id.activity_client_detail_btn_share);
        mBtnShare.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        switch (flag) {
            case EDIT_CLIENT:
                // 初始化控件数据
                if (mClientBean != null) {
                    mEditName.setText(mClientBean.getXm());
                    mEditPhone.setText(mClientBean.getLxdh());
                    mEditCompanyName.setText(mClientBean.getDwmc());
                    mEditCompanyAddress.setText(mClientBean.getLxdz());
                }

                // 负责人信息隐藏
                mLayoutManager.setVisibility(View.GONE);

                break;
            case ADD_CLIENT:
                // 负责人信息隐藏
                mLayoutManager.setVisibility(View.GONE);
                break;
            case LOOK_CLIENT:
                // 初始化控件数据
                if (mClientBean != null) {
                    // A null or empty value gets the hint 未填 instead of text, so a blank field
                    // shows a placeholder rather than an empty box.
                    if (mClientBean.getXm() == null || mClientBean.getXm().isEmpty()) {
                        mEditName.setHint("未填");
                    } else {
                        mEditName.setText(mClientBean.getXm());
                    }

                    if (mClientBean.getLxdh() == null || mClientBean.getLxdh().isEmpty()) {
                        mEditPhone.setHint("未填");
                    } else {
                        mEditPhone.setText(mClientBean.getLxdh());
                    }

                    if (mClientBean.getDwmc() == null || mClientBean.getDwmc().isEmpty()) {
                        mEditCompanyName.setHint("未填");
                    } else {
                        mEditCompanyName.setText(mClientBean.getDwmc());
                    }

                    if (mClientBean.getLxdz() == null || mClientBean.getLxdz().isEmpty()) {
                        mEditCompanyAddress.setHint("未填");
                    } else {
                        mEditCompanyAddress.setText(mClientBean.getLxdz());
                    }
                }
                // 负责人查询
                khgl_load(getIntent().getIntExtra("id", 0));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_client_detail_btn_submit:
                // The upload runs only when both company fields pass isConformLimit; name and
                // phone may be left empty.
                if (isConformLimit()) {
                    setKhgl_info();
                }
                break;
            case R.id.activity_client_detail_btn_share:

                break;
        }
    }

    /**
     * 数据上传
     */
    private void setKhgl_info() {
        // When offline nothing is sent, no dialog appears and only the network toast is shown.
        if (NetUtils.isConnected(getApplicationContext())) {
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .title("上传中")
                    .content("请稍候")
                    .progress(true, 0).build();
            // The indeterminate dialog stays up until a callback closes it; each callback checks
            // isShowing before dismissing it.
            dialog.show();
            switch (flag) {
                case EDIT_CLIENT:
                    // Edit sends mClientBean's id with the current field texts, so edit mode
                    // depends on the "client" extra having set mClientBean.
                    Globle_Mode.setKhgl_edit(getApplicationContext(),
                            getUser_2().getUsername(),
                            getUser_2().getPassword(),
                            mClientBean.getId(),
                            mEditName.getText().toString(),
                            mEditPhone.getText().toString(),
                            mEditCompanyName.getText().toString(),
                            mEditCompanyAddress.getText().toString(),
                            new BaseDataCallbackListener() {
                                @Override
                                public void callBack(boolean isSuccess, final String message) {
                                    // The edit callback dismisses the dialog in every case and
                                    // closes the screen only on success.
                                    if (isSuccess) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                ToastUtils.showToast(ClientDetailActivity.this, "修改成功");
                                                EventBus.getDefault().post(new UpdateRecyclerEvent());
                                                finish();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (dialog.isShowing()) {
                                                    dialog.dismiss();
                                                }
                                                ToastUtils.showToast(ClientDetailActivity.this, "修改失败");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void networkConttionTimeOut() {
                                    // A timeout and a network error are handled the same way,
                                    // through dismissOnNetError.
                                    dismissOnNetError(dialog);
                                }

                                @Override
                                public void networkError() {
                                    dismissOnNetError(dialog);
                                }
                            });
                    break;
                case ADD_CLIENT:
                    Globle_Mode.setKhgl_add(getApplicationContext(),
                            getUser_2().getUsername(),
                            getUser_2().getPassword(),
                            mEditName.getText().toString(),
                            mEditPhone.getText().toString(),
                            mEditCompanyName.getText().toString(),
                            mEditCompanyAddress.getText().toString(),
                            new BaseDataCallbackListener() {
                                @Override
                                public void callBack(boolean isSuccess, String message) {
                                    // Add closes the dialog in its own runnable before looking at
                                    // the result; on failure only the dialog is dismissed and the
                                    // screen stays open.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });

                                    if (isSuccess) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showToast(ClientDetailActivity.this, "添加成功");
                                                EventBus.getDefault().post(new UpdateRecyclerEvent());
                                                finish();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void networkConttionTimeOut() {
                                    dismissOnNetError(dialog);
                                }

                                @Override
                                public void networkError() {
                                    dismissOnNetError(dialog);
                                }
                            });
                    break;
            }
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 客户管理-负责人查询
     *
     * @param id
     */
    private void khgl_load(int id) {
        // The progress bar is shown only while the request is out; when offline it is never shown
        // and only the network toast appears.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.setVisibility(View.VISIBLE);
            // The id comes from the "id" extra, defaulting to 0, and not from mClientBean.
            Globle_Mode.khgl_load(getApplicationContext(), id,
                    new BaseDataCallbackListener() {
                        @Override
                        public void callBack(boolean isSuccess, String message) {
                            if (isSuccess) {
                                // JSON is parsed before switching threads, and only the view
                                // updates run on the UI thread. The progress bar is also hidden if
                                // the call fails.
                                ClientBean cb = new Gson().fromJson(message, ClientBean.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProbar.setVisibility(View.INVISIBLE);
                                        // Only the realname of the parsed ClientBean is used,
                                        // shown as the manager's name.
                                        mTextManagerName.setText(cb.getRealname());
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProbar.setVisibility(View.INVISIBLE);
                                        ToastUtils.showToast(ClientDetailActivity.this, "加载失败");
                                    }
                                });
                            }
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            hideProbarOnNetError();
                        }

                        @Override
                        public void networkError() {
                            hideProbarOnNetError();
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Shared by the timeout and error callbacks of both uploads: on the UI thread it closes the
     * dialog if it is still up and shows the network toast.
     */
    private void dismissOnNetError(final MaterialDialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ToastUtils.showNetBreakToast(getApplicationContext());
            }
        });
    }

    /**
     * Shared by the timeout and error callbacks of the manager query: on the UI thread it hides
     * the progress bar and shows the network toast.
     */
    private void hideProbarOnNetError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProbar.setVisibility(View.INVISIBLE);
                ToastUtils.showNetBreakToast(getApplicationContext());
            }
        });
    }

    /**
     * Adds one message line for each company field that is empty after trimming, so
     * whitespace-only input counts as empty. With only the address blank, the builder holds
     * "公司地址不能为空\n", and the substring drops that trailing newline. The builder is never empty at
     * the substring, because the toast runs only after at least one check has failed.
     */
    private boolean isConformLimit() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isConform = true;
        if (mEditCompanyName.getText().toString().trim().isEmpty()) {
            stringBuilder.append("公司名称不能为空").append("\n");
            isConform = false;
        }
        if (mEditCompanyAddress.getText().toString().trim().isEmpty()) {
            stringBuilder.append("公司地址不能为空").append("\n");
            isConform = false;
        }
        if (!isConform) {
            ToastUtils.showLongToast(getApplicationContext(),
                    stringBuilder.toString().substring(0, stringBuilder.length() - 1));
        }
        return isConform;
    }

    /**
     * Runs on the main thread. Since the activity is still registered when it posts
     * UpdateRecyclerEvent, it also receives its own event, and this handler does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateRecyclerEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so the bus keeps no reference to
        // this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
