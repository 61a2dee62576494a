/*
 * Shows the stored photos for the record whose id arrives in the launching intent, as a swipeable
 * pager with a "current/total" page label and a button that saves the current photo to the device.
 * onCreate binds the views and, when an id is present, calls kd_d_img. The success callback
 * decodes up to three base64 fields into imgsList and then, on the UI thread, attaches
 * PhotoPagerAdapter and a page listener that keeps imgPosition in step with the visible page. The
 * download button hands imgsList[imgPosition] to LoadImageAsync. onDestroy cancels any pending
 * save and recycles the bitmaps unless a save was still running.
 */
package org.linphone.activity.kd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.linphone.beans.kd.KdPointImgsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Kd;
import org.linphone.ui.MyViewPager;
import org.linphone.utils.FileUtils;
import org.linphone.utils.HttpUtils;
import org.linphone.utils.MD5Utils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览
 */
public class KdBitmapsActivity extends AppCompatActivity implements View.OnClickListener {
    
    private ProgressBar      mProbar;
    private MyViewPager      mViewPager;
    private TextView         mTextPage;            //页标
    private ImageView        mBtnBack;
    private ImageView        mBtnDownload;
    /**
     * Filled once by the success callback, in the order zp1, zp2, zp3, skipping blank fields, so
     * it holds 0 to 3 entries. Its indexes are the pager positions and the values of imgPosition,
     * and entries may be null, so readers check before use.
     */
    private List<Bitmap>     imgsList = new ArrayList<Bitmap>();
    private PhotoPagerAdapter    mAdapter;
    
