/*
 * Shows the user's list of distributors and lets them search, add, edit, settle and open related
 * screens. mSj is set once from getUsername(). mName holds the search text and mNum holds the
 * page. ewm_dl_lst sends all three and writes each successful response into mList, which the
 * adapter wraps. Pull-to-refresh, every keystroke, closing the search bar and an OK result from
 * the add or edit screen all run it again. Row buttons and the long-press menu start other screens
 * with fields of the tapped QrDlBean.
 */
package org.linphone.activity.qr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.litianlibray.LiTianAlertDialog;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.BdGuideActivity;
import org.linphone.adapter.qr.QrDlAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrDlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.LtBaseUtils;

public class QrDlActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mBtnAdd;

    private MaterialSearchBar mSearchBar;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private QrDlAdapter mAdapter;
    /**
     * The adapter is built on this exact list, so responses change it in place with clear/addAll;
     * replacing the reference would leave the adapter showing the old list.
     */
    private List<QrDlBean> mList = new ArrayList<>();

    /**
     * Current search filter sent as the request's name argument; the empty string means no filter,
     * and closing the search bar resets it to that.
     */
    private String mName = "";
    /**
     * Filled from getUsername() in onCreate and sent unchanged with every list request.
     */
    private String mSj = "";
    /**
     * Page number for the request, sent as text; each reload path resets it to 1 before
     * requesting.
     */
    private int mNum = 1;

    /**
     * Both request codes lead to the same reload in onActivityResult; they only tell an add apart
     * from an edit.
     */
    private static final int REQUEST_ADD = 2117;
    private static final int REQUEST_EDIT = 2116;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("分销商").hide();

        // Must come before initEvent, because the first list request made there passes mSj.
        mSj = getUsername();

        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mBtnAdd = findViewById(R.id.activity_qr_dl_btn_add);
        mBtnAdd.setOnClickListener(this);

        mBtnBack = findViewById(R.id.activity_qr_dl_btn_back);
        mBtnBack.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.activity_qr_dl_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        // Pull-to-refresh goes back to page 1 but keeps the current search text, so a filtered
        // list stays filtered.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mNum=1;
            ewm_dl_lst(mName,mSj,mNum);
        });




        mSearchBar = findViewById(R.id.activity_qr_dl_searchbar);
        //监听文本输入
        mSearchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNum=1;
                mName=s.toString();
                ewm_dl_lst(mName,mSj,mNum);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //监听搜索框状态改变
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                // While the search bar is open the back and add buttons are hidden; closing it
                // shows them again, drops the filter and reloads the unfiltered first page.
                if (enabled) {
                    mBtnBack.setVisibility(View.GONE);
                    mBtnAdd.setVisibility(View.GONE);
                } else {
                    mBtnBack.setVisibility(View.VISIBLE);
                    mBtnAdd.setVisibility(View.VISIBLE);

                    mNum=1;
                    mName="";
                    ewm_dl_lst(mName,mSj,mNum);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {
            }

            @Override
            public void onButtonClicked(int buttonCode) {
            }
        });


        mRv = findViewById(R.id.activity_qr_dl_rv);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRv.addItemDecoration(itemDecoration);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new QrDlAdapter(mList);
        mRv.setAdapter(mAdapter);
        // The tapped view is identified by id, and position indexes mList, the list the adapter
        // holds, to get that row's bean.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent;
            switch (view.getId()) {
                case R.id.qr_dl_item_btn_ewm:   //二维码列表
                    intent = new Intent(this, QrLstActivity.class);
                    intent.putExtra("chren", mList.get(position).getUsername());
                    intent.putExtra("sj", mList.get(position).getSj());
                    startActivity(intent);
                    break;
                case R.id.qr_dl_item_btn_photo:     //照片
                    intent = new Intent(this, QrPhotoActivity.class);
                    intent.putExtra("id", mList.get(position).getId());
                    startActivity(intent);
                    break;
                case R.id.qr_dl_item_btn_fx:    //分销出去
                    intent = new Intent(this, QrFxActivity.class);
                    intent.putExtra("chren", mList.get(position).getUsername());
                    startActivity(intent);
                    break;
                case R.id.qr_dl_item_btn_dh:
                    // dh checks the row's coordinates and address before any navigation starts.
                    dh(mList.get(position).getLa(),mList.get(position).getLo(),mList.get(position).getAddress());
                    break;
            }
        });
        // Long press offers two actions in a selection dialog; the choice is matched by its label
        // text, so the strings added to mDataList must stay identical to the case labels below.
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            //弹出选择框
            ArrayList<String> mDataList = new ArrayList<>();
            mDataList.add("编辑");
            mDataList.add("结算");
            LiTianAlertDialog mLiTianAlertDialog = new LiTianAlertDialog(this);
            mLiTianAlertDialog.showSelectAlertDialog(mDataList, (s, position1) -> {
                switch (s) {
                    case "编辑":
                        // The edit screen opens only when Globle_Mode.hasPermissions reports fine
                        // location access; otherwise nothing is started.
                        if (Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                            Intent intent = new Intent(this, QrAddDlActivity.class);
                            // The whole bean goes to the edit screen as an extra, and REQUEST_EDIT
                            // makes an OK result reload this list.
                            intent.putExtra("bean", mList.get(position));
                            startActivityForResult(intent, REQUEST_EDIT);
                        }
                        break;
                    case "结算":    //进入结算活动
                        Intent intent = new Intent(this, QrJsActivity.class);
                        intent.putExtra("chren", mList.get(position).getUsername());
                        intent.putExtra("sj", mList.get(position).getSj());
                        startActivity(intent);
                        break;
                }
            });
            return false;
        });
    }

    @Override
    public void initEvent() {
        // First load: page 1 with an empty filter and the mSj set in onCreate.
        ewm_dl_lst(mName,mSj,mNum);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_dl;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_qr_dl_btn_back:
                finish();
                break;
            case R.id.activity_qr_dl_btn_add:
                // Adding is gated on the same location permission check as editing.
                if (Globle_Mode.hasPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                    Intent intent = new Intent(this, QrAddDlActivity.class);
                    startActivityForResult(intent, REQUEST_ADD);
                }
                break;
        }
    }


    /**
     * Loads one page of distributors filtered by name dm under sj. When offline it shows a
     * prompt, ends any refresh and leaves the list as it is. A server error closes this screen.
     */
    private void ewm_dl_lst(String dm, String sj, int num) {
        if (NetworkUtils.isConnected()) {
            // The page number goes over as a string, so page 1 is sent as "1".
            Globle_Ewm.ewm_dl_lst(getApplicationContext(), dm, sj, num + "", new NormalDataCallbackListener<List<QrDlBean>>() {
                @Override
                public void onSuccess(String data, List<QrDlBean> list) {
                    // The list and views are changed inside runOnUiThread, so the update runs on
                    // the main thread whatever thread the callback arrives on.
                    runOnUiThread(() -> {
                        mList.clear();
                        mList.addAll(list);
                        mRefreshLayout.finishRefresh();
                        mAdapter.notifyDataSetChanged();
                        // The empty-view layout is installed only when the response has no rows.
                        if (mList.size() == 0) {
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                        }
                    });
                }

                @Override
                public void onError(String errMsg) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(errMsg);
                        finish();
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.finishRefresh();
        }
    }


    /**
     * Opens BdGuideActivity with the row's coordinates and address as the target. A latitude or
     * longitude of exactly 0, or an empty address, counts as missing; for example la=0 with any lo
     * shows the error prompt and nothing opens.
     */
    private void dh(double la,double lo,String addr){
        if (la!=0 && lo!=0 && !TextUtils.isEmpty(addr)){
            Intent intent = new Intent(this, BdGuideActivity.class);
            intent.putExtra("cLa", la);
            intent.putExtra("cLo", lo);
            intent.putExtra("cAddr", addr);
            startActivity(intent);
        }else{
            LtBaseUtils.showErrorPrompt("参数异常");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads the list, with the current filter and page; a cancelled add or
        // edit leaves the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD||requestCode==REQUEST_EDIT){
                ewm_dl_lst(mName,mSj,mNum);
            }
        }
    }
}
