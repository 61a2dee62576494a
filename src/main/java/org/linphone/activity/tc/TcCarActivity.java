/*
 * Shows the vehicles currently in one parking lot and lets the user filter, inspect, correct or
 * remove them. The lot is identified by the qyid and tccid intent extras. cljc_lst fetches the
 * full list into mRawList. searchCph then rebuilds the adapter-backed mList from it, using the
 * current search text mCph and type filter mLx, so every change to either filter or to the fetched
 * data passes through searchCph. Tapping a row looks up its latest record with jcrz_cph_last and
 * opens TcSrrzDetailActivity, while a long press offers plate correction in TcCheckPlateActivity
 * or removal through cljc_zc. Successful add or correction screens make onActivityResult reload
 * the list.
 */
package org.linphone.activity.tc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.litianlibray.LiTianAlertDialog;
import com.example.ltlinphone.R;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.tc.TcCljcAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcCljcBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

public class TcCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the add and plate-correction screens; onActivityResult reloads the list
     * for either one when the result is RESULT_OK.
     */
    private static final int REQUEST_ADD=1400;
    private static final int REQUEST_CHECK=1384;
    private ImageView mBtnBack;
    private TextView mBtnAdd;
    private LinearLayout mLayoutTop;
    private RadioGroup mRg;
    private RadioButton mRb1,mRb2,mRb3;
    private RefreshLayout mRefreshLayout;
    private MaterialSearchBar mSearchBar;
    private RecyclerView mRv;
    private TcCljcAdapter mAdapter;
    private ProbarDialog mProbarDialog;
    private String mQyid;
    private String mTccid;
    /**
     * Current type filter, and searchCph switches on exactly these values: "" keeps all beans,
     * "临时" keeps beans with an empty cllx, "优惠" keeps beans with a non-empty cllx.
     */
    private String mLx="";
    /**
     * Full server result, which only cljc_lst replaces. mList is the filtered view and is the same
     * list instance handed to the adapter, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<TcCljcBean> mRawList=new ArrayList<>();
    private List<TcCljcBean> mList=new ArrayList<>();
    /**
     * Current search text from the search bar; it is reset to "" when the search bar closes.
     */
    private String mCph="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_car;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is hidden because this screen uses the back and add buttons from its own
        // layout.
        getToolBar().setTitle("在场车辆").hide();
        // Both extras are passed unchanged to every server call and to the add screen.
        mQyid=getIntent().getStringExtra("qyid");
        mTccid=getIntent().getStringExtra("tccid");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mProbarDialog=new ProbarDialog(this);
        mLayoutTop=findViewById(R.id.activity_tc_car_layout_top);
        mBtnAdd=findViewById(R.id.activity_tc_car_btn_add);
        mBtnAdd.setOnClickListener(this);
        mBtnBack=findViewById(R.id.activity_tc_car_btn_back);
        mBtnBack.setOnClickListener(this);
        mRg=findViewById(R.id.activity_tc_car_rg);
        mRb1=findViewById(R.id.activity_tc_car_rb_1);
        mRb2=findViewById(R.id.activity_tc_car_rb_2);
        mRb3=findViewById(R.id.activity_tc_car_rb_3);
        // This runs before the change listener is registered, so it does not trigger a filter
        // pass; mLx already starts as "" to match the first button.
        mRb1.setChecked(true);
        // Each radio button only sets mLx and refilters the already fetched data locally; no
        // network request is made.
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.activity_tc_car_rb_1:
                    mLx="";
                    searchCph(mCph,mLx);
                    break;
                case R.id.activity_tc_car_rb_2:
                    mLx="临时";
                    searchCph(mCph,mLx);
                    break;
                case R.id.activity_tc_car_rb_3:
                    mLx="优惠";
                    searchCph(mCph,mLx);
                    break;
                default:
                    break;
            }
        });
        mRefreshLayout=findViewById(R.id.activity_tc_car_refresh_layout);
        // Sets the refresh header view
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        // Sets the refresh header height
        mRefreshLayout.setHeaderHeight(80);
        // Sets the refresh listener
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh refetches from the server. cljc_lst calls finishRefresh on its
                // success, error and no-network paths, so the spinner always stops.
                cljc_lst(mQyid,mTccid);
            }
        });
        mSearchBar=findViewById(R.id.activity_tc_car_searchbar);
        mSearchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke refilters at once; searchCph upper-cases the text, so input "ab"
                // is matched as "AB" against each bean's plate.
                mCph=s.toString();
                searchCph(mCph,mLx);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchBar.setOnSearchActionListener(new MaterialSearchBar.OnSearchActionListener() {
            @Override
            public void onSearchStateChanged(boolean enabled) {
                // While the search bar is open, the back and add buttons are hidden. Closing it
                // restores them and clears the search text, so the list falls back to the type
                // filter alone.
                if(enabled){
                    mBtnBack.setVisibility(View.GONE);
                    mBtnAdd.setVisibility(View.GONE);
                }else{
                    mBtnBack.setVisibility(View.VISIBLE);
                    mBtnAdd.setVisibility(View.VISIBLE);
                    mCph="";
                    searchCph(mCph,mLx);
                }
            }

            @Override
            public void onSearchConfirmed(CharSequence text) {

            }

            @Override
            public void onButtonClicked(int buttonCode) {

            }
        });
        mRv=findViewById(R.id.activity_tc_car_rv);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRv.addItemDecoration(dividerItemDecoration);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds mList itself, which is why searchCph mutates that list in place and
        // then calls notifyDataSetChanged.
        mAdapter=new TcCljcAdapter(mList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered mList, not mRawList.
                jcrz_cph_last(mQyid,mTccid,mList.get(position).getCph());
            }
        });
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            final ArrayList<String> diaList=new ArrayList<>();
            diaList.add("校正车牌");
            diaList.add("移除车辆");
            LiTianAlertDialog liTianAlertDialog=new LiTianAlertDialog(this);
            liTianAlertDialog.showSelectAlertDialog(diaList, (item, pos) -> {
                switch (item){
                    case "校正车牌":
                        Intent intent=new Intent(this, TcCheckPlateActivity.class);
                        // The id is converted to a String because TcCheckPlateActivity reads it
                        // with getStringExtra and finishes at once if it is empty.
                        intent.putExtra("id",""+mList.get(position).getId());
                        intent.putExtra("cph",mList.get(position).getCph());
                        startActivityForResult(intent,REQUEST_CHECK);
                        break;
                    case "移除车辆":
                        SweetAlertDialog mSweetAlertDialog= new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                        mSweetAlertDialog.setTitleText("提示");
                        mSweetAlertDialog.setContentText("移除后车辆将不计费，系统会记录此操作，请确认");
                        mSweetAlertDialog.setCancelText("取消");
                        mSweetAlertDialog.setConfirmText("继续");
                        // Removal starts only after the user confirms; "0" is the zcLx value
                        // cljc_zc sends for removal.
                        mSweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            cljc_zc(mQyid,mTccid,mList.get(position).getCph(),"0");
                        });
                        mSweetAlertDialog.show();
                        break;
                    default:
                        break;
                }
            });
            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public void initEvent() {
        // Initial load; mRg is made visible on the first successful fetch.
        cljc_lst(mQyid,mTccid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_tc_car_btn_add:
                Intent i1=new Intent(this, TcAddCljcActivity.class);
                i1.putExtra("qyid",mQyid);
                i1.putExtra("tccid",mTccid);
                startActivityForResult(i1,REQUEST_ADD);
                break;
            case R.id.activity_tc_car_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the in-lot list. Both callbacks post their work through runOnUiThread before
     * touching views or the lists.
     */
    private void cljc_lst(final String qyid,final String tccid){
        if(NetworkUtils.isConnected()){
            Globle_Tc.cljc_lst(getApplicationContext(), qyid, tccid, new NormalDataCallbackListener<List<TcCljcBean>>() {
                @Override
                public void onSuccess(String msg,final List<TcCljcBean> list) {
                    // Both lists are replaced inside the UI-thread runnable below, and mList is
                    // rebuilt with the current type and search filters.
                    runOnUiThread(() -> {
                        mRawList.clear();
                        mRawList.addAll(list);
                        // Refiltering happens first, so the visible list reflects the new data
                        // with whatever type filter and search text are active.
                        searchCph(mCph,mLx);
                        mRg.setVisibility(View.VISIBLE);
                        mRefreshLayout.finishRefresh();
                        mRb1.setText("全部"+mRawList.size());
                        // Tab counts always cover the whole fetched list and ignore the search
                        // text. lst_count counts beans with an empty cllx and lst counts the rest.
                        // For example, 5 beans of which 2 have an empty cllx give the labels 全部5,
                        // 临时车2 and 优惠车3.
                        int lst_count=0;
                        int lst=0;
                        for(TcCljcBean bean:list){
                            if(TextUtils.isEmpty(bean.getCllx())){
                                lst_count++;
                            }else{
                                lst++;
                            }
                        }
                        mRb2.setText("临时车"+lst_count);
                        mRb3.setText("优惠车"+lst);
                        mAdapter.notifyDataSetChanged();
                        // The empty view is set only when the whole fetch is empty; a filter that
                        // matches nothing just shows an empty list.
                        if(mRawList.size()==0){
                            mAdapter.setEmptyView(R.layout.empty_view_3,mRv);
                        }
                    });
                }

                @Override
                public void onError(String result) {
                    runOnUiThread(()->{
                        mRefreshLayout.finishRefresh();
                        LtBaseUtils.showErrorPrompt(result);
                    });
                }
            });
        }else{
            mRefreshLayout.finishRefresh();
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 移除车辆
     * @param cph 车牌号
     * @param zcLx 移除车辆时为 "0"
     */
    private void cljc_zc(final String qyid,final String tccid,final String cph,final String zcLx){
        if(NetworkUtils.isConnected()){
            Globle_Tc.cljc_zc(getApplicationContext(), qyid, tccid, cph, zcLx, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg,Object data) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(msg);
                        // The list is reloaded from the server so the removed vehicle disappears
                        // and the tab counts are recomputed.
                        cljc_lst(mQyid,mTccid);
                    });
                }

                @Override
                public void onError(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(result);
                        }
                    });
                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Looks up the latest record for a plate. On success, the callback's first argument is used as
     * the jcid extra for the detail screen, and data is not read.
     */
    private void jcrz_cph_last(final String qyid,final String tccid,final String cph){
        if(NetworkUtils.isConnected()){
            // The progress dialog is dismissed in both callbacks; on the no-network path it is
            // never shown.
            mProbarDialog.show();
            Globle_Tc.jcrz_cph_last(getApplicationContext(), qyid, tccid, cph, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String jcid,Object data) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        Intent intent = new Intent(TcCarActivity.this, TcSrrzDetailActivity.class);
                        intent.putExtra("jcid", jcid);
                        startActivity(intent);
                    });
                }

                @Override
                public void onError(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            LtBaseUtils.showErrorPrompt(result);
                        }
                    });
                }
            });
        }else{
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * 输入搜索
     */
    private void searchCph(String cph,String lx){
        // Upper-casing applies only to the search text; each bean's plate is compared as stored,
        // using a case-sensitive contains.
        cph=cph.toUpperCase();
        mList.clear();
        // An empty cph means no text filter. Any lx other than the three handled values leaves
        // mList empty after the clear above.
        switch (lx){
            case "":
                if(TextUtils.isEmpty(cph)){
                    mList.addAll(mRawList);
                }else{
                    for(TcCljcBean bean:mRawList){
                        if(bean.getCph().contains(cph)){
                            mList.add(bean);
                        }
                    }
                }
                break;
            case "临时":
                if(TextUtils.isEmpty(cph)){
                    for(TcCljcBean bean:mRawList){
                        if(TextUtils.isEmpty(bean.getCllx())){
                            mList.add(bean);
                        }
                    }
                }else{
                    for(TcCljcBean bean:mRawList){
                        if(TextUtils.isEmpty(bean.getCllx()) && bean.getCph().contains(cph)){
                            mList.add(bean);
                        }
                    }
                }
                break;
            case "优惠":
                if(TextUtils.isEmpty(cph)){
                    for(TcCljcBean bean:mRawList){
                        if(!TextUtils.isEmpty(bean.getCllx())){
                            mList.add(bean);
                        }
                    }
                }else{
                    for(TcCljcBean bean:mRawList){
                        if(!TextUtils.isEmpty(bean.getCllx()) && bean.getCph().contains(cph)){
                            mList.add(bean);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The notify happens here, so every caller's filter change redraws the list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the list as it is.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CHECK:
                case REQUEST_ADD:
                    cljc_lst(mQyid,mTccid);
                    break;
                default:
                    break;
            }
        }
    }
}
