/*
 * Shows a filterable, searchable list with pull-to-refresh, paging and an ad banner. initData
 * reads the "czcs" and "param" extras and builds the toolbar search box, and initView wires up the
 * filter menu, refresh header, list and banner. initEvent then loads the filter conditions, and
 * their success handler sends the first list request using the menu's query JSON. The shared
 * mParam (xq, lx, id, jl) and mJson go with every list request; refresh, filter submit, tab
 * change, the clear button and a new intent each reset mNum to 1. Page 1 replaces both the list
 * and the ads, while later pages only append. isStop makes callbacks that arrive after onDestroy
 * return without touching any views.
 */
package org.linphone.activity.fcw_v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.fcw_v2.FcwV2PyAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ItemBean;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.fcw_v2.CzcstjBean;
import org.linphone.beans.fcw_v2.FcwV2DetailBean;
import org.linphone.beans.fcw_v2.FcwV2PyBean;
import org.linphone.beans.fcw_v2.ParamBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Fcw;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.LtMenuTabLayout;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.listener.OnBannerListener;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 带筛选和搜索的列表
 */
public class FcwV2PyActivity extends BaseActivity implements OnRefreshListener {
    private LtMenuTabLayout mLayoutMenu;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Banner mBanner;

    private FcwV2PyAdapter mAdapter;

    /**
     * Read from the "czcs" extra; it picks the toolbar title and the lx restored by tab 0, and
     * when it is null the toolbar setup and the tab listener both return early.
     */
    private String mCzcs="";
    /**
     * Query state sent with every list request; the clear button, the type tabs and onNewIntent
     * change it in place.
     */
    private ParamBean mParam;
    private int mNum=1;
    /**
     * Filter query produced by the menu; it is kept across paging and refreshes until the menu
     * submits again.
     */
    private String mJson="";

    private List<CzcstjBean> mCzcstjList=new ArrayList<>();
    private List<AdBean> mAdList=new ArrayList<>();
    private List<FcwV2DetailBean> mList=new ArrayList<>();

    private TextView mTextSearch;
    private ImageView mBtnClear;

