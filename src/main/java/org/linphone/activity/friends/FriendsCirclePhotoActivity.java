/*
 * Shows the images of one friends-circle post full screen in a swipeable pager, with the post's
 * date, text, like count and comment count around it. The post arrives as the parcelable "data"
 * extra, and onCreate fills mBean and listAllImgs before it calls initDialog, initView and
 * initEvent, in that order: the dialogs read isSelf, the pager reads the image list, and initEvent
 * writes into views that initView looked up. Likes, comments and deletion go through Globle_Mode,
 * and their results come back as EventBus events that this activity also subscribes to, so its
 * handlers change mBean and redraw the counts. The bottom menu's download item saves the current
 * page's image through LoadImageAsync.
 */
package org.linphone.activity.friends;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.PhotoPager2Adapter;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.friends.FriendsCircleBean;
import org.linphone.event.UpdateFriendsCircleDelEvent;
import org.linphone.event.UpdateFriendsCircleDzEvent;
import org.linphone.event.UpdateFriendsCirclePlEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.MenuBottomDialog;
import org.linphone.ui.MyViewPager;
import org.linphone.utils.HttpUtils;
import org.linphone.utils.MD5Utils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class FriendsCirclePhotoActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mBtnBack,mBtnDownload;
    private TextView mTextDate,mTextPage,mTextContent,mTextDzCount,mTextPlCount,mTextDz;
    private ImageView mImgDz;
    private LinearLayout mBtnDz,mBtnCommentDetail;
    private TextView mBtnPl;

    private FriendsCircleBean mBean;
    private List<ImgsBean> listAllImgs;
    private PhotoPager2Adapter mAdapter;

    private UserBean mUserBean;
    /**
     * Set once in onCreate by comparing the post's author with the local user, and read only by
     * initDialog to decide whether the delete item is offered.
     */
    private boolean isSelf = false;//是否是自己的

    //弹出框
    private MaterialDialog mCommentDialog;//评论会话框
    private MenuBottomDialog mBottomDialog;//底部弹窗Dialog

    private MyViewPager mViewPager;
    /**
     * Index of the page now shown. It starts at 0 and is updated by onPageSelected, and the
     * download item uses it to pick which image URL to fetch.
     */
    private int imgPosition;

    /**
     * Set true by handleDzView when the local user's name is among the likes, and cleared only
     * when a like-removal event arrives. onClick reads it to choose between removing and adding a
     * like.
     */
    boolean isDz = false;//自己是否已经点赞
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_friends_circle_photo);
        //注册监听
        EventBus.getDefault().register(this);
        mBean = this.getIntent().getParcelableExtra("data");
        if (mBean!=null){
            isSelf = (mBean.getUsername().equals(Globle_Mode.getLocalUser(getApplicationContext()).getUsername())?true:false);
            listAllImgs = mBean.getImgs();
        }
        initDialog();
        initView();
        initEvent();
    }

    private void initDialog() {
        //底部弹窗Dialog
        mBottomDialog = new MenuBottomDialog(FriendsCirclePhotoActivity.this);
        mBottomDialog.addItem(R.drawable.ic_download_black,"下载图片");
        // The switch below matches menu items by their label text, so each label passed to addItem
        // must equal its case string exactly.
        if (isSelf)//是自己的话 加上删除
            mBottomDialog.addItem(R.drawable.ic_delete_grey,"删除");
        mBottomDialog.setOnItemMenuClickListener(new MenuBottomDialog.OnItemMenuClickListener() {
            @Override
            public void onItemClick(View view, String text) {
                switch (text){
                    case "删除"://删除
                        new MaterialDialog.Builder(FriendsCirclePhotoActivity.this)
                                .title("删除")
                                .content("确定要删除该条？")
                                .negativeText("取消")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Runs only after the user confirms. On success pyq_del
                                        // posts a delete event, and the handler for that event
                                        // closes this activity.
                                        pyq_del(mBean.getId());
                                    }
                                }).build().show();
                        break;
                    case "下载图片"://下载图片

                        // The file name is the MD5 of the current time in milliseconds plus
                        // ".jpg", so repeated downloads get new names rather than overwriting. The
                        // URL comes from the image on the page now shown.
                        new LoadImageAsync(MD5Utils.encrypt(""+System.currentTimeMillis())+".jpg" )
                                .execute(listAllImgs.get(imgPosition).getImg());
                        break;
                }
            }
        });
        mBottomDialog.build();

        //评论弹出
        mCommentDialog = new MaterialDialog.Builder(FriendsCirclePhotoActivity.this).title("评论").inputType(InputType.TYPE_CLASS_TEXT).inputRangeRes(1, 70, R.color.colorJ)
                .input("输入评论...", null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        pyqpj_add(mBean.getId(),"1",input.toString());
                    }
                }).negativeText("取消").build();
    }
    private void initView() {
        mUserBean = Globle_Mode.getLocalUser(getApplicationContext());
        mTextDate = findViewById(R.id.activity_friends_circle_photo_text_date);
        mTextPage = findViewById(R.id.activity_friends_circle_photo_text_page);
        mTextContent = findViewById(R.id.activity_friends_circle_photo_text_content);
        mTextDzCount = findViewById(R.id.activity_friends_circle_photo_text_dz_count);
        mTextPlCount = findViewById(R.id.activity_friends_circle_photo_text_pl_count);
        mImgDz = findViewById(R.id.activity_friends_circle_photo_img_dz);
        mTextDz = findViewById(R.id.activity_friends_circle_photo_text_dz);
        mBtnBack = findViewById(R.id.activity_friends_circle_photo_btn_back);
        mBtnBack.setOnClickListener(this);
        mBtnDownload = findViewById(R.id.activity_friends_circle_photo_btn_download);
        mBtnDownload.setOnClickListener(this);
        mBtnDz = findViewById(R.id.activity_friends_circle_photo_btn_dz);//点赞
        mBtnDz.setOnClickListener(this);
        mBtnPl = findViewById(R.id.activity_friends_circle_photo_btn_pl);
        mBtnPl.setOnClickListener(this);
        mBtnCommentDetail = findViewById(R.id.activity_friends_circle_photo_btn_comment_detail);
        mBtnCommentDetail.setOnClickListener(this);

        // The pager and its listener are set up only when the post has at least one image. The
        // counter is 1-based: with 3 images it starts at "1/3", and selecting page index 2 shows
        // "3/3".
        if (listAllImgs!=null && listAllImgs.size()!=0){
            mTextPage.setText("1"+"/"+listAllImgs.size());

            mViewPager = findViewById(R.id.activity_friends_circle_photo_viewpager);
            mAdapter = new PhotoPager2Adapter(this,listAllImgs);
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    imgPosition = i;
                    mTextPage.setText(String.valueOf(i+1)+"/"+listAllImgs.size());

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            mViewPager.setCurrentItem(0);
        }
    }
    private void initEvent() {
        if (mBean!=null){
            mTextDate.setText(mBean.getFbsj());
            // A post with no text hides the content view instead of showing an empty line.
            if (TextUtils.isEmpty(mBean.getNr()))
                mTextContent.setVisibility(View.GONE);
            else
                mTextContent.setText(mBean.getNr());

            handleDzView();
            handlePlView();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_friends_circle_photo_btn_back://返回
                finish();
                break;
            case R.id.activity_friends_circle_photo_btn_dz://点赞
                // Tapping toggles the like. When already liked, getDzId looks up the local user's
                // like record, and 0 means none was found, so no request is sent. Otherwise a like
                // is added with type "0" and empty content.
                if (isDz){
                    int dzId = getDzId();
                    if (dzId==0)
                        return;
                    pyqpj_del(dzId);
                }else {
                    pyqpj_add(mBean.getId(),"0","");
                }
                break;
            case R.id.activity_friends_circle_photo_btn_pl://会话框
                mCommentDialog.show();
                break;
            case R.id.activity_friends_circle_photo_btn_comment_detail:
                // Passes the same bean to the detail screen.
                Intent intent = new Intent(FriendsCirclePhotoActivity.this,FriendsCircleDetailActivity.class);
                intent.putExtra("data",mBean);
                startActivity(intent);
                break;
            case R.id.activity_friends_circle_photo_btn_download://下载
                mBottomDialog.show();
                break;
        }
    }
    /**
     * Adds a like or a comment for post parentId. On success msg carries the new record's id,
     * which is parsed as an int. A PlBean or DzBean is then built for the local user and posted as
     * an event. This activity's own subscriber appends it to mBean, so the counts change only
     * through that event round trip. On failure msg is shown as a toast, and with no connection
     * nothing is sent.
     */
    private void pyqpj_add(String parentId,final String pjlx,final String pjnr){
        if (NetUtils.isConnected(getApplicationContext()))
            Globle_Mode.pyqpj_add(getApplicationContext(), parentId, pjlx, pjnr, new BaseDataCallbackListener() {
                @Override
                public void callBack(final boolean isOk, final String msg) {
                    // The bean building, toast and event posting run on the UI thread, because the
                    // thread that calls the callback is not known here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOk){
                                if (pjlx.equals("1")){
                                    FriendsCircleBean.PlBean bean = new FriendsCircleBean.PlBean();
                                    bean.setId(Integer.valueOf(msg));
                                    // The display name is the nickname when it is non-empty and
                                    // the username otherwise; for example, an empty nickname with
                                    // username "u1" gives "u1".
                                    bean.setBz((TextUtils.isEmpty(mUserBean.getNc())?mUserBean.getUsername():mUserBean.getNc()));
                                    bean.setNc((TextUtils.isEmpty(mUserBean.getNc())?mUserBean.getUsername():mUserBean.getNc()));
                                    bean.setUsername(mUserBean.getUsername());
                                    bean.setPjnr(pjnr);
                                    ToastUtils.showToast(getApplicationContext(),"评论成功");
                                    EventBus.getDefault().post(new UpdateFriendsCirclePlEvent(7557,mBean.getId(),bean));
                                }else
                                {
                                    FriendsCircleBean.DzBean bean = new FriendsCircleBean.DzBean();
                                    bean.setId(Integer.valueOf(msg));
                                    bean.setBz((TextUtils.isEmpty(mUserBean.getNc())?mUserBean.getUsername():mUserBean.getNc()));
                                    bean.setNc((TextUtils.isEmpty(mUserBean.getNc())?mUserBean.getUsername():mUserBean.getNc()));
                                    bean.setUsername(mUserBean.getUsername());
                                    EventBus.getDefault().post(new UpdateFriendsCircleDzEvent(7457,mBean.getId(),bean));
                                }
                            }else
                                ToastUtils.showToast(getApplicationContext(),msg);

                        }
                    });

                }

                @Override
                public void networkError() {

                }

                @Override
                public void networkConttionTimeOut() {

                }
            });
        else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }


    /**
     * Deletes the whole post. Success posts an UpdateFriendsCircleDelEvent with the post id, and
     * the subscriber for that event finishes this activity. Failure shows the returned message on
     * the UI thread.
     */
    private void pyq_del(final String id){
        if (NetUtils.isConnected(getApplicationContext())){
            Globle_Mode.pyq_del(getApplicationContext(), id, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isOk, final String msg) {
                    if (isOk){
                        // Posted straight from the callback. The handler is declared with
                        // ThreadMode.MAIN, so EventBus delivers it on the main thread anyway.
                        EventBus.getDefault().post(new UpdateFriendsCircleDelEvent(id));
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(),msg);
                            }
                        });

                    }
                }
                @Override
                public void networkError() {

                }

                @Override
                public void networkConttionTimeOut() {

                }
            });
        }else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }



    /**
     * Removes the like with record id dzId. On success it posts flag 7456 with a DzBean carrying
     * only that id, which is enough because the handler matches likes by id alone.
     */
    private void pyqpj_del(final int dzId){
        if (NetUtils.isConnected(getApplicationContext()))
            Globle_Mode.pyqpj_del(getApplicationContext(), String.valueOf(dzId), new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isOk, final String msg) {
                    if (isOk){
                        FriendsCircleBean.DzBean db = new FriendsCircleBean.DzBean();
                        db.setId(dzId);
                        EventBus.getDefault().post(new UpdateFriendsCircleDzEvent(7456,mBean.getId(),db));
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getApplicationContext(),msg);
                            }
                        });
                    }
                }
                @Override
                public void networkError() {
                }

                @Override
                public void networkConttionTimeOut() {

                }
            });
        else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }
    //设置点赞状态
    private void handleDzView(){
        // Scans every like for the local username, so isDz can only become true here. The heart
        // icon and label then follow isDz.
        String username = mUserBean.getUsername();
        if (mBean.getDz()!=null && mBean.getDz().size()>0){
            for (FriendsCircleBean.DzBean dz:mBean.getDz()){
                if (dz.getUsername().equals(username))
                    isDz = true;
            }
        }
        if (isDz){
            mImgDz.setImageResource(R.drawable.ic_heart_white_full);
            mTextDz.setText("取消");
        }
        else{
            mImgDz.setImageResource(R.drawable.ic_heart_white);
            mTextDz.setText("赞");
        }
        // An empty like list shows a blank count rather than "0"; two likes show "2". handlePlView
        // applies the same rule to comments.
        if (mBean.getDz()!=null && mBean.getDz().size()>0){
            mTextDzCount.setText("" + mBean.getDz().size());
        }else
            mTextDzCount.setText("");
    }

    private void handlePlView() {
        if (mBean.getPl()!=null && mBean.getPl().size()>0){
            mTextPlCount.setText("" + mBean.getPl().size());
        }else
            mTextPlCount.setText("");
    }

    /**
     * Returns the id of the last like in the list whose username matches the local user, or 0 when
     * there are no likes or none match.
     */
    private int getDzId() {
        String username = mUserBean.getUsername();
        int id = 0;
        if (mBean.getDz()!=null && mBean.getDz().size()>0){
            for (FriendsCircleBean.DzBean dz : mBean.getDz()) {
                if (dz.getUsername().equals(username))
                    id = dz.getId();
            }
        }
        return id;
    }
    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销监听
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any post-deletion event closes the viewer, whatever id it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCircleDelEvent event){
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCircleDzEvent event){
        // Flag 7456 removes the first like with the event's id and clears isDz. The break stops
        // the for-each loop right after remove, which would otherwise throw
        // ConcurrentModificationException on the next step. Every other flag, such as 7457 from
        // pyqpj_add, appends the event's bean.
        if (event.getFlag() == 7456){//取消
            isDz = false;
            for (FriendsCircleBean.DzBean dz:mBean.getDz()){
                if (dz.getId()==event.getDb().getId()) {
                    mBean.getDz().remove(dz);
                    break;
                }
            }
        }else
            mBean.getDz().add(event.getDb());

        handleDzView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCirclePlEvent event){
        // Flag 7556 removes the first comment whose id matches, breaking out for the same
        // iteration reason. Any other flag, such as 7557 from pyqpj_add, appends the comment, and
        // the count is then redrawn.
        if (event.getFlag() == 7556){//删除
            for (FriendsCircleBean.PlBean pl:mBean.getPl()){
                if (pl.getId()==event.getPb().getId()) {
                    mBean.getPl().remove(pl);
                    break;
                }
            }
        }else
            mBean.getPl().add(event.getPb());
        handlePlView();
    }


    /**
     * Downloads the URL passed to execute on a background thread into the directory from
     * Globle.getFileSavePath with the given file name. It reports the boolean result from
     * HttpUtils.downloadFile on the main thread in onPostExecute.
     */
    private class LoadImageAsync extends AsyncTask<String, Integer, Boolean> {

        String fileName;
        public  LoadImageAsync(String name)
        {
            super();
            this.fileName = name;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return HttpUtils.downloadFile(Globle.getFileSavePath(getApplicationContext(),4081),fileName, strings[0]);
        }

        @Override
        protected void onPostExecute(final Boolean aBoolean) {
            mBtnDownload.setClickable(true);
            if (aBoolean)
            {
                // Asks the media scanner to index the new file so that gallery apps can see it.
                // The path is built from the same directory and name used for the download.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile( new File(Globle.getFileSavePath(getApplicationContext(),4081),fileName));
                intent.setData(uri);
                sendBroadcast(intent);
                ToastUtils.showToast(FriendsCirclePhotoActivity.this,"保存成功");
            }
            else ToastUtils.showToast(FriendsCirclePhotoActivity.this,"保存失败");
        }
    }
}
