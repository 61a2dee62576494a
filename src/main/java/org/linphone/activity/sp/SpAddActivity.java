/*
 * Shows a form for creating a new approval record, or for editing, viewing or deleting an existing
 * one passed in the launching Intent. initEvent picks the mode, fills the fields and starts the
 * background loads. config_sp fetches the option lists for the pickers, and config_good fetches
 * the name options for one category. Photos live in a single list that mixes locally picked files
 * and files already stored on the server, told apart by their flag. Submit checks the required
 * fields, then sends a field map plus the new local image paths to sp_add or sp_upd. Each success
 * posts UpdateSpLstEvent and closes the screen.
 */
package org.linphone.activity.sp;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.PhotoActivity;
import org.linphone.adapter.kd.KdProjectPhotosAdapter;
import org.linphone.adapter.sp.SpFjAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.PicsBean;
import org.linphone.beans.sp.SpConfigBean;
import org.linphone.beans.sp.SpItemBean;
import org.linphone.beans.sp.SpTpBean;
import org.linphone.event.UpdateSpLstEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Sp;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;

public class SpAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView mBtnSubmit;
    private TextView mBtnDel;
    private TextView mBtnNameCustom;

    private RelativeLayout mLayoutSpdlx;
    private TextView mTextSpdlx;
    private TextView mTextErrorSpdlx;

    private RelativeLayout mLayoutDept;
    private TextView mTextDept;
    private TextView mTextErrorDept;

    private RelativeLayout mLayoutSpxlx;
    private TextView mTextSpxlx;
    private TextView mTextErrorSpxlx;

    private RelativeLayout mLayoutName;
    private TextView mTextName;
    private TextView mTextErrorName;

    private EditText mEditMoney;
    private TextView mTextErrorMoney;

    private EditText mEditSl;
    private TextView mTextErrorSl;

    private EditText mEditContext;
    private TextView mTextErrorContext;

    private EditText mEditBz;
    private TextView mTextErrorBz;

    private EditText mEditHth;
    private TextView mTextErrorHth;

    private EditText mEditSkdw2;
    private TextView mTextErrorSkdw2;

    private EditText mEditSkkhh;
    private TextView mTextErrorSkkhh;

    private EditText mEditSkzh;
    private TextView mTextErrorSkzh;

    private ScrollView mSv;

    private RecyclerView mFjRv;
    private RecyclerView mRv;
    private SpFjAdapter mFjAdapter;

    private ProbarDialog mProbarDialog;

    /**
     * Upper limit on the photos in the grid, counting both server-stored and newly picked images.
     */
    private final int IMAGE_COUNT = 3;
    /**
     * Request code for the multi-image selector; onActivityResult compares against the same
     * literal 865.
     */
    private final int REQUEST_IMAGE = 865;
    private KdProjectPhotosAdapter mAdapter;
    /**
     * Photo grid model: flag 0 marks a local path picked in this session, and flag 1 marks a
     * server file loaded by tp_lst, whose id is its server id.
     */
    private ArrayList<PicsBean> mImgList = new ArrayList<>();
    /**
     * Server ids of flag-1 photos the user removed. They are sent to tp_del only after an update
     * succeeds, so cancelling the edit deletes nothing.
     */
    private ArrayList<Integer> mDelIdsList = new ArrayList<>();

    /**
     * Non-image files loaded by tp_lst, shown read-only through mFjAdapter; this list is filled in
     * place and then the adapter is notified.
     */
    private List<SpTpBean> mFjList = new ArrayList<>();

    /**
     * Record being edited; null means add mode. Every later branch between add and edit depends on
     * this.
     */
    private SpItemBean mBean;
    /**
     * Picker options for type, department and category; null until config_sp succeeds, and until
     * then taps on those rows do nothing.
     */
    private SpConfigBean mConfig;
    /**
     * Name options for the currently chosen category, replaced by every config_good call; null
     * until the first one returns.
     */
    private SpConfigBean mGoodConfig;
    /**
     * Value sent as "wb". It takes the val of the picked name option, and it is cleared to "" when
     * the name is typed by hand, so it only pairs with names chosen from the list.
     */
    private String mWb = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The record must be read before initView and initEvent run, because initEvent branches on
        // whether it is null.
        mBean = getIntent().getParcelableExtra("bean");

        initView();
        initEvent();
    }

    private TextView mBtnSave;
    private void initBar() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mBtnSave = new TextView(this);
        mBtnSave.setLayoutParams(lp);
        int lrp = DimenUtils.dp2px(getApplicationContext(), 8f);
        mBtnSave.setPadding(lrp, lrp / 2, lrp, lrp / 2);
        mBtnSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mBtnSave.setBackgroundResource(R.drawable.btn_trans_selector);
        mBtnSave.setTextColor(getResources().getColor(R.color.colorA));
        mBtnSave.setText("保存");
        mBtnSave.setOnClickListener(v -> {

        });
        getToolBar().setCustomView(mBtnSave);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sp_add;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mSv = findViewById(R.id.activity_sp_add_layout_sv);
        mBtnSubmit = findViewById(R.id.activity_sp_add_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnDel = findViewById(R.id.activity_sp_add_btn_del);
        mBtnDel.setOnClickListener(this);
        mBtnNameCustom = findViewById(R.id.activity_sp_add_btn_name_custom);
        mBtnNameCustom.setOnClickListener(this);
        mLayoutSpdlx = findViewById(R.id.activity_sp_add_layout_spdlx);
        mTextSpdlx = findViewById(R.id.activity_sp_add_text_spdlx);
        mTextErrorSpdlx = findViewById(R.id.activity_sp_add_text_error_spdlx);
        mLayoutSpdlx.setOnClickListener(this);
        mLayoutDept = findViewById(R.id.activity_sp_add_layout_dept);
        mTextDept = findViewById(R.id.activity_sp_add_text_dept);
        mTextErrorDept = findViewById(R.id.activity_sp_add_text_error_dept);
        mLayoutDept.setOnClickListener(this);
        mLayoutSpxlx = findViewById(R.id.activity_sp_add_layout_spxlx);
        mTextSpxlx = findViewById(R.id.activity_sp_add_text_spxlx);
        mTextErrorSpxlx = findViewById(R.id.activity_sp_add_text_error_spxlx);
        mLayoutSpxlx.setOnClickListener(this);
        mLayoutName = findViewById(R.id.activity_sp_add_layout_name);
        mTextName = findViewById(R.id.activity_sp_add_text_name);
        mTextErrorName = findViewById(R.id.activity_sp_add_text_error_name);
        mLayoutName.setOnClickListener(this);
        mEditMoney = findViewById(R.id.activity_sp_add_edit_money);
        mTextErrorMoney = findViewById(R.id.activity_sp_add_text_error_money);
        mEditSl = findViewById(R.id.activity_sp_add_edit_sl);
        mTextErrorSl = findViewById(R.id.activity_sp_add_text_error_sl);
        mEditContext = findViewById(R.id.activity_sp_add_edit_context);
        mTextErrorContext = findViewById(R.id.activity_sp_add_text_error_context);
        mEditBz = findViewById(R.id.activity_sp_add_edit_bz);
        mTextErrorBz = findViewById(R.id.activity_sp_add_text_error_bz);
        mEditHth = findViewById(R.id.activity_sp_add_edit_hth);
        mTextErrorHth = findViewById(R.id.activity_sp_add_text_error_hth);
        mEditSkdw2 = findViewById(R.id.activity_sp_add_edit_skdw2);
        mTextErrorSkdw2 = findViewById(R.id.activity_sp_add_text_error_skdw2);
        mEditSkkhh = findViewById(R.id.activity_sp_add_edit_skkhh);
        mTextErrorSkkhh = findViewById(R.id.activity_sp_add_text_error_skkhh);
        mEditSkzh = findViewById(R.id.activity_sp_add_edit_skzh);
        mTextErrorSkzh = findViewById(R.id.activity_sp_add_text_error_skzh);


        mFjRv = findViewById(R.id.activity_sp_add_fj_rv);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        mFjRv.setLayoutManager(lm);
        mFjAdapter = new SpFjAdapter(mFjList);
        mFjRv.setAdapter(mFjAdapter);

        mRv = findViewById(R.id.activity_sp_add_rv);
        // The grid reports that it cannot scroll, so it lays out at full height and the enclosing
        // ScrollView does all the scrolling.
        GridLayoutManager glm = new GridLayoutManager(this, 4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRv.setLayoutManager(glm);
        mAdapter = new KdProjectPhotosAdapter(this, mImgList);
        mAdapter.setHeaderViewAsFlow(true);
        View headerView = LayoutInflater.from(this).inflate(R.layout.ic_add_layout, null);
        mAdapter.setHeaderView(headerView);
        mRv.setAdapter(mAdapter);
        // The add tile opens the selector only when camera and storage permissions are granted;
        // otherwise the tap does nothing here.
        headerView.setOnClickListener(v -> {
            if(Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})){
                ArrayList<String> listDatas = new ArrayList<>();
                // Counts the server images, which the selector cannot show, while local paths are
                // collected so the selector opens with them already ticked.
                int fileFlag = 0;
                for (PicsBean bean : mImgList) {
                    if (bean.getFlag() == 0) {
                        listDatas.add(bean.getPic());
                    } else {
                        fileFlag = fileFlag + 1;
                    }
                }
                // Example: one server image and one local one gives size 2 < 3, so the selector
                // opens with a limit of 3 - 1 = 2 and the local path preselected. With 3 images
                // already present, only the error prompt appears.
                if (mImgList.size() < IMAGE_COUNT) {
                    MultiImageSelector.create()
                            .count(IMAGE_COUNT - fileFlag)
                            .multi()
                            .origin(listDatas)
                            .start(SpAddActivity.this, REQUEST_IMAGE);
                } else {
                    LtBaseUtils.showErrorPrompt("最多只能选择" + IMAGE_COUNT + "张");
                }
            }
        });
        // Child clicks inside a grid cell: the remove button drops the photo, and tapping the
        // image opens a full-screen viewer.
        mAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            switch (view.getId()) {
                case R.id.kd_project_photos_item_btn_remove:
                    // Only server images need a server-side delete; a removed local path is simply
                    // forgotten.
                    if (mImgList.get(position).getFlag() == 1) {
                        mDelIdsList.add(mImgList.get(position).getId());
                    }
                    mImgList.remove(position);
                    adapter1.notifyDataSetChanged();
                    break;
                case R.id.kd_project_photos_item_img:
                    // The viewer receives every photo, local and server, in grid order, and opens
                    // on the tapped position.
                    ArrayList<ImgsBean> list = new ArrayList<>();
                    for (PicsBean po : mImgList) {
                        ImgsBean po2 = new ImgsBean();
                        po2.setImg(po.getPic());
                        list.add(po2);
                    }
                    Intent intent5 = new Intent(SpAddActivity.this, PhotoActivity.class);
                    intent5.putExtra("page", position);
                    intent5.putParcelableArrayListExtra("imgs", list);
                    startActivity(intent5);
                    break;
            }
        });
    }

    /**
     * In edit mode the screen is either editable or read-only. It is editable only when the status
     * is not "已审" and the current user's get性别() value equals the record's uid; otherwise every
     * input is locked by changeMode(false). The option lists are requested in both modes.
     */
    @Override
    public void initEvent() {
        if (mBean == null) {
            getToolBar().setTitle("添加审批");
            mBtnSubmit.setText("确认提交");
            mBtnSubmit.setVisibility(View.VISIBLE);
        } else {
            mBtnSubmit.setText("确认修改");
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnDel.setVisibility(View.VISIBLE);
            mTextSpdlx.setText(mBean.getSpdlx());
            mTextDept.setText(mBean.getDept());
            mTextSpxlx.setText(mBean.getSpxlx());
            mTextName.setText(mBean.getName());
            // Numeric fields are turned into text by string concatenation so that they can be
            // shown in the EditTexts.
            mEditMoney.setText(mBean.getMoney() + "");
            mEditSl.setText(mBean.getSl() + "");
            mEditContext.setText(mBean.getContext());
            mEditBz.setText(mBean.getBz());
            mEditHth.setText(mBean.getHth());
            mEditSkdw2.setText(mBean.getSkdw2());
            mEditSkkhh.setText(mBean.getSkkhh());
            mEditSkzh.setText(mBean.getSkzh());
            mWb = mBean.getWb();
            // In edit mode the stored image ids are used to load the existing files in the
            // background. The name options are loaded once the category options arrive.
            tp_lst(mBean.getImg_id(), "");

            // Only the creator may edit an item that has not been approved yet
            if (!mBean.getSpzt().equals("已审") && Globle_Sp.getCwUser().get性别().equals(mBean.getUid())) {
                getToolBar().setTitle("编辑审批");
            } else {
                getToolBar().setTitle("审批详情");
                changeMode(false);
            }
        }
        // Runs after tp_lst has been started. Both requests proceed independently and update
        // different state.
        config_sp();
    }

    /**
     * Routes clicks for submit, delete, the custom-name button and the four picker rows. The
     * picker rows work only once their option data has arrived.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_sp_add_btn_submit:
                if (isSubmitOk()) {
                    // Field keys sent to the server. Money and quantity go as the raw text typed
                    // in, with no number parsing here.
                    Map<String, String> map = new HashMap<>();
                    map.put("spdlx", mTextSpdlx.getText().toString());
                    map.put("spxlx", mTextSpxlx.getText().toString());
                    map.put("dept", mTextDept.getText().toString());
                    map.put("name", mTextName.getText().toString());
                    map.put("money", mEditMoney.getText().toString());
                    map.put("sl", mEditSl.getText().toString());
                    map.put("context", mEditContext.getText().toString());
                    map.put("bz", mEditBz.getText().toString());
                    map.put("hth", mEditHth.getText().toString());
                    map.put("skdw2", mEditSkdw2.getText().toString());
                    map.put("skkhh", mEditSkkhh.getText().toString());
                    map.put("skzh", mEditSkzh.getText().toString());
                    map.put("uid", Globle_Sp.getCwUser().get性别());
                    map.put("wb", mWb);
                    // Only newly picked local files are uploaded; server images are kept by the
                    // "img_id" the record already has.
                    ArrayList<String> addImgList = new ArrayList<>();

                    for (PicsBean po : mImgList) {
                        if (po.getFlag() == 0) {
                            addImgList.add(po.getPic());
                        }
                    }

                    if (mBean == null) {
                        sp_add(map, addImgList);
                    } else {
                        // The update adds the record id and its existing image ids. An absent
                        // img_id is sent as "" so that the map never holds null.
                        map.put("id", "" + mBean.getId());
                        map.put("img_id", mBean.getImg_id() != null ? mBean.getImg_id() : "");
                        // Removed server images are deleted in a separate request started once
                        // the update succeeds. Only a failure of it is shown to the user.
                        sp_upd(map, addImgList);
                    }
                } else {
                    // On a validation failure the form scrolls to the top so that the first
                    // visible error label can be seen.
                    mSv.fullScroll(ScrollView.FOCUS_UP);
                }
                break;
            case R.id.activity_sp_add_layout_spdlx:
                if (mConfig != null) {
                    // Preselects the option whose text equals the current field text. The loop has
                    // no break, so the last match wins, and it falls back to index 0 when there is
                    // no match, for example when the field is empty.
                    int selectIndex = 0;
                    for (int i = 0; i < mConfig.getSpdlx().size(); i++) {
                        if (mConfig.getSpdlx().get(i).getText().equals(mTextSpdlx.getText().toString())) {
                            selectIndex = i;
                        }
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mTextSpdlx.setText(mConfig.getSpdlx().get(options1).getText());
                        }
                    })
                            .setSelectOptions(selectIndex)
                            .setTitleText("审批类型")
                            .build();
                    pvOptions.setPicker(mConfig.getSpdlx());
                    pvOptions.show();
                }
                break;
            case R.id.activity_sp_add_layout_dept:
                if (mConfig != null) {
                    int selectIndex = 0;
                    for (int i = 0; i < mConfig.getDept().size(); i++) {
                        if (mConfig.getDept().get(i).getText().equals(mTextDept.getText().toString())) {
                            selectIndex = i;
                        }
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mTextDept.setText(mConfig.getDept().get(options1).getText());
                        }
                    })
                            .setSelectOptions(selectIndex)
                            .setTitleText("部门")
                            .build();
                    pvOptions.setPicker(mConfig.getDept());
                    pvOptions.show();
                }
                break;
            case R.id.activity_sp_add_layout_spxlx:
                if (mConfig != null) {
                    int selectIndex = 0;
                    for (int i = 0; i < mConfig.getSpxlx().size(); i++) {
                        if (mConfig.getSpxlx().get(i).getText().equals(mTextSpxlx.getText().toString())) {
                            selectIndex = i;
                        }
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mTextSpxlx.setText(mConfig.getSpxlx().get(options1).getText());
                            // Choosing a category reloads the name options for that category's
                            // val. The name field keeps its current text.
                            config_good(mConfig.getSpxlx().get(options1).getVal());
                        }
                    })
                            .setSelectOptions(selectIndex)
                            .setTitleText("类目")
                            .build();
                    pvOptions.setPicker(mConfig.getSpxlx());
                    pvOptions.show();
                }
                break;
            case R.id.activity_sp_add_layout_name:
                // The name picker needs a loaded, non-empty option list; before config_good
                // returns, or for a category with no names, it shows "选项为空" instead.
                if (mGoodConfig != null && mGoodConfig.getName().size() > 0) {
                    int selectIndex = 0;
                    for (int i = 0; i < mGoodConfig.getName().size(); i++) {
                        if (mGoodConfig.getName().get(i).getText().equals(mTextName.getText().toString())) {
                            selectIndex = i;
                        }
                    }
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            mTextName.setText(mGoodConfig.getName().get(options1).getText());
                            // Keeps the option's val with the chosen name so that both are
                            // submitted together.
                            mWb = mGoodConfig.getName().get(options1).getVal();
                        }
                    })
                            .setSelectOptions(selectIndex)
                            .setTitleText("用品")
                            .setItemVisibleCount(10)
                            .build();
                    pvOptions.setPicker(mGoodConfig.getName());
                    pvOptions.show();
                } else {
                    LtBaseUtils.showErrorPrompt("选项为空");
                }
                break;
            case R.id.activity_sp_add_btn_name_custom:
                // The dialog prefills the current name and does not accept empty input (the third
                // input argument is false). Confirming replaces the name and clears mWb.
                new MaterialDialog.Builder(this)
                        .title("自定义")
                        .input("请输入", mTextName.getText().toString(), false, (dialog, input) -> {
                            mWb = "";
                            mTextName.setText(input.toString());
                        })
                        .positiveText("确定")
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
            case R.id.activity_sp_add_btn_del:
                // Deletion runs only after the user confirms. The button is visible only in edit
                // mode, so mBean is not null when this runs.
                new MaterialDialog.Builder(this)
                        .title("删除")
                        .content("确定要删除该审批信息?")
                        .positiveText("确定")
                        .onPositive((dialog, which) -> sp_del(mBean.getId()))
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .build()
                        .show();
                break;
        }
    }

    /**
     * Loads the picker options once. A load error closes the screen, because the form cannot be
     * filled without them. With no network, only the offline prompt is shown, and mConfig stays
     * null.
     */
    private void config_sp() {
        if (NetworkUtils.isConnected()) {
            Globle_Sp.config_sp(getApplicationContext(), new NormalDataCallbackListener<SpConfigBean>() {
                @Override
                public void onSuccess(String msg, SpConfigBean data) {
                    runOnUiThread(() -> {
                        mConfig = data;
                        if (mBean != null) {
                            // The record stores the category as display text, but config_good
                            // needs its val. Example: stored text "办公" with an option {text "办公",
                            // val "3"} requests names for "3". When no option matches, the stored
                            // text itself is sent.
                            String val = mBean.getSpxlx();
                            for (int i = 0; i < data.getSpxlx().size(); i++) {
                                if (data.getSpxlx().get(i).getText().equals(val)) {
                                    val = data.getSpxlx().get(i).getVal();
                                    break;
                                }
                            }
                            config_good(val);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(msg);
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Fetches the name options for one category val into mGoodConfig. An error closes the screen,
     * just as a config_sp error does.
     */
    private void config_good(String val) {
        if (NetworkUtils.isConnected()) {
            Globle_Sp.config_good(getApplicationContext(), val, new NormalDataCallbackListener<SpConfigBean>() {
                @Override
                public void onSuccess(String msg, SpConfigBean data) {
                    // The field is assigned on the UI thread, where the picker reads it, so a tap
                    // never sees a half-updated value.
                    runOnUiThread(() -> mGoodConfig = data);
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(msg);
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Creates the record with the field map and local image paths while the progress dialog blocks
     * input. Success notifies list screens through EventBus and closes the screen. Failure keeps
     * the form open so the user can retry.
     */
    private void sp_add(Map<String, String> map, ArrayList<String> list) {
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            Globle_Sp.sp_add(getApplicationContext(), map, list, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        EventBus.getDefault().post(new UpdateSpLstEvent());
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(msg);
                        finish();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Same flow as sp_add, but for an existing record. Queued server-image deletions are started
     * from the success callback, so they are never sent if the update fails.
     */
    private void sp_upd(Map<String, String> map, ArrayList<String> list) {
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            Globle_Sp.sp_upd(getApplicationContext(), map, list, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        // The deletion request is only started here; finish() follows immediately
                        // without waiting for its result.
                        tp_del(mDelIdsList);
                        EventBus.getDefault().post(new UpdateSpLstEvent());
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(msg);
                        finish();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Deletes the whole record by id. It shares sp_add's success and failure handling.
     */
    private void sp_del(int id) {
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            Globle_Sp.sp_del(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        EventBus.getDefault().post(new UpdateSpLstEvent());
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(msg);
                        finish();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Loads the stored files for a comma-separated id string and sorts them into the photo grid or
     * the attachment list. Results are appended, not replacing the lists, so it is meant to run
     * once per screen.
     */
    private void tp_lst(String imgids, String uid) {
        if (NetworkUtils.isConnected()) {
            // The uid argument is passed through unchanged; the edit-mode call gives an empty
            // string.
            Globle_Sp.tp_lst(getApplicationContext(), imgids, uid, new NormalDataCallbackListener<List<SpTpBean>>() {
                @Override
                public void onSuccess(String msg, List<SpTpBean> data) {
                    runOnUiThread(() -> {
                        // Images go to the photo grid, everything else to the attachment list
                        for (SpTpBean dataBean : data) {
                            // Only an lb of exactly "jpg" counts as an image. A null lb, or any
                            // other value, puts the file in the attachment list.
                            if (dataBean.getLb() != null && dataBean.getLb().equals("jpg")) {
                                PicsBean bean = new PicsBean();
                                bean.setId(dataBean.getId());
                                bean.setPic(dataBean.getUrl());
                                bean.setThumb(dataBean.getUrl());
                                // Flag 1 marks the photo as server-stored, so removing it queues
                                // its id for tp_del, and re-picking images keeps it.
                                bean.setFlag(1);
                                bean.setDel("1");
                                mImgList.add(bean);
                            } else {
                                mFjList.add(dataBean);
                            }
                        }
                        mFjAdapter.notifyDataSetChanged();
                        mAdapter.notifyDataSetChanged();
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * Sends the removed server image ids as one comma-joined string. An empty list sends nothing,
     * which also keeps the substring below from running on an empty builder.
     */
    private void tp_del(ArrayList<Integer> ids) {
        if (ids.size() > 0) {
            StringBuilder b = new StringBuilder();
            for (int ss : ids) {
                b.append(String.valueOf(ss)).append(",");
            }
            // Drops the trailing comma. Example: ids [12, 40] build "12,40," and then become
            // "12,40".
            String str = b.toString().substring(0, b.toString().length() - 1);
            if (NetworkUtils.isConnected()) {
                Globle_Sp.tp_del(getApplicationContext(), str, new NormalDataCallbackListener<Object>() {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        runOnUiThread(() -> {

                        });
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(() -> {
                            LtBaseUtils.showErrorPrompt(msg);
                        });
                    }
                });
            } else {
                LtBaseUtils.showNetBreakPrompt();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSpLstEvent event) {

    }

    /**
     * Checks the six required fields: type, department, category, name, money and quantity. Every
     * check runs, rather than stopping at the first failure, so every error label is shown or
     * hidden in one pass. The other inputs are optional.
     */
    private boolean isSubmitOk() {
        boolean ok = true;

        if (TextUtils.isEmpty(mTextSpdlx.getText().toString())) {
            mTextErrorSpdlx.setVisibility(View.VISIBLE);
            ok = false;
        } else {
            mTextErrorSpdlx.setVisibility(View.GONE);
            ok = true;
        }

        if (TextUtils.isEmpty(mTextDept.getText().toString())) {
            mTextErrorDept.setVisibility(View.VISIBLE);
            ok = false;
        } else {
            mTextErrorDept.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mTextSpxlx.getText().toString())) {
            mTextErrorSpxlx.setVisibility(View.VISIBLE);
            ok = false;
        } else {
            mTextErrorSpxlx.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(mTextName.getText().toString())) {
            mTextErrorName.setVisibility(View.VISIBLE);
            ok = false;
        } else {
            mTextErrorName.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(mEditMoney.getText().toString())){
            mTextErrorMoney.setVisibility(View.VISIBLE);
            ok = false;
        } else {
            mTextErrorMoney.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(mEditSl.getText().toString())){
            mTextErrorSl.setVisibility(View.VISIBLE);
            ok = false;
        } else {
            mTextErrorSl.setVisibility(View.GONE);
        }

        // True only if none of the six checks set ok to false.
        return ok;
    }

    /**
     * Rebuilds the grid from the selector result. Server images are kept, and all local ones are
     * replaced by the returned paths, because the selector was opened with the existing local
     * paths preselected and returns the full new selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 865) {
            // Keeps only the flag-1 server images before the selection is added back. Example: 1
            // server image and 2 returned paths leave 3 entries, with the server image first.
            ArrayList<PicsBean> list = new ArrayList<>();
            for (PicsBean po : mImgList) {
                if (po.getFlag() == 1) {
                    list.add(po);
                }
            }
            mImgList.clear();
            mImgList.addAll(list);

            // 图片选择结果回调
            List<String> pathList = data.getStringArrayListExtra("select_result"); // 图片路径 List
            // Each returned path becomes a flag-0 entry whose thumbnail is the file itself; these
            // are the entries uploaded on submit.
            for (String s : pathList) {
                PicsBean bean = new PicsBean();
                bean.setFlag(0);
                bean.setPic(s);
                bean.setThumb(s);
                mImgList.add(bean);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Locks or unlocks the form inputs together. Passing false also hides submit, delete and the
     * custom-name button, which leaves a read-only detail view.
     */
    private void changeMode(boolean enableFlag) {
        if (enableFlag) {
            mLayoutSpdlx.setClickable(true);
            mLayoutDept.setClickable(true);
            mLayoutSpxlx.setClickable(true);
            mLayoutName.setClickable(true);
            mBtnNameCustom.setVisibility(View.VISIBLE);
            mEditMoney.setEnabled(true);
            mEditSl.setEnabled(true);
            mEditContext.setEnabled(true);
            mEditBz.setEnabled(true);
            mEditHth.setEnabled(true);
            mEditSkdw2.setEnabled(true);
            mEditSkkhh.setEnabled(true);
            mEditSkzh.setEnabled(true);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnDel.setVisibility(View.VISIBLE);
        } else {
            mLayoutSpdlx.setClickable(false);
            mLayoutDept.setClickable(false);
            mLayoutSpxlx.setClickable(false);
            mLayoutName.setClickable(false);
            mBtnNameCustom.setVisibility(View.GONE);
            mEditMoney.setEnabled(false);
            mEditSl.setEnabled(false);
            mEditContext.setEnabled(false);
            mEditBz.setEnabled(false);
            mEditHth.setEnabled(false);
            mEditSkdw2.setEnabled(false);
            mEditSkkhh.setEnabled(false);
            mEditSkzh.setEnabled(false);
            mBtnSubmit.setVisibility(View.GONE);
            mBtnDel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so that the closed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tapping anywhere outside the focused EditText drops its focus and hides the keyboard. The
     * event is still passed on, so the tapped view reacts as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (isShouldHideInput(v, ev) && v instanceof EditText) {
            v.clearFocus();
            hideInput(v.getWindowToken());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch point, in raw screen
     * coordinates, falls outside the field's visible rectangle.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if(v instanceof EditText) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            return !r.contains((int) event.getRawX(), (int) event.getRawY());
        }
        return false;
    }

    private void hideInput(IBinder token) {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Guards against the input method service being unavailable; then nothing is hidden.
        if (im != null) {
            im.hideSoftInputFromWindow(token, 0);
        }
    }
}