    /**
     * Set in onDestroy; any callback that arrives afterwards returns before touching the dialog,
     * menu or list.
     */
    private boolean isStop=false;

    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initEvent();
    }

    /**
     * A new "param" replaces mParam, the search text is updated to its xq, and the list reloads
     * from page 1 using the current menu JSON.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        mParam=intent.getParcelableExtra("param");
        String xq=mParam.getXq();
        // Both views are null when initData returned early because "czcs" was missing.
        if(mBtnClear!=null && mTextSearch!=null) {
            if(TextUtils.isEmpty(xq)){
                mBtnClear.setVisibility(View.GONE);
            }else{
                mTextSearch.setText(xq);
                mBtnClear.setVisibility(View.VISIBLE);
            }
        }

        mNum=1;
        czcslist(mNum,mJson);
    }

    private void initData(){
        mCzcs=getIntent().getStringExtra("czcs");
        mParam=getIntent().getParcelableExtra("param");

        if(mCzcs==null){
            return;
        }
        // A switch on a null String throws NullPointerException, which is why the null check above
        // returns first.
        switch (mCzcs){
            case "出售":
                getToolBar().setTitle("出售");
                break;
            case "出租":
                getToolBar().setTitle("出租");
                break;
            default:
                getToolBar().setTitle("全部");
        }

        // The back arrow first folds an open filter menu and only finishes the activity when the
        // menu is already closed.
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLayoutMenu.isUnfold()){
                    mLayoutMenu.close();
                }else{
                    finish();
                }
            }
        });

        // Sizes are given in dp and converted to pixels, so the search box keeps its proportions
        // on every screen density.
        int i8=DimenUtils.dp2px(getApplicationContext(),8);
        int i24=DimenUtils.dp2px(getApplicationContext(),24);

        LinearLayout layout=new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(i8,i8/2,i8,i8/2);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // 搜索框背景
        layout.setBackgroundResource(R.drawable.edit_bg_grey_corner);

        // 放大镜
        ImageView img=new ImageView(this);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(i24,i24);
        img.setLayoutParams(params);
        img.setImageResource(R.drawable.ic_search_gray_16dp);
        layout.addView(img);

        // 搜索框
        mTextSearch=new TextView(this);
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(i8/2,0,i8,0);
        mTextSearch.setLayoutParams(params1);
        mTextSearch.setText(TextUtils.isEmpty(mParam.getXq())?"搜索小区":mParam.getXq());
        mTextSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        layout.addView(mTextSearch);

        // 清除框
        mBtnClear =new ImageView(this);
        if(TextUtils.isEmpty(mParam.getXq())){
            mBtnClear.setVisibility(View.GONE);
        }else{
            mBtnClear.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(i24,i24);
        params2.setMargins(i8,0,0,0);
        mBtnClear.setLayoutParams(params2);
        mBtnClear.setImageResource(R.drawable.ic_remove);
        layout.addView(mBtnClear);

        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties xq, jl and id but keeps lx and mJson, then reloads page 1, so
                // only the search part of the query is dropped.
                view.setVisibility(View.GONE);
                mTextSearch.setText("搜索小区");
                mNum=1;
                mParam.setXq("");
                mParam.setJl("");
                mParam.setId("");
                czcslist(mNum, mJson);
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the search box opens the search screen with the current lx.
                Intent i2=new Intent(FcwV2PyActivity.this, FcwV2SearchActivity.class);
                i2.putExtra("lx",mParam.getLx());
                startActivity(i2);
            }
        });

        getToolBar().setCustomView(layout);
    }

    @Override
    public void initView() {
        mProbarDialog=new ProbarDialog(this);

        mLayoutMenu=findViewById(R.id.activity_fcw_v2_py_layout_top);
        mLayoutMenu.setOnSubmitListener(new LtMenuTabLayout.OnSubmitListener() {
            @Override
            public void onSubmit(String json) {
                // Submitting the filter replaces mJson and reloads from page 1, so rows filtered
                // by the old query are not mixed with new ones.
                mNum=1;
                mJson=json;
                czcslist(mNum,mJson);
            }
        });
        mLayoutMenu.setOnFylxListener(new LtMenuTabLayout.OnFylxListener() {
            @Override
            public void onSelected(int tab, String title) {
                // Tab 0 restores lx from mCzcs, and any value other than "出售" or "出租" becomes an
                // empty lx; tab 1 uses the chosen title as lx; any other tab does nothing.
                switch (tab){
                    case 0:
                        if(mCzcs==null)return;

                        switch (mCzcs){
                            case "出售":
                                mParam.setLx("出售");
                                break;
                            case "出租":
                                mParam.setLx("出租");
                                break;
                            default:
                                mParam.setLx("");
                        }
                        mNum=1;
                        czcslist(mNum,mJson);
                        break;
                    case 1:
                        if(mCzcs==null)return;

                        mParam.setLx(title);
                        mNum=1;
                        czcslist(mNum,mJson);
                        break;
                }
            }
        });

        mRefreshLayout=findViewById(R.id.activity_fcw_v2_py_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView=findViewById(R.id.activity_fcw_v2_py_recyclerview);
        LinearLayoutManager lm=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);

        mAdapter=new FcwV2PyAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen opens only when Globle_Mode.isLogin returns true for this
                // activity.
                if(Globle_Mode.isLogin(FcwV2PyActivity.this,true)){
                    Intent intent=new Intent(FcwV2PyActivity.this, FcwV2DetailActivity.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; pageFailed sets it back if the request
                // fails.
                mNum++;
                czcslist(mNum,mJson);
            }
        },mRecyclerView);

        mBanner=findViewById(R.id.activity_fcw_v2_py_banner);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        // Each banner image stays on screen for 3000 ms.
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mAdList, the same list that showImgBanner hands to the banner.
                AdBean bean=mAdList.get(position);
                if(bean!=null){
                    Globle.onAdsImgClick(FcwV2PyActivity.this,bean);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        // Only the filter conditions are requested here; the first list request is sent from their
        // success callback.
        czcstj_2();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mNum=1;
        czcslist(mNum, mJson);
    }

    /**
     * 获取筛选条件
     */
    private void czcstj_2(){
        if(NetUtils.isConnected(getApplicationContext())){
            mProbarDialog.show();

            Globle_Fcw.czcstj_v2(getApplicationContext(), mParam.getLx(), new NormalDataCallbackListener<List<CzcstjBean>>() {
                @Override
                public void onSuccess(String result, List<CzcstjBean> list) {
                    if(isStop)return;

                    mCzcstjList.clear();
                    mCzcstjList.addAll(list);

                    // The raw result is parsed a second time as an ItemBean, whose title and value
                    // preset the menu through setCzcs.
                    final ItemBean itemBean=new Gson().fromJson(result,ItemBean.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            mLayoutMenu.setTabs(mCzcstjList);
                            if(itemBean!=null)
                                mLayoutMenu.setCzcs(itemBean.getTitle(),itemBean.getValue());

                            // The query JSON is read only after the tabs and czcs are set, so the
                            // first list request already uses the menu's defaults.
                            mJson=mLayoutMenu.obtainQueryJson();
                            czcslist(mNum,mJson);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    if(isStop)return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(),msg);
                        }
                    });
                }
            });

        }else{
            // When offline neither the filters nor the list are loaded, so the screen stays empty
            // until a refresh.
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 列表数据
     */
    private void czcslist(final int num, String json){
        if(NetUtils.isConnected(getApplicationContext())){
            // The blocking dialog is shown only for page 1; load-more pages rely on the adapter's
            // footer instead.
            if(num==1){
                mProbarDialog.show();
            }

            Globle_Fcw.czcslist(getApplicationContext(), String.valueOf(num),
                    mParam.getXq(),
                    mParam.getLx(),
                    mParam.getId(),
                    mParam.getJl(),
                    json,
                    new NormalDataCallbackListener<FcwV2PyBean>() {
                @Override
                public void onSuccess(String result, final FcwV2PyBean bean) {
                    if(isStop)return;

                    // A null bean is handled like an error: the dialog closes and the page counter
                    // is rolled back.
                    if(bean==null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProbarDialog.dismiss();
                                pageFailed(num);
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces both the rows and the ads; later pages only append
                            // rows and leave the banner unchanged.
                            if(num==1){
                                mList.clear();

                                mAdList.clear();
                                mAdList.addAll(bean.getAdv());
                            }
                            mList.addAll(bean.getList());

                            // finishRefresh runs for every successful page, which also ends a
                            // pull-to-refresh started while the request was in flight.
                            mRefreshLayout.finishRefresh(true);
                            mProbarDialog.dismiss();
                            mAdapter.notifyDataSetChanged();

                            // An empty page after earlier rows ends load-more, for example 20 rows
                            // shown and page 3 returning 0; no rows at all shows the empty view.
                            if(mList.size()>0){
                                if(bean.getList().size()==0){
                                    mAdapter.loadMoreEnd();
                                }else{
                                    mAdapter.loadMoreComplete();
                                }
                            }else{
                                mAdapter.setEmptyView(R.layout.empty_view_2,mRecyclerView);
                            }

                            // The banner is rebuilt only on page 1, because that is the only time
                            // mAdList changes.
                            if(num==1){
                                showImgBanner();
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    if(isStop)return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            pageFailed(num);
                            ToastUtils.showToast(getApplicationContext(),msg);
                        }
                    });
                }
            });

        }else{
            pageFailed(num);
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Ends the refresh as failed. Only page numbers above 1 come from load-more, so only those
     * mark the footer as failed, and the page is asked for again by the next load-more.
     */
    private void pageFailed(int num){
        mRefreshLayout.finishRefresh(false);
        // For example, when page 3 fails, mNum becomes 2, so the next load-more asks for page 3
        // again.
        if(num>1){
            mNum=num-1;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * 显示图片播放
     */
    private void showImgBanner(){
        // The banner receives AdBean objects rather than URLs; GlideImageLoader casts each one
        // back.
        mBanner.setImages(mAdList);
        mBanner.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mBanner!=null){
            mBanner.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mBanner!=null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the banner is released so that late network callbacks skip their UI work.
        isStop=true;
        if(mBanner!=null) {
            mBanner.releaseBanner();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_py;
    }

    /**
     * 图片加载器
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one AdBean from mAdList passed through setImages, and its getXt value is
            // what Glide loads.
            AdBean bean=(AdBean)path;
            if(context!=null){
                Glide.with(context).load(bean.getXt()).into(imageView);
            }
        }
    }
}
