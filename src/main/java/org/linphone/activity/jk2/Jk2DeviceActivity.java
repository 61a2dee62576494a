/*
 * Shows the current user's monitoring devices in a list under an advert banner. gbjk_lst fetches
 * the adverts and devices in one Globle_Jk call, refills both lists, and builds a new
 * JkListAdapter. The type button switches the RecyclerView between a linear list and a two-column
 * grid, and gbjk_lst reads the current layout manager so a reload keeps the chosen mode. A row tap
 * opens the record screen, and the row's more button opens a menu for editing or sharing. A
 * successful return from the edit screen triggers a reload.
 */
package org.linphone.activity.jk2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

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

public class Jk2DeviceActivity extends BaseActivity2 implements View.OnClickListener{

    private Toolbar mToolbar;
    private ImageView mBtnType;
    private RecyclerView mRecyclerView;
    private Banner mBanner;

    /**
     * These are the backing lists for the adapter and the banner. They are cleared and refilled in
     * place on each load, and click handlers index into mList by adapter position.
     */
    private List<JkVideoBean> mList = new ArrayList<>();
    private List<AdBean> mAdList = new ArrayList<>();

    private ProbarDialog mProbarDialog;

    private JkListAdapter mAdapter;

    /**
     * Request code for the device edit screen, matched in onActivityResult to decide whether to
     * reload.
     */
    private static final int REQUEST_SB_INFO = 1366;

    @Override
    public int getLayoutId() {
        return R.layout.activity_jk2_device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    public void initView() {

        mProbarDialog = new ProbarDialog(this);

        mToolbar = findViewById(R.id.activity_jk_main_toolbar);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mToolbar.setTitle("视频监控");

        mBtnType = findViewById(R.id.activity_jk_main_btn_type);
        mBtnType.setOnClickListener(this);

        mBanner = findViewById(R.id.activity_jk_main_banner);
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        // GlideImageLoader casts each banner item to AdBean, so only AdBean lists may be passed to
        // setImages.
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setDelayTime(3000);
        mBanner.setOnBannerListener(position -> {

        });

        mRecyclerView = findViewById(R.id.activity_jk_main_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list starts as a linear list; onClick treats a tag of "1" as the linear state.
        mRecyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void initEvent() {

        gbjk_lst();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_jk_main_btn_type:
                // The tag records the current mode: "1" means linear, so the tap switches to a
                // two-column grid and stores "2", and the next tap switches back. The button's tag
                // must be non-null for this comparison.
                if (v.getTag().equals("1")){
                    GridLayoutManager manager = new GridLayoutManager(this,2);
                    mRecyclerView.setLayoutManager(manager);
                    ((ImageView)v).setImageResource(R.drawable.ic_view_headline_grey);
                    v.setTag("2");
                    // The adapter is null until the first load succeeds; the new layout manager
                    // still applies, and gbjk_lst later reads it when building the adapter.
                    if (mAdapter != null){
                        mAdapter.setGrid(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    mRecyclerView.setLayoutManager(layoutManager);
                    ((ImageView)v).setImageResource(R.drawable.ic_apps_grey);
                    v.setTag("1");
                    if (mAdapter != null){
                        mAdapter.setGrid(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void gbjk_lst(){
        UserBean bean = Globle_Mode.getLocalUser(getApplicationContext());
        // A missing local user takes the else branch too, so it shows the same network toast and
        // nothing loads.
        if (bean != null && NetUtils.isConnected(getApplicationContext())){
            mProbarDialog.show();
            Globle_Jk.gbjk_lst(getApplicationContext(), bean.getUsername(), new NormalDataCallbackListener<JkMainBean>() {
                @Override
                public void onSuccess(String msg, JkMainBean hometxtBean) {
                    // Both lists are refilled on the callback thread before the UI work is posted.
                    mAdList.clear();
                    mAdList.addAll(hometxtBean.getAdv());
                    mList.clear();
                    mList.addAll(hometxtBean.getList());
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        mBanner.setImages(mAdList);
                        mBanner.start();

                        UserBean bean1 = Globle_Mode.getLocalUser(getApplicationContext());

                        // A new adapter is built on every load, so listeners and the grid flag are
                        // set again each time.
                        mAdapter = new JkListAdapter(mList,bean1.getUsername());
                        // Copies the current layout mode into the new adapter, so a reload after
                        // switching to grid still draws grid items.
                        mAdapter.setGrid(mRecyclerView.getLayoutManager() instanceof GridLayoutManager);
                        mRecyclerView.setAdapter(mAdapter);

                        mAdapter.setOnItemClickListener((adapter, view, position) -> {
                            Intent intent = new Intent(Jk2DeviceActivity.this,JkRecordActivity.class);
                            intent.putExtra("id",mList.get(position).getId());
                            // isMind is true only when the device's owner name equals the
                            // logged-in username.
                            intent.putExtra("isMind",mList.get(position).getUsername().equals(bean1.getUsername()));
                            intent.putExtra("lxts",mList.get(position).getLxts());
                            intent.putExtra("name",mList.get(position).getName());
                            startActivity(intent);
                        });
                        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                            switch (view.getId()){
                                case R.id.jk_list_item_btn_more:
                                    showMenuPop(view,mList.get(position));
                                    break;
                            }
                        });

                        // The empty placeholder is attached only when the load returned no
                        // devices.
                        if (mList.size() == 0){
                            mAdapter.setEmptyView(R.layout.empty_view_2, mRecyclerView);
                        }

                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        ToastUtils.showToast(getApplicationContext(),msg);
                        // A failed load closes the screen instead of leaving an empty list.
                        finish();
                    });
                }
            });

        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void showMenuPop(View v,JkVideoBean bean) {
        PopupMenu popupMenu = new PopupMenu(this,v);
        popupMenu.getMenuInflater().inflate(R.menu.jk2_device_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.jk2_device_menu_edit:
                    Intent intent = new Intent(this, Jk2DeviceInfoEditActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("sbdqsj", bean.getSbdqsj());
                    // Started for a result so that a successful edit reloads the list through
                    // onActivityResult.
                    startActivityForResult(intent,REQUEST_SB_INFO);
                    break;
                case R.id.jk2_device_menu_share:
                    Intent intent1 = new Intent(this,Jk2ShareActivity.class);
                    intent1.putExtra("jkid",bean.getId());
                    startActivity(intent1);
                    break;
            }
            // Returning false reports that the click was not consumed; both items have already
            // started their screen.
            return false;
        });
        popupMenu.show();
    }


    private class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Skips loading once the activity is finishing, because Glide cannot start a load for
            // a destroyed activity.
            if (!Jk2DeviceActivity.this.isFinishing()){
                AdBean itemClassBean = (AdBean) path;
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(Jk2DeviceActivity.this).load(itemClassBean.getXt()).into(imageView);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBanner != null){
            // Banner auto-play runs only while the screen is in the foreground and stops in
            // onPause.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an edit that returned RESULT_OK triggers a reload; a cancelled edit or any other
        // request code leaves the list as it is.
        if (resultCode == RESULT_OK){
            if (requestCode == REQUEST_SB_INFO){
                gbjk_lst();
            }
        }
    }
}
