/*
 * Full-screen pager over the ImgsBean list passed under IMGS, starting at the "page" extra, with a
 * 1-based "n/total" counter. In FLAG_GOODS mode the download button is swapped for delete. Delete
 * posts UpdateGoodsPicsEvent with the caller's type and the current index, then removes that image
 * locally. Download runs LoadImageAsync to fetch the current image URL into a file and asks the
 * media scanner to index it. Both buttons act on imgPosition, which only the page listener
 * updates.
 */
package org.linphone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.PhotoPagerAdapter;
import org.linphone.beans.ImgsBean;
import org.linphone.event.UpdateGoodsPicsEvent;
import org.linphone.mode.Globle;
import org.linphone.ui.MyViewPager;
import org.linphone.utils.HttpUtils;
import org.linphone.utils.MD5Utils;
import org.linphone.utils.ToastUtils;

/**
 * 大图浏览页面
 */

public class PhotoActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String IMGS = "imgs";
    private TextView mTextPage;
    private ImageView mBtnBack,mBtnDownload,mBtnDelete;
    private MyViewPager mViewPager;

    /**
     * Index shown first, from the "page" extra (default 0) and applied with setCurrentItem once
     * the adapter is set.
     */
    private int page;
    private ArrayList<ImgsBean> listAllImgs;
    private PhotoPagerAdapter mAdapter;

    private int imgPosition;//当前显示的图片在整个图片数组中的位置
    /**
     * flag and type come from the intent, with -1 meaning absent. type is only forwarded in the
     * delete event.
     */
    private int flag = -1;
    private int type = -1;

    public final static int FLAG_GOODS = 1;
    public final static int TYPE_MS = 12;
    public final static int TYPE_SHOW = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        //注册订阅者
        EventBus.getDefault().register(this);
        page = getIntent().getIntExtra("page",0);
        listAllImgs = getIntent().getParcelableArrayListExtra(IMGS);
        flag = getIntent().getIntExtra("flag",-1);
        type = getIntent().getIntExtra("type",-1);
        initView();
        initEvent();
    }

    private void initView(){
        mTextPage = findViewById(R.id.activity_photo_text_page);
        mBtnBack = findViewById(R.id.activity_photo_btn_back);
        mBtnDownload = findViewById(R.id.activity_photo_btn_download);
        mBtnDelete = findViewById(R.id.activity_photo_btn_delete);
        // Goods mode shows delete and hides download; otherwise the layout's own visibilities
        // apply.
        if (flag == FLAG_GOODS){
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDownload.setVisibility(View.GONE);
        }

        // With a null or empty list no adapter is created. The delete and download handlers check
        // the same condition before touching the list.
        if (listAllImgs != null && listAllImgs.size() != 0){
            mTextPage.setText("1/"+listAllImgs.size());
            mViewPager = findViewById(R.id.activity_photo_viewpager);
            mAdapter = new PhotoPagerAdapter(this,listAllImgs);
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    imgPosition = position;
                    // The counter is 1-based: position 2 of a 5-image list shows "3/5".
                    mTextPage.setText(String.valueOf(position + 1) + "/" + listAllImgs.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setCurrentItem(page);
        }

        mBtnBack.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    private void initEvent(){

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateGoodsPicsEvent event) {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_photo_btn_back:
                finish();
                break;
            case R.id.activity_photo_btn_delete:
                if (listAllImgs == null || listAllImgs.size() == 0){
                    break;
                }
                // 发布对应数据
                EventBus.getDefault().post(new UpdateGoodsPicsEvent(type,imgPosition));
                listAllImgs.remove(imgPosition);
                mAdapter.notifyDataSetChanged();
                if (listAllImgs.size()>0){
                    mTextPage.setText(String.valueOf(imgPosition + 1) + "/" + listAllImgs.size());
                }else {
                    // Deleting the last image closes the viewer.
                    finish();
                }
                break;
            case R.id.activity_photo_btn_download:
                if (listAllImgs == null || listAllImgs.size() == 0){
                    break;
                }
                savePicture(imgPosition);
                break;
        }
    }

    private void savePicture(int position){
        // The button stays disabled until onPostExecute re-enables it, so repeated taps cannot
        // start overlapping downloads.
        mBtnDownload.setClickable(false);
        ToastUtils.showToast(PhotoActivity.this,"开始下载...");
        // The file name is MD5Utils.encrypt of the current millis plus ".jpg", so each save gets a
        // new name.
        String fileName = MD5Utils.encrypt(""+System.currentTimeMillis())+".jpg";
        LoadImageAsync async = new LoadImageAsync(fileName);
        async.execute(listAllImgs.get(position).getImg());
    }

    /**
     * Carries the target file name so onPostExecute can rebuild the saved path for the media scan.
     */
    private class LoadImageAsync extends AsyncTask<String,Integer,Boolean> {
        String fileName;

        public LoadImageAsync(String fileName){
            this.fileName = fileName;
        }
        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a background thread and returns HttpUtils.downloadFile's result for the
            // image URL in params[0], saved under the directory from Globle.getFileSavePath.
            return HttpUtils.downloadFile(Globle.getFileSavePath(getApplicationContext(),4081),fileName,params[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the main thread, so the button and toasts can be touched here.
            mBtnDownload.setClickable(true);
            if (aBoolean){
                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Rebuilds the same directory and file name used for the download, so the scanner
                // indexes exactly the saved file.
                Uri uri = Uri.fromFile(new File(Globle.getFileSavePath(getApplicationContext(),4081),fileName));
                intent.setData(uri);
                sendBroadcast(intent);

                ToastUtils.showToast(PhotoActivity.this,"保存成功");
            }else {
                ToastUtils.showToast(PhotoActivity.this,"保存失败");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册订阅者
        EventBus.getDefault().unregister(this);
    }
}
