/*
 * Loads the video-monitoring data in one network call, then fills a banner of AdBean items and a
 * RecyclerView of JkVideoBean items. A progress dialog shows while the call runs, and both
 * outcomes are handed to the UI thread before views are touched. Tapping a list item opens
 * JkPlayerActivity with that bean. The type button switches the list between a single column and a
 * two-column grid. The banner's auto-play follows onResume and onPause.
 */
package org.linphone.activity.jk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.jk2.JkTestActivity;
import org.linphone.adapter.jk.JkListAdapter;
import org.linphone.base.BaseActivity2;
import org.linphone.beans.UserBean;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.jk.JkMainBean;
import org.linphone.beans.jk.JkVideoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Jk;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class JkMainActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Both lists are cleared and refilled in place on each successful load. The item click
     * listener indexes mList by adapter position, so its order must match the adapter's data.
     */
    private List<JkVideoBean> mList = new ArrayList<>();
    private List<AdBean> mAdList = new ArrayList<>();
    private Toolbar mToolbar;
    private Banner mBanner;
    private JkListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView mBtnType;

    //loading
    private ProbarDialog mProbarDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk_main;
    }

    @Override
    public void initView() {

        // Created before any loading starts, because jk_sj shows it right away.
        mProbarDialog = new ProbarDialog(this);

        mToolbar = findViewById(R.id.activity_jk_main_toolbar);
        mToolbar.setNavigationOnClickListener(view -> finish());
        mToolbar.setTitle("视频监控");

        mBtnType = findViewById(R.id.activity_jk_main_btn_type);
        mBtnType.setOnClickListener(this);

        mBanner = findViewById(R.id.activity_jk_main_banner);
        //设置banner样式
        mBanner.setBannerStyle(1);

        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(7);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(3000);
        // 设置点击监听
        mBanner.setOnBannerListener(position -> startActivity(new Intent(JkMainActivity.this,JkTestActivity.class)));

        mRecyclerView = findViewById(R.id.activity_jk_main_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Starts as a single-column list. The type button replaces this manager when it is tapped.
        mRecyclerView.setLayoutManager(manager);

    }

    @Override
    public void initEvent() {
        jk_sj();
    }


    /*
     * 获取视频监控的数据
     * */
    private void jk_sj() {
        // With no connection, only a network toast is shown and the dialog is never opened, so no
        // dismiss is needed.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Jk.jk_sj(getApplicationContext(), new NormalDataCallbackListener<JkMainBean>() {
                @Override
                public void onSuccess(String msg, JkMainBean data) {

                    // The lists are updated in the callback itself, and only view work is moved to
                    // the UI thread with runOnUiThread.
                    mAdList.clear();
                    mAdList.addAll(data.getAdv());
                    mList.clear();
                    mList.addAll(data.getList());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();

                            mBanner.setImages(mAdList);//加载广告
                            mBanner.start();

                            // A new adapter is created on each successful load, and it receives
                            // the local user's username along with mList.
                            UserBean bean = Globle_Mode.getLocalUser(getApplicationContext());
                            mAdapter = new JkListAdapter(mList,bean.getUsername());
                            mRecyclerView.setAdapter(mAdapter);

                            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    int id = view.getId();
                                    if (id == R.id.jk_list_item_btn_more) {
                                        // The "more" button currently only shows a toast with the
                                        // item position.
                                        ToastUtils.showToast(getApplicationContext(), "position:" + position);
                                    }
                                }
                            });

                            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                                Intent intent = new Intent(JkMainActivity.this, JkPlayerActivity.class);
                                // The bean is cast to Parcelable for the extra, so JkVideoBean has
                                // to implement Parcelable or this cast throws.
                                intent.putExtra("bean", (Parcelable) mList.get(position));
                                startActivity(intent);
                            });
                            // The empty view is set only when the loaded list has no items.
                            if (mList.size() == 0){
                                mAdapter.setEmptyView(R.layout.empty_view_2,mRecyclerView);
                            }
                        }
                    });

                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed on the error path as well, and the server
                            // message is shown as a toast.
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_jk_main_btn_type:
                // The button's tag holds the current mode and must not be null. "1" switches to a
                // two-column grid and stores "2"; any other value switches back to a list and
                // stores "1". The icon always shows the mode that a tap would switch to.
                if (v.getTag().equals("1")) {
                    GridLayoutManager manager = new GridLayoutManager(this, 2);
                    mRecyclerView.setLayoutManager(manager);
                    ((ImageView) v).setImageResource(R.drawable.ic_view_headline_grey);
                    v.setTag("2");
                } else {
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    mRecyclerView.setLayoutManager(manager);
                    ((ImageView) v).setImageResource(R.drawable.ic_apps_grey);
                    v.setTag("1");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mBanner is found in initView during onCreate, so the check matters only if onResume
        // somehow comes first. Auto-play stops in onPause to match.
        if (mBanner != null){
            mBanner.startAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBanner != null){
            mBanner.stopAutoPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The banner hands each AdBean in as the path object. The image is loaded from getXt() with
     * Glide and stretched to fill the view.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            AdBean bean = (AdBean) path;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(bean.getXt()).into(imageView);
        }
    }
}
