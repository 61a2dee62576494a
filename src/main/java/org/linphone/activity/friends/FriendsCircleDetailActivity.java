/*
 * Shows one post, passed in the launching Intent under "data", and lets the user like, comment on
 * or delete it. initView finds the views, hands the post's getDz list to the praise view and its
 * getPl list to the comment adapter, and builds the emoticon grid; initEvent then fills text,
 * photos, a video thumbnail and the delete button from the bean. Network actions go through
 * Globle_Mode, and on success they post EventBus events that this activity subscribes to itself,
 * so the lists on screen change in the onEvent handlers rather than in the callbacks. onResume
 * sizes the emoticon grid from a stored keyboard height and re-attaches a layout listener that
 * measures the soft keyboard.
 */
package org.linphone.activity.friends;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.BiaoQingAdapter;
import org.linphone.adapter.CommentsAdapter;
import org.linphone.adapter.PhotoAdapter2;
import org.linphone.base.BaseActivity;
import org.linphone.beans.MenuItem;
import org.linphone.beans.UserBean;
import org.linphone.beans.friends.FriendsCircleBean;
import org.linphone.beans.oa.AddressBean;
import org.linphone.event.UpdateFriendsCircleDelEvent;
import org.linphone.event.UpdateFriendsCircleDzEvent;
import org.linphone.event.UpdateFriendsCirclePlEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.AnimatedGifDrawable;
import org.linphone.ui.AnimatedImageSpan;
import org.linphone.ui.ClickShowMoreLayout;
import org.linphone.ui.EmoticonUtil;
import org.linphone.ui.ForceClickImageView;
import org.linphone.ui.MenuHorizontalPopupWindow;
import org.linphone.ui.praiselist.PraiseListView;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.FileManager;
import org.linphone.utils.NetUtils;
import org.linphone.utils.SPUtils;
import org.linphone.utils.TimeFormatUtils;
import org.linphone.utils.ToastUtils;
import org.linphone.utils.VideoFrameImageLoader;

/**
 * Acts as the click listener for each view registered in initView; onClick tells them apart by
 * view id.
 */
