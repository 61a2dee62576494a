/*
 * Shows an auto-playing banner of AdBean images above a list of JkVideoBean items fetched for the
 * stored local user, with a button that toggles the list between one column and a two-column grid.
 * gbjk_lst sends the request through Globle_Jk, refills mAdList and mList in the success callback,
 * then on the UI thread feeds the banner and builds a new JkListAdapter whose clicks open
 * Jk2HistoryActivity or a popup menu. The same load runs on creation, on the refresh button, on an
 * OK result from the edit screen, and on a LOGGED event from EventBus. Banner auto-play is started
 * in onStart and stopped in onStop.
 */
package org.linphone.fragment.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.jk2.Jk2DeviceInfoEditActivity;
import org.linphone.activity.jk2.Jk2HistoryActivity;
import org.linphone.activity.jk2.Jk2ShareActivity;
import org.linphone.adapter.jk.JkListAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.UserBean;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.jk.JkMainBean;
import org.linphone.beans.jk.JkVideoBean;
import org.linphone.event.UpdateLoginEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Jk;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class JkFragment extends BaseFragmentV4 {

    private View mView;
    private ProbarDialog mProbarDialog;
    private ImageView mBtnType, mBtnRefresh;
    private Banner mBanner;
    private RecyclerView mRecyclerView;
    private JkListAdapter mAdapter;
    /**
     * Filled in place by gbjk_lst and handed to the adapter; the click handlers index into it with
     * the adapter position, so its contents must match what the adapter shows.
     */
    private List<JkVideoBean> mList = new ArrayList<>();
    private List<AdBean> mAdList = new ArrayList<>();
    /**
     * Request code for the edit screen opened from showMenuPop; onActivityResult reloads the list
     * only when this code comes back with RESULT_OK.
     */
    private static final int REQUEST_SB_INFO = 0x556;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists and lasts until onDestroy, so onEvent can
        // arrive while mProbarDialog is still null; onEvent checks it for that reason.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jk, container,false);
        // initView must run first because gbjk_lst shows mProbarDialog at once and its callback
        // later uses mBanner and mRecyclerView.
        initView();
        initEvent();
        return mView;
    }


    private void initView() {

        mProbarDialog = new ProbarDialog(getActivity());
        mProbarDialog.setCanceledOnTouchOutside(true);
        mBtnType = mView.findViewById(R.id.fragment_jk_btn_type);
        // switchLayout reads this button's tag to tell which layout is active, so the tag and the
        // layout manager must be changed together.
        mBtnType.setOnClickListener(this::switchLayout);
        mBtnRefresh = mView.findViewById(R.id.fragment_jk_btn_refresh);
        mBtnRefresh.setOnClickListener(v->{
            gbjk_lst();
        });
        mBanner = mView.findViewById(R.id.fragment_jk_banner);
        // 圆形指示器，靠右显示
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(position -> {
        });


        mRecyclerView = mView.findViewById(R.id.fragment_jk_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The list starts with one column; switchLayout later swaps in a GridLayoutManager or a
        // new LinearLayoutManager.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initEvent() {
        gbjk_lst();
    }

    /**
     * Returns early with no activity; with no stored user or no network it shows the network
     * prompt and sends no request. Otherwise the progress dialog is shown and is dismissed in both
     * the success and the error callback.
     */
    private void gbjk_lst() {
        if (getActivity() == null) return;
        UserBean userBean = Globle_Mode.getLocalUser(getActivity());
        if (userBean == null || !NetUtils.isConnected(getActivity())){
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        mProbarDialog.show();
        Globle_Jk.gbjk_lst(getActivity(), userBean.getUsername(), new NormalDataCallbackListener<JkMainBean>() {
            @Override
            public void onSuccess(String message, JkMainBean t) {
                // Both lists are replaced before the UI work is posted, so the banner and the new
                // adapter see the new data.
                mAdList.clear();
                mAdList.addAll(t.getAdv());
                mList.clear();
                mList.addAll(t.getList());
                if (getActivity() != null){
                    getActivity().runOnUiThread(()->{
                        mProbarDialog.dismiss();
                        // The fragment can detach between posting and running this block, so the
                        // activity is checked again after the dialog is dismissed.
                        if (getActivity() == null) return;
                        mBanner.setImages(mAdList);
                        mBanner.start();
                        // The user is read again here; if it is gone, the banner has already been
                        // updated but the list and its adapter are left as they were.
                        UserBean userBean = Globle_Mode.getLocalUser(getActivity());
                        if (userBean == null) return;
                        // A new adapter replaces the previous one on every successful load, and
                        // the local username is passed in with the list.
                        mAdapter = new JkListAdapter(mList, userBean.getUsername());
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener((adapter, view, position) -> {
                            Intent intent = new Intent(getActivity(), Jk2HistoryActivity.class);
                            intent.putExtra("sxtbh", mList.get(position).getSxt_bh());
                            intent.putExtra("id", mList.get(position).getId());
                            // isMind is true only when the item's username equals the local
                            // user's, e.g. "a1" against "a1".
                            intent.putExtra("isMind", mList.get(position).getUsername().equals(userBean.getUsername()));
                            intent.putExtra("hf", mList.get(position).getHf());
                            intent.putExtra("lxts", mList.get(position).getLxts());
                            startActivity(intent);
                        });

                        mAdapter.setOnItemChildClickListener(( adapter,  view, position) -> {
                            if (view.getId() == R.id.jk_list_item_btn_more) {
                                showMenuPop(view, mList.get(position));
                            }
                        });
                        // The empty-state layout is attached only when the load returned zero
                        // items.
                        if (mList.size() == 0){
                            mAdapter.setEmptyView(R.layout.empty_view_sb, mRecyclerView);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorInfo) {
                // Errors only dismiss the dialog and show the message; the previous banner and
                // list stay on screen.
                if (getActivity() != null){
                    getActivity().runOnUiThread(()->{
                        mProbarDialog.dismiss();
                        LtBaseUtils.showErrorPrompt(errorInfo);
                    });
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void switchLayout(@NonNull View view){
        if (view.getId() == R.id.fragment_jk_btn_type){
            if (view.getTag().equals("1")){
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                mRecyclerView.setLayoutManager(layoutManager);
                ((ImageView)view).setImageResource(R.drawable.ic_view_headline_grey);
                view.setTag("2");
                if (mAdapter!=null){
                    mAdapter.setGrid(true);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(layoutManager);
                ((ImageView)view).setImageResource(R.drawable.ic_apps_grey);
                view.setTag("1");
                if (mAdapter!=null){
                    mAdapter.setGrid(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Edit opens Jk2DeviceInfoEditActivity for a result, so saving there triggers a reload through
     * onActivityResult; share opens Jk2ShareActivity with the item id as "jkid". Other menu items
     * do nothing.
     */
    private void showMenuPop(@NonNull View view, JkVideoBean bean) {
        if (getActivity() == null) return;
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.jk2_device_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()){
                case R.id.jk2_device_menu_edit:
                    Intent intent = new Intent(getActivity(), Jk2DeviceInfoEditActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("sbdqsj", bean.getSbdqsj());
                    startActivityForResult(intent, REQUEST_SB_INFO);
                    break;

                case R.id.jk2_device_menu_share:
                    Intent intent2 = new Intent(getActivity(), Jk2ShareActivity.class);
                    intent2.putExtra("jkid", bean.getId());
                    startActivity(intent2);
                    break;
            }
            return false;
        });
        popupMenu.show();
    }

    /**
     * The banner passes each element of mAdList as path, so the cast to AdBean relies on setImages
     * being given only AdBean objects. Loading is skipped once the activity is finishing.
     */
    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (context == null || getActivity() == null || getActivity().isFinishing()) return;
            AdBean bean = (AdBean) path;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(bean.getXt())
                    .into(imageView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mBanner is only set in initView, so the guard covers a start before the view exists.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SB_INFO){
            gbjk_lst();
        }
    }



    /**
     * 登录后刷新设备列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateLoginEvent event) {
        switch (event.getState()){
            case LOGGED:
                // Only the LOGGED state reloads the list, and only when the view has been created
                // and a local user is stored.
                if (mProbarDialog != null && Globle_Mode.getLocalUser(getActivity()) != null){
                    gbjk_lst();
                }
                break;
        }
    }
}