    /**
     * -1 means the intent carried no id; initEvent then makes no request.
     */
    private int id = -1;
    /**
     * Starts at 0 to match the pager's first page and changes only in onPageSelected, so it stays
     * within imgsList's range.
     */
    private int imgPosition = 0;             //当前显示第几张图片
    /**
     * Kept so onDestroy can tell whether a save is still running and cancel it; each download
     * click replaces it with a new task.
     */
    private LoadImageAsync   loadImageAsync;
    private Bitmap  mDownloadBitmap;         //当前下载的图片
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kd_bitmaps);
        id = getIntent().getIntExtra("id", -1);
        initView();
        initEvent();
    }

    private void initView() {
        mProbar = findViewById(R.id.activity_kd_bitmaps_probar);
        mTextPage = findViewById(R.id.activity_kd_bitmaps_text_page);
        mBtnBack = findViewById(R.id.activity_kd_bitmaps_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnDownload = findViewById(R.id.activity_kd_bitmaps_btn_download);
        mBtnDownload.setOnClickListener(this);
        mViewPager = findViewById(R.id.activity_kd_bitmaps_viewpager);
    }

    private void initEvent() {
        if(id != -1){
            kd_d_img(id);
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_kd_bitmaps_btn_back:
                finish();
                break;

            case R.id.activity_kd_bitmaps_btn_download:
                // Clicks before any image has loaded do nothing, because imgsList is still empty.
                if(imgsList.size() > 0){
                    mDownloadBitmap = imgsList.get(imgPosition);
                    if(mDownloadBitmap != null){
                        ToastUtils.showToast(getApplicationContext(), "开始下载...");
                        // The name is the MD5 of the current millisecond time plus ".png", so
                        // clicks made in different milliseconds write separate files instead of
                        // overwriting one.
                        loadImageAsync = new LoadImageAsync(MD5Utils.encrypt("" + System.currentTimeMillis()) + ".png");
                        loadImageAsync.execute(mDownloadBitmap);
                    }
                }
                break;
        }
    }
  
    /**
     * Writes one bitmap to storage off the UI thread, then reports the result on the UI thread.
     */
    private class LoadImageAsync extends AsyncTask<Bitmap, Integer, Boolean> {
        private String fileName;
        
        public LoadImageAsync(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // onPostExecute builds the file URI from the same getFileSavePath arguments and
            // fileName, so both calls must stay identical or the broadcast would name a different
            // file.
            return new FileUtils().saveBitmap(Globle.getFileSavePath(getApplicationContext(),
                    4081), fileName, params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // The media scanner broadcast asks the system to index the new file so gallery
                // apps can list it.
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                localIntent.setData(Uri.fromFile(new File(Globle.getFileSavePath(
                        getApplicationContext(), 4081), fileName)));
                sendBroadcast(localIntent);
                ToastUtils.showToast(KdBitmapsActivity.this, "保存成功");
            } else {
                ToastUtils.showToast(KdBitmapsActivity.this, "保存失败");
            }
        }
    }

    /***查询档案图片
     * @param pid
     */
    private void kd_d_img(int pid){
        // Without a connection only the network toast is shown and no request is made.
        if(NetUtils.isConnected(getApplicationContext())){
            Globle_Kd.kd_d_img(getApplicationContext(), String.valueOf(pid),
                    new NormalDataCallbackListener<KdPointImgsBean>() {
                        
                        @Override
                        public void onSuccess(String key, KdPointImgsBean bean) {
                            // Each photo field is added only when non-null and non-empty, so
                            // positions shift past gaps: with only zp1 and zp3 set the pager has
                            // two pages and zp3 is at position 1.
                            if(bean.getZp1() != null && !bean.getZp1().equals("")){
                                imgsList.add(HttpUtils.base64ToBitmap(bean.getZp1()));
                            }
                            if(bean.getZp2() != null && !bean.getZp2().equals("")){
                                imgsList.add(HttpUtils.base64ToBitmap(bean.getZp2()));
                            }
                            if(bean.getZp3() != null && !bean.getZp3().equals("")){
                                imgsList.add(HttpUtils.base64ToBitmap(bean.getZp3()));
                            }
                            // The list is complete before this runnable is posted, so the adapter
                            // and the "1/n" label see the final count.
                            runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    // The adapter and listener are attached only when at least one
                                    // image exists; the label starts at "1/" because the pager
                                    // opens on position 0.
                                    if(imgsList != null && imgsList.size() != 0){
                                        mTextPage.setText("1/" + imgsList.size());
                                        mAdapter = new PhotoPagerAdapter();
                                        mViewPager.setAdapter(mAdapter);
                                        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            
                                            @Override
                                            public void onPageSelected(int arg0) {
                                                imgPosition = arg0;
                                                // Positions are zero-based, so the third page of
                                                // three reads "3/3".
                                                mTextPage.setText(String.valueOf(arg0 + 1) + "/" + imgsList.size());
                                            }
                                            
                                            @Override
                                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                                            }
                                            
                                            @Override
                                            public void onPageScrollStateChanged(int arg0) {
                                            }
                                        });
                                    }
                                    // The loading spinner is hidden whether or not any image was
                                    // found.
                                    mProbar.setVisibility(View.GONE);
                                }
                            });
                        }
                        
                        @Override
                        public void onError(final String msg) {
                            runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    // On failure the pager is left without an adapter and the
                                    // server's message is shown.
                                    mProbar.setVisibility(View.GONE);
                                    ToastUtils.showToast(getApplicationContext(), msg);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }
    
    //加载图片显示
    public class PhotoPagerAdapter extends PagerAdapter{  
  
        /**
         * Builds one zoomable page per entry in imgsList, in list order.
         */
        @Override  
        public int getCount() {  
            return imgsList.size();  
        }  
  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            container.removeView((View)object);  
        }  
        
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            
            View view = LayoutInflater.from(KdBitmapsActivity.this).inflate(R.layout.photo_pager_item, container, false);
            final ProgressBar proBar = view.findViewById(R.id.photo_pager_probar);
            PhotoView photoView = view.findViewById(R.id.photo_pager_layout_img);
            
            // Each page re-encodes its bitmap as PNG bytes for Glide; a null entry leaves the byte
            // array empty and it is still passed to Glide.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if(imgsList.get(position) != null){
                imgsList.get(position).compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            byte[] png = baos.toByteArray();
            
            // Each page has its own spinner, hidden only once Glide reports the image ready;
            // returning false in both callbacks lets Glide go on with its default handling, such
            // as placing the drawable into the view.
            Glide.with(KdBitmapsActivity.this).load(png).listener(new RequestListener<byte[], GlideDrawable>() {
                
                @Override
                public boolean onResourceReady(GlideDrawable arg0, byte[] arg1, Target<GlideDrawable> arg2, boolean arg3,
                        boolean arg4) {
                    proBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onException(Exception error, byte[] obj, Target<GlideDrawable> arg2, boolean arg3) {
                    return false;
                }
            }).into(photoView);
            
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;  
        }  
  
        @Override  
        public int getItemPosition(Object object) {  
            // POSITION_NONE makes the pager treat every existing page as gone on a data change, so
            // pages are rebuilt instead of reused.
            return POSITION_NONE;  
        }  
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // Pages are keyed by their own root view, which instantiateItem returns.
            return arg0 == arg1;  
        }  
    }  
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so the analytics can measure time spent on this
        // screen.
        MobclickAgent.onResume(this); //统计时长 
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is read before the task is cancelled and the reference cleared, because afterwards
        // there would be nothing left to check.
        boolean saving = loadImageAsync != null && loadImageAsync.getStatus() != AsyncTask.Status.FINISHED;
        if(loadImageAsync != null) {
            // cancel(true) interrupts the worker thread, and AsyncTask then skips onPostExecute,
            // so no toast or broadcast follows from a closed screen.
            loadImageAsync.cancel(true);
            loadImageAsync = null;
        }
        // The bitmaps are recycled only here, after the pages are torn down, and not while a save
        // may still be using them. Entries may be null, so each one is checked first.
        for (Bitmap bitmap : imgsList) {
            if(!saving && bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        }
        // Requests a collection after the bitmaps have been recycled.
        System.gc();
    }
}