public class FriendsCircleDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read once in onCreate; its getDz and getPl lists are edited in place by the network
     * callbacks and event handlers, and the views are refreshed from those same lists rather than
     * from new ones.
     */
    private FriendsCircleBean mBean;

    private LinearLayout mLayoutRoot, mLayoutComment;
    private TextView mTextName, mTextDate, mTextAddress, mBtnDelete;
    private ClickShowMoreLayout mTextContent;
    private ForceClickImageView mImgIcon;
    private ImageView mImgVideo, mBtnComment;
    private PraiseListView mPraiseListView;
    private RecyclerView mCommentRecycler, mPhotoRecycler;
    private CommentsAdapter mCommentAdapter;
    private PhotoAdapter2 mPhotoAdapter;
    private MenuHorizontalPopupWindow mPop;
    private RelativeLayout mLayoutVideo;
    private ImageView mBtnBiaoqing;
    private GridView mGridView;
    private EditText mEditComment;
    private Button mBtnSend;
    private BiaoQingAdapter biaoQingAdapter;
    private UserBean mUserBean;
    private InputMethodManager imm;
    /**
     * String form of the id of the current user's entry in getDz, set by initPopWin; when several
     * entries match, the last one scanned wins. It is what pyqpj_del receives when the first menu
     * item is chosen.
     */
    private String dzId;
    private ScrollView mScrollView;
    /**
     * One AnimatedImageSpan per emoticon asset, in the same order as the grid's bitmaps;
     * EmoticonUtil.parse uses it to turn inserted tokens into spans. It stays null if listing the
     * assets throws, because that happens before the list is created.
     */
    private ArrayList<AnimatedImageSpan> gifList;

    //第一次进入 fasle才去获取并设置键盘高度
    private boolean isFirstEnter = true;
    //isFirstSet 防止重复设置标识 true设置
    private boolean isFirstSet = true;
    //默认键盘与表情区域高度差
    private int distance = 0;
    /**
     * Pixel height loaded from SPUtils under "keyboard_height", where 0 means nothing has been
     * stored; new measurements are compared against it before being saved.
     */
    private int keyboardHeight;
    /**
     * Kept so onResume can remove the previous listener before adding a new one; without that,
     * each resume would stack another listener on the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_circle_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("详情");
        // Registered before any network call can post, so the onEvent handlers below receive this
        // activity's own events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must be read before initView, which already uses mBean for the praise list, the comment
        // adapter and the photo adapter.
        mBean = getIntent().getParcelableExtra("data");
        initView();
        initEvent();

    }

    @Override
    public void initView() {
        // The local user decides whether the delete button is shown and supplies the name and
        // username on new comment and like entries.
        mUserBean = Globle_Mode.getLocalUser(getApplicationContext());
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        mTextContent = findViewById(R.id.activity_friends_circle_detail_text_content);
        mLayoutVideo = findViewById(R.id.activity_friends_circle_detail_layout_video);
        mTextDate = findViewById(R.id.activity_friends_circle_detail_text_date);
        mEditComment = findViewById(R.id.activity_friends_circle_detail_edit_content);
        mLayoutComment = findViewById(R.id.activity_friends_circle_detail_layout_comment);
        mLayoutRoot = findViewById(R.id.activity_friends_circle_detail_layout_root);
        mLayoutRoot.setOnClickListener(this);
        mTextName = findViewById(R.id.activity_friends_circle_detail_text_name);
        mTextName.setOnClickListener(this);
        mImgIcon = findViewById(R.id.activity_friends_circle_detail_img_icon);
        mImgIcon.setOnClickListener(this);
        mTextAddress = findViewById(R.id.activity_friends_circle_detail_text_address);
        mTextAddress.setOnClickListener(this);
        mImgVideo = findViewById(R.id.activity_friends_circle_detail_img_video);
        mImgVideo.setOnClickListener(this);
        mBtnComment = findViewById(R.id.activity_friends_circle_detail_btn_comment);
        mBtnComment.setOnClickListener(this);
        mBtnSend = findViewById(R.id.activity_friends_circle_detail_btn_send);
        mBtnSend.setOnClickListener(this);
        mBtnDelete = findViewById(R.id.activity_friends_circle_detail_btn_delete);
        mBtnDelete.setOnClickListener(this);
        mScrollView = findViewById(R.id.activity_friends_circle_detail_scrollview);
        // Any touch that starts on the scroll view hides the emoticon grid; returning false lets
        // the scroll view still receive the gesture and scroll.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mGridView.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        // Gaining focus hides the grid, so the grid and the soft keyboard are not both shown once
        // the field is tapped.
        mEditComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    mGridView.setVisibility(View.GONE);
            }
        });
        mPraiseListView = findViewById(R.id.activity_friends_circle_detail_list_praise);
        // position indexes the same getDz list given to setDatas, so the tapped row opens the
        // profile of that entry's username through FriendDetailActivity.
        mPraiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(FriendsCircleDetailActivity.this, FriendDetailActivity.class);
                intent.putExtra("isLoadById", true);
                intent.putExtra("hyhy", mBean.getDz().get(position).getUsername());
                startActivity(intent);
            }
        });
        mPraiseListView.setDatas(mBean.getDz());
        mCommentRecycler = findViewById(R.id.activity_friends_circle_detail_recycler_comment);
        // Vertical scrolling is switched off so the list lays out every row inside the outer
        // ScrollView, which then does all the scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCommentRecycler.setLayoutManager(layoutManager);
        mCommentAdapter = new CommentsAdapter(this, mBean.getId(), mBean.getPl());
        mCommentRecycler.setAdapter(mCommentAdapter);
        // Any child click in a comment row opens the profile of that comment's username, looked up
        // by position in getPl.
        mCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(FriendsCircleDetailActivity.this, FriendDetailActivity.class);
                intent.putExtra("isLoadById", true);
                intent.putExtra("hyhy", mBean.getPl().get(position).getUsername());
                startActivity(intent);
            }
        });
        mPhotoRecycler = findViewById(R.id.activity_friends_circle_detail_recycler_view);
        // Three-column photo grid, with scrolling disabled for the same reason as the comment
        // list.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mPhotoRecycler.setLayoutManager(layoutManager1);
        mPhotoAdapter = new PhotoAdapter2(this, (ArrayList) mBean.getImgs());
        mPhotoRecycler.setAdapter(mPhotoAdapter);
        mEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables sending, whitespace included; for example "  " has
                // length 2 and enables the button, while clearing the field disables it again.
                if (s.toString().length() > 0) {
                    mBtnSend.setEnabled(true);
                } else {
                    mBtnSend.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mBtnBiaoqing = findViewById(R.id.activity_friends_circle_detail_btn_biaoqing);
        mBtnBiaoqing.setOnClickListener(this);
        mGridView = findViewById(R.id.activity_friends_circle_detail_gridview);
        // Each file under the "emoticon" asset folder is decoded once into a Bitmap for the grid
        // and wrapped in an animated span for gifList. If listing or opening an asset throws
        // IOException, the loop stops and the grid is left without an adapter.
        ArrayList<Bitmap> imgList = null;
        try {
            AssetManager am = getResources().getAssets();
            String[] names = am.list("emoticon");
            imgList = new ArrayList<>();
            gifList = new ArrayList<>();
            Bitmap src;
            // Grid position i shows the bitmap from names[i], and the click handler inserts
            // EmoticonUtil.emoticonData[i], so the two are paired only by index.
            for (int i = 0; i < names.length; i++) {
                InputStream in = am.open("emoticon/" + names[i]);
                src = BitmapFactory.decodeStream(in);
                in.close();
                imgList.add(src);
                AnimatedGifDrawable drawable = new AnimatedGifDrawable(this.getApplicationContext(), src, null);
                AnimatedImageSpan imageSpan = new AnimatedImageSpan(drawable);
                gifList.add(imageSpan);
            }
            biaoQingAdapter = new BiaoQingAdapter(FriendsCircleDetailActivity.this, imgList);
            mGridView.setAdapter(biaoQingAdapter);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 在光标位置插入表情
                int index = mEditComment.getSelectionStart();
                String oldStr = mEditComment.getText().toString();
                String str1 = oldStr.substring(0, index);
                String str = EmoticonUtil.emoticonData[position];
                String str3 = oldStr.substring(index, mEditComment.getText().toString().length());
                String newStr = str1 + str + str3;
                mEditComment.setText(EmoticonUtil.parse(FriendsCircleDetailActivity.this.getApplicationContext(), newStr, gifList));

                mEditComment.setSelection(index + 4);
            }
        });
    }

    @Override
    public void initEvent() {
        // Every view write below is skipped when no bean came with the Intent.
        if (null != mBean) {
            Glide.with(this).load(mBean.getIco()).into(mImgIcon);
            mTextName.setText(mBean.getBz());
            mTextContent.setText(mBean.getNr());
            mTextDate.setText(mBean.getFbsj());
            // An empty location hides the address line; otherwise the text is shown, and clicking
            // it opens the map screen built in onClick.
            if (TextUtils.isEmpty(mBean.getWz())) {
                mTextAddress.setVisibility(View.GONE);
            } else {
                mTextAddress.setText(mBean.getWz());
                mTextAddress.setVisibility(View.VISIBLE);
            }
            // Overwrites the raw value set a few lines above with the form returned by
            // TimeFormatUtils.
            mTextDate.setText(TimeFormatUtils.converToSimpleStrData(mBean.getFbsj()));
            // The photo grid is hidden for a null or empty image list; otherwise it keeps its
            // visibility from the layout.
            if (null == mBean.getImgs() || mBean.getImgs().size() == 0) {
                mPhotoRecycler.setVisibility(View.GONE);
            }
            // With a video URL, a frame file already kept by FileManager under the formatted URL
            // is shown directly; only when no such file exists is a frame extracted in the
            // background.
            if (TextUtils.isEmpty(mBean.getAv())) {
                mLayoutVideo.setVisibility(View.GONE);
            } else {
                FileManager fileManager = new FileManager(this);
                if (fileManager.isFileExists(VideoFrameImageLoader.formatVideoUrl(mBean.getAv()))) {
                    Bitmap bitmap = fileManager.getBitmap(VideoFrameImageLoader.formatVideoUrl(mBean.getAv()));
                    mImgVideo.setImageBitmap(bitmap);
                } else {
                    // Opens the video URL with an empty header map and takes the sync frame at or
                    // after time 0. A RuntimeException from the retriever yields null, and release
                    // always runs in finally. On recent SDKs release is declared to throw
                    // IOException, and that is what the outer catch wraps in a RuntimeException.
                    new AsyncTask<String, Integer, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(String... params) {
                            try {
                                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                                try {
                                    mRetriever.setDataSource(params[0], new HashMap<String, String>());
                                    return mRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                                } catch (RuntimeException e) {
                                    return null;
                                } finally {
                                    mRetriever.release();
                                }
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            // Runs on the main thread; a null result leaves the thumbnail view
                            // without an image.
                            mImgVideo.setImageBitmap(bitmap);
                        }
                    }.execute(mBean.getAv());
                }
                mLayoutVideo.setVisibility(View.VISIBLE);
            }
            // The reaction block is shown when either list has entries, and the praise view inside
            // it only when getDz has entries. For example, no likes and 2 comments shows the block
            // without the praise view, while both lists null or empty hides the whole block.
            if ((mBean.getPl() != null && mBean.getPl().size() > 0) || (mBean.getDz() != null && mBean.getDz().size() > 0)) {
                mPraiseListView.setVisibility(mBean.getDz() == null || mBean.getDz().size() == 0?View.GONE:View.VISIBLE);
                mLayoutComment.setVisibility(View.VISIBLE);
            } else {
                mLayoutComment.setVisibility(View.GONE);
            }
            // The delete button appears only when the post's username equals the local user's.
            if (mBean.getUsername().equals(mUserBean.getUsername())) {
                mBtnDelete.setVisibility(View.VISIBLE);
            } else {
                mBtnDelete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Tapping the background closes both the emoticon grid and the keyboard.
            case R.id.activity_friends_circle_detail_layout_root:
                mGridView.setVisibility(View.GONE);
                hideEditAndInput();
                break;
            case R.id.activity_friends_circle_detail_text_name:
            case R.id.activity_friends_circle_detail_img_icon:
                intent = new Intent(FriendsCircleDetailActivity.this, FriendDetailActivity.class);
                intent.putExtra("isLoadById", true);
                intent.putExtra("hyhy", mBean.getUsername());
                startActivity(intent);
                break;
            case R.id.activity_friends_circle_detail_btn_comment:
                // The menu is rebuilt on every click, so its first item matches whether the
                // current user is in getDz at that moment.
                initPopWin();
                if (!mPop.isShowing()) {
                    mPop.show(v);
                }
                break;
            case R.id.activity_friends_circle_detail_btn_send:
                // Sends the typed text with pjlx "1"; the like action in initPopWin uses "0" with
                // empty content.
                pyqpj_add(mBean.getId(), "1", mEditComment.getText().toString());
                break;
            // The map screen gets the post's location text and coordinates wrapped in an
            // AddressBean.
            case R.id.activity_friends_circle_detail_text_address:
                intent = new Intent(FriendsCircleDetailActivity.this, FriendLocationActivity.class);
                AddressBean addressBean = new AddressBean();
                addressBean.setAddress(mBean.getWz());
                addressBean.setLa(mBean.getLa());
                addressBean.setLo(mBean.getLo());
                intent.putExtra("address", addressBean);
                startActivity(intent);
                break;
            case R.id.activity_friends_circle_detail_img_video:
                intent = new Intent(FriendsCircleDetailActivity.this, Activity_PlayVideo.class);
                intent.putExtra("URL", mBean.getAv());
                startActivity(intent);
                break;
            case R.id.activity_friends_circle_detail_btn_delete:
                // The post is deleted only after the positive button of this confirmation dialog
                // is pressed.
                new MaterialDialog.Builder(this).title("删除").content("确定要删除吗？")
                        .negativeText("取消").positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                pyq_del(mBean.getId());
                            }
                        }).build().show();
                break;
            case R.id.activity_friends_circle_detail_btn_biaoqing:
                // isClose is measured before any change, and the choice of icon below depends on
                // it. A hidden grid is shown, and the keyboard is hidden if it was up. A visible
                // grid is hidden, the field gets focus and the keyboard is toggled.
                boolean isClose = isSoftShowing();
                if (mGridView.getVisibility() == View.GONE) {
                    mGridView.setVisibility(View.VISIBLE);
                    if (isClose) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                } else {
                    mEditComment.requestFocus();
                    mGridView.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (isClose) {
                        mBtnBiaoqing.setImageResource(R.drawable.btn_biaoqing_selector);
                    } else {
                        mBtnBiaoqing.setImageResource(R.drawable.btn_chat_keyboard_selector);
                    }
                }
                break;
        }
    }

    //添加评论或者是点赞
    private void pyqpj_add(final String id, final String pjlx, final String content) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.pyqpj_add(getApplicationContext(), id, pjlx, content, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isLoadSuc, final String pid) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadSuc) {
                                if (pjlx.equals("1")) {
                                    // The grid and keyboard are closed only after the server
                                    // accepts the comment, so a failed send keeps the typed text
                                    // on screen.
                                    mGridView.setVisibility(View.GONE);
                                    hideEditAndInput();
                                    FriendsCircleBean.PlBean bean = new FriendsCircleBean.PlBean();
                                    bean.setId(Integer.valueOf(pid));
                                    // The display name falls back to the username when the
                                    // nickname is empty; a user with no nickname is listed as
                                    // "alice" if that is their username.
                                    bean.setBz(TextUtils.isEmpty(mUserBean.getNc()) ? mUserBean.getUsername() : mUserBean.getNc());
                                    bean.setNc(TextUtils.isEmpty(mUserBean.getNc()) ? mUserBean.getUsername() : mUserBean.getNc());
                                    bean.setUsername(mUserBean.getUsername());
                                    // Must be read before the field is cleared on the next line,
                                    // or the new comment would carry empty text.
                                    bean.setPjnr(mEditComment.getText().toString());
                                    mEditComment.setText("");
                                    // The list is not changed here; this activity's onEvent takes
                                    // the append branch for this flag, and any other registered
                                    // subscriber receives the same event.
                                    EventBus.getDefault().post(new UpdateFriendsCirclePlEvent(7557, mBean.getId(), bean));
                                } else {
                                    FriendsCircleBean.DzBean bean = new FriendsCircleBean.DzBean();
                                    bean.setId(Integer.valueOf(pid));
                                    bean.setBz(TextUtils.isEmpty(mUserBean.getNc()) ? mUserBean.getUsername() : mUserBean.getNc());
                                    bean.setNc(TextUtils.isEmpty(mUserBean.getNc()) ? mUserBean.getUsername() : mUserBean.getNc());
                                    bean.setUsername(mUserBean.getUsername());
                                    // As with comments, the new like is appended by the
                                    // UpdateFriendsCircleDzEvent handler, which takes its append
                                    // branch for any flag other than 7456.
                                    EventBus.getDefault().post(new UpdateFriendsCircleDzEvent(7457, mBean.getId(), bean));
                                }
                            } else {
                                ToastUtils.showToast(getApplicationContext(), pid);
                            }
                        }
                    });

                }

                @Override
                public void networkConttionTimeOut() {

                }

                @Override
                public void networkError() {

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    //删除朋友圈
    private void pyq_del(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.pyq_del(getApplicationContext(), id, new BaseDataCallbackListener() {
                @Override
                public void callBack(boolean isLoadSuc, String msg) {
                    if (isLoadSuc) {
                        EventBus.getDefault().post(new UpdateFriendsCircleDelEvent(id));
                    }
                }

                @Override
                public void networkConttionTimeOut() {

                }

                @Override
                public void networkError() {

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    //取消点赞或者删除评论
    private void pyqpj_del(final String flag, String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Mode.pyqpj_del(getApplicationContext(), id, new BaseDataCallbackListener() {
                @Override
                public void callBack(final boolean isLoadSuc, final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadSuc) {
                                if (flag.equals("点赞")) {
                                    // This local id is separate from the method parameter; it
                                    // stays 0 if no entry matched.
                                    int id = 0;
                                    Iterator<FriendsCircleBean.DzBean> iterator = mBean.getDz().iterator();
                                    while (iterator.hasNext()) {
                                        FriendsCircleBean.DzBean bean = iterator.next();
                                        if (bean.getUsername().equals(getUsername())) {
                                            id = bean.getId();
                                            iterator.remove();
                                        }
                                    }
                                    FriendsCircleBean.DzBean bean = new FriendsCircleBean.DzBean();
                                    bean.setId(id);
                                    EventBus.getDefault().post(new UpdateFriendsCircleDzEvent(7456, mBean.getId(), bean));
                                }
                            } else {
                                ToastUtils.showToast(getApplicationContext(), msg);
                            }
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {

                }

                @Override
                public void networkError() {

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void hideEditAndInput() {
        // Focus is cleared before hiding so the field does not keep the cursor; the edit's window
        // token identifies which window's keyboard to hide.
        mEditComment.clearFocus();
        imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
    }

    private void showEditAndInput() {
        // Focus comes first so the toggled keyboard targets the comment field; toggleSoftInput
        // shows the keyboard when it is hidden and hides it when it is shown.
        mEditComment.requestFocus();
        mEditComment.setFocusableInTouchMode(true);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Scans getDz for the current user to choose between two menus. When an entry exists, item 0
     * calls pyqpj_del with dzId; otherwise item 0 calls pyqpj_add with "0" and empty content. In
     * both menus, item 1 opens the keyboard on the comment field. A new popup is built on every
     * call.
     */
    private void initPopWin() {
        boolean have = false;
        String username = getUsername();
        for (FriendsCircleBean.DzBean bean : mBean.getDz()) {
            if (bean.getUsername().equals(username)) {
                dzId = String.valueOf(bean.getId());
                have = true;
            }
        }
        if (have) {
            mPop = new MenuHorizontalPopupWindow(this)
                    .addItem(new MenuItem(R.drawable.ic_heart_white_full, "取消"))
                    .addItem(new MenuItem(R.drawable.ic_comment_white, "评论"))
                    .setOnItemClickListener(new MenuHorizontalPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            switch (position) {
                                case 0:
                                    pyqpj_del("点赞", dzId);
                                    break;
                                case 1:
                                    showEditAndInput();
                                    break;
                            }
                        }
                    }).builde();
        } else {
            mPop = new MenuHorizontalPopupWindow(this)
                    .addItem(new MenuItem(R.drawable.ic_heart_white, "点赞"))
                    .addItem(new MenuItem(R.drawable.ic_comment_white, "评论"))
                    .setOnItemClickListener(new MenuHorizontalPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            switch (position) {
                                case 0:
                                    pyqpj_add(mBean.getId(), "0", "");
                                    break;
                                case 1:
                                    mEditComment.requestFocus();
                                    showEditAndInput();
                                    break;
                            }
                        }
                    }).builde();
        }
        mPop.setFocusable(true);
    }


    //判断输入法是否弹起
    private boolean isSoftShowing() {
        //获取当前屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom != 0;
    }

    /**
     * Called from onResume before the layout listener is attached, so the grid already has a
     * height when the keyboard is first measured. A stored 0 gives the 206dp default; any other
     * stored value is used in pixels.
     */
    private void handleKeyboardHeight() {
        //初始化键盘高度
        keyboardHeight = (int) SPUtils.get(getApplicationContext(), "keyboard_height", 0);
        if (keyboardHeight == 0) {
            //设置默认高度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(getApplicationContext(), 206));
            mGridView.setLayoutParams(params);
        } else {
            //设置上一次使用软键盘的高度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
            mGridView.setLayoutParams(params);
        }
    }

    /**
     * On each layout pass, heightDifference is the root height minus the visible frame height. The
     * first pass records it as the baseline distance. After that, a visible grid gets the emoticon
     * icon while the difference exceeds the baseline and the keyboard icon otherwise; a hidden
     * grid always gets the emoticon icon.
     */
    private void addVirtualKeyboardVisiblityListener() {
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - (r.bottom - r.top);

                if (isFirstEnter) {
                    distance = heightDifference;
                    isFirstEnter = false;
                } else {
                    if (mGridView.getVisibility() == View.VISIBLE) {
                        if (heightDifference > distance) {
                            mBtnBiaoqing.setImageResource(R.drawable.btn_biaoqing_selector);
                        } else {
                            mBtnBiaoqing.setImageResource(R.drawable.btn_chat_keyboard_selector);
                        }
                    } else {
                        mBtnBiaoqing.setImageResource(R.drawable.btn_biaoqing_selector);
                    }
                }

                // While isFirstSet holds, any difference from the baseline is taken as the
                // keyboard height. With distance 72 and difference 900, keyboardH is 828; when
                // nothing is stored, 828 is saved and applied to the grid, and isFirstSet turns
                // false, so later sizes are ignored for this instance. A stored 900 with a new 250
                // fails both the size checks and the 300 floor, is skipped, and leaves isFirstSet
                // true.
                if (isFirstSet) {
                    if (distance != heightDifference) {
                        int keyboardH = heightDifference - distance;
                        if (keyboardHeight != keyboardH && (keyboardHeight == 0 || keyboardHeight <= keyboardH || keyboardH >= 300)) {
                            SPUtils.put(FriendsCircleDetailActivity.this.getApplicationContext(), "keyboard_height", keyboardH);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardH);
                            mGridView.setLayoutParams(params);
                            isFirstSet = false;
                        }
                    }
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleKeyboardHeight();
        if (keyboardListener != null) {
            // Removes the listener added by the previous resume so that only one stays attached.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        addVirtualKeyboardVisiblityListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; events posted after this point no longer reach
        // this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCircleDelEvent event) {
        ToastUtils.showToast(getApplicationContext(), "删除成功");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCircleDzEvent event) {
        if (event.getFlag() == 7456) {
            mPraiseListView.setDatas(mBean.getDz());
            if(mBean.getDz().size()==0){
                mPraiseListView.setVisibility(View.GONE);
                if(mBean.getPl().size()==0){
                    mLayoutComment.setVisibility(View.GONE);
                }
            }
        } else {
            mBean.getDz().add(event.getDb());
            mPraiseListView.setDatas(mBean.getDz());
            mPraiseListView.setVisibility(View.VISIBLE);
            mLayoutComment.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendsCirclePlEvent event) {
        if (event.getFlag() == 7556) {
            Iterator<FriendsCircleBean.PlBean> iterator = mBean.getPl().iterator();
            while (iterator.hasNext()) {
                FriendsCircleBean.PlBean bean = iterator.next();
                if (bean.getId() == event.getPb().getId()) {
                    iterator.remove();
                    mCommentAdapter.notifyDataSetChanged();
                }
            }
        } else {
            mBean.getPl().add(event.getPb());
            mCommentAdapter.notifyDataSetChanged();
            mPraiseListView.setVisibility(mBean.getDz() == null || mBean.getDz().size() == 0?View.GONE:View.VISIBLE);
            mLayoutComment.setVisibility(View.VISIBLE);
        }
    }
}
