/*
 * Shows the QR records loaded for the "chren" extra, filters them locally by a search key and a
 * status choice, and lets the user settle a single record. onCreate needs both "chren" and "sj"
 * extras or it closes; initView wires the radio group, refresh layout, search bar and adapter, and
 * initEvent starts the first load. ewm_lst_dl fills mRawList with the full server result and mList
 * with the displayed copy, which the adapter holds. search rebuilds mList from mRawList using the
 * shared filter state mKey, mFyzt and mEjtx. Settling a record through ewm_ejjs reloads the whole
 * list when it succeeds.
 */
package org.linphone.activity.qr;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.qr.QrLstAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

public class QrLstActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mTextCount;

    private RadioGroup mRg;
    private RadioButton mRbQb;

    private RefreshLayout mRefreshLayout;
    private MaterialSearchBar mSearchBar;

    private RecyclerView mRv;
    private QrLstAdapter mAdapter;

    /**
     * Unfiltered server result; search only reads it, and only ewm_lst_dl replaces its contents.
     */
    private List<QrInfoBean> mRawList = new ArrayList<>();
    /**
     * The list handed to the adapter at construction; it is changed in place with clear/addAll so
     * the adapter keeps seeing the same object.
     */
    private List<QrInfoBean> mList = new ArrayList<>();

    /**
     * Both are read from the launching intent, and onCreate refuses to continue if either is
     * empty.
     */
    private String mChren;
    private String mSj;

    /**
     * Status filters used by search; an empty or null value means no filter, because
     * TextUtils.isEmpty treats null as empty, so a search before any radio choice matches every
     * record.
     */
    private String mFyzt;
    private String mEjtx;

    /**
     * Current search text, combined with the status filters on every search; "" disables the key
     * test.
     */
    private String mKey = "";

    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar()
                .setTitle("挪车码")
                .hide();
        mChren = getIntent().getStringExtra("chren");
        mSj = getIntent().getStringExtra("sj");
        // The check runs before initView, so when an extra is missing the activity finishes with a
        // prompt and no views or requests are set up.
        if (TextUtils.isEmpty(mChren) || TextUtils.isEmpty(mSj)){
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);

        mBtnBack = findViewById(R.id.activity_qr_lst_btn_back);
        mBtnBack.setOnClickListener(this);

        mTextCount = findViewById(R.id.activity_qr_lst_text_count);

        mRg = findViewById(R.id.activity_qr_lst_rg);
        mRbQb = findViewById(R.id.activity_qr_lst_rb_qb);
        mRg.setOnCheckedChangeListener((radioGroup, i) -> {
            // isPressed is true only for a user tap, so the programmatic setChecked calls here and
            // in ewm_lst_dl do not start a search.
            if(findViewById(i).isPressed()){
                // Each button sets one status filter and clears the other, so at most one applies
                // at a time; for example, the 未结算 button gives mFyzt "" and mEjtx "未结算", so search
                // keeps only records whose getEjtx equals that value.
                switch (i){
                    case R.id.activity_qr_lst_rb_qb:
                        mFyzt = "";
                        mEjtx = "";
                        search(mKey, mFyzt, mEjtx);
                        break;
                    case R.id.activity_qr_lst_rb_wjh:
                        mFyzt = "未激活";
                        mEjtx = "";
                        search(mKey, mFyzt, mEjtx);
                        break;
                    case R.id.activity_qr_lst_rb_yjh:
                        mFyzt = "已激活";
                        mEjtx = "";
                        search(mKey, mFyzt, mEjtx);
                        break;
                    case R.id.activity_qr_lst_rb_wjs:
                        mFyzt = "";
                        mEjtx = "未结算";
                        search(mKey,mFyzt, mEjtx);
                        break;
                    case R.id.activity_qr_lst_rb_yjs:
                        mFyzt = "";
                        mEjtx = "已结算";
                        search(mKey,mFyzt, mEjtx);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checking the all button first makes the radio group match the initially empty filters.
        mRbQb.setChecked(true);

        mRefreshLayout = findViewById(R.id.activity_qr_lst_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this)
                .setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        // Pull-to-refresh reloads from the server, and ewm_lst_dl then resets the status filters.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            ewm_lst_dl(mChren);
        });

        mSearchBar = findViewById(R.id.activity_qr_lst_searchbar);
        mSearchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke re-filters, and the key is stored so that later radio changes
                // still combine with it.
                mKey = charSequence.toString();
                search(mKey, mFyzt, mEjtx);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                // Opening the search bar hides the back button; closing it shows the button again,
                // clears the key and re-filters with the current status filters.
                if (enabled) {
                    mBtnBack.setVisibility(View.GONE);
                } else {
                    mBtnBack.setVisibility(View.VISIBLE);
                    mKey = "";
                    search(mKey, mFyzt, mEjtx);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence charSequence) {

            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });

        mRv = findViewById(R.id.activity_qr_lst_rv);
        DividerItemDecoration lineDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        lineDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRv.addItemDecoration(lineDecoration);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QrLstAdapter(mList);
        mAdapter.setSj(getUsername());
        mRv.setAdapter(mAdapter);
        // Only the settle button inside a row reacts; a confirmation dialog has to be accepted
        // before ewm_ejjs is called with that record's id as a string.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.qr_lst_item_btn_js){
                SweetAlertDialog dialog = new SweetAlertDialog(QrLstActivity.this, SweetAlertDialog.WARNING_TYPE);
                dialog.setTitleText("提示");
                dialog.setContentText("确定要结算吗？");
                dialog.setCancelText("取消");
                dialog.setConfirmText("确定");
                dialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    // position indexes mList, the filtered list on screen, not mRawList.
                    ewm_ejjs(mList.get(position).getId() + "");
                });
                dialog.show();
            }
        });
    }

    @Override
    public void initEvent() {
        ewm_lst_dl(mChren);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_lst;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_qr_lst_btn_back:
                finish();
                break;
        }
    }

    /**
     * Replaces both lists with the full server result. No key or status filter is reapplied, and
     * the count shows the full size. When offline, a prompt is shown and any refresh ended.
     */
    private void ewm_lst_dl(String chren){
        if (NetworkUtils.isConnected()){
            Globle_Ewm.ewm_lst_dl(getApplicationContext(), chren, new NormalDataCallbackListener<List<QrInfoBean>>() {
                @Override
                public void onSuccess(String msg, List<QrInfoBean> data) {
                    // The result is applied inside runOnUiThread because the lists and views it
                    // touches belong to the UI thread.
                    runOnUiThread(() -> {
                        mRawList.clear();
                        mRawList.addAll(data);
                        mList.clear();
                        mList.addAll(data);
                        mRefreshLayout.finishRefresh();
                        // Clearing both status filters and checking the all button makes the
                        // controls match the unfiltered list just shown; because the button is not
                        // pressed, no search runs.
                        mFyzt = "";
                        mEjtx = "";
                        mRbQb.setChecked(true);
                        mAdapter.notifyDataSetChanged();
                        if (mList.size() ==  0){
                            // The empty view is set only for an empty result.
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                        }
                        mTextCount.setText(mList.size() + "");
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mRefreshLayout.finishRefresh();
                        LtBaseUtils.showErrorPrompt(msg);
                        // A load error closes the activity after the prompt, including an error
                        // during pull-to-refresh.
                        finish();
                    });

                }
            });
        }else {
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Shows the progress dialog only when online; on success it prompts and reloads the full list,
     * which also resets the status filters, and on error it only prompts.
     */
    private void ewm_ejjs(String id){
        if (NetworkUtils.isConnected()){
            mProbarDialog.show();
            Globle_Ewm.ewm_ejjs(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(msg);
                        ewm_lst_dl(mChren);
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
        }else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * A record is kept only when all three tests pass, and an empty criterion passes its test. The
     * key test is a substring match on getFybh() + "", so non-string values are compared as text;
     * for example, key "12" matches fybh "3120". The count then shows the filtered size, and the
     * empty view is set when nothing matches.
     */
    private void search(String key, String fyzt, String ejtx){
        mList.clear();
        for (QrInfoBean bean : mRawList){
            boolean a = false, b = false, c = false;
            String str = bean.getFybh()  + "";
            if (TextUtils.isEmpty(key) || str.contains(key)){
                a = true;
            }
            if (TextUtils.isEmpty(fyzt) || bean.getFyzt().equals(fyzt)){
                b = true;
            }
            if (TextUtils.isEmpty(ejtx) || bean.getEjtx().equals(ejtx)){
                c = true;
            }
            if (a && b && c){
                mList.add(bean);
            }
        }
        mTextCount.setText(mList.size() + "");
        mAdapter.notifyDataSetChanged();
        if (mList.size() == 0){
            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
        }

    }
}
