/*
 * Lets the user compose a friends-circle post from text plus either up to nine images or one
 * recorded video, with an optional picked location. Setup waits for the camera permission, then
 * builds the send button, the image grid and the pick menu. Picker, location and video results
 * come back through onActivityResult, which fills imgList (shared with the grid adapter), la, lo,
 * mAddressBean or fileVideoPath and the looping preview. Send checks isConform, then either posts
 * the image paths straight through pyq_add, or uploads the video on a background task, reads its
 * URL from the XML reply and posts that. One progress dialog spans the upload and the post.
 */
package org.linphone.activity.friends;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.example.ltlinphone.R;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.adapter.AddFriendsCircleAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.XmlCallbackBean;
import org.linphone.beans.oa.AddressBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.MenuDialog;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.HttpUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddFriendsCircleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cap on selected images, passed to the selector as its count and checked again when the grid
     * footer is tapped.
     */
    private final int IMAGE_COUNT = 9;
    /**
     * Request codes let onActivityResult tell the image, location and video results apart;
     * PERMISSION_CODE is matched in onRequestPermissionsResult.
     */
    private final int REQUEST_IMAGE = 0x9991;
    private final int REQUEST_POI = 0x9992;
    private final int REQUEST_VIDEO = 0x9981;
    private final int PERMISSION_CODE = 0x2766;

    private MenuDialog mMenuDialog;
    private RecyclerView mRecyclerView;
    /**
     * The adapter is built on this same list, so changing it and then calling notifyDataSetChanged
     * redraws the grid. It is also handed to the selector as origin, so images already chosen come
     * back preselected.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private AddFriendsCircleAdapter mAdapter;
    private EditText mEditContent;
    private TextView mBtnLocation;
    private RelativeLayout mBtnRemind;
    /**
     * Coordinates of the picked place, kept at 0 while none is set; they are sent as
     * String.valueOf text, so no location goes out as "0.0".
     */
    private double la = 0;
    private double lo = 0;
    /**
     * One progress dialog shared by the video upload and the post call; the failure, error and
     * offline paths dismiss it, and success finishes the activity.
     */
    private ProbarDialog mProbarDialog;
    private AddressBean mAddressBean;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created by each video result; onDestroy releases it if it is still set.
     */
    private MediaPlayer mPlayer;
    private String fileVideoPath;
    /**
     * Chooses the send path. It is set to true by a video result and set back to false when that
     * video cannot be played.
     */
    private boolean isVideo = false;
    /**
     * Last location switch state reported by the place picker.
     */
    private boolean isShowLocation = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friends_circle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("");
        // Setup below runs now when the camera permission is already granted, otherwise once it is
        // granted in onRequestPermissionsResult. A denial finishes the activity from there.
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);

        if (!hasPermission) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSION_CODE);
        } else {
            initBar();
            initView();
            initEvent();
        }
    }

    /**
     * Builds the send button in code and sets it as the toolbar's custom view. With dp2px(8) as
     * the base, the padding is 8dp left and right and 4dp top and bottom.
     */
    private void initBar() {
        LinearLayout.LayoutParams ll =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL;
        TextView mBtn = new TextView(this);
        mBtn.setLayoutParams(ll);
        int universal_space = DimenUtils.dp2px(this, 8);
        mBtn.setPadding(universal_space, universal_space / 2, universal_space, universal_space / 2);
        mBtn.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mBtn.setText("发送");
        mBtn.setBackgroundResource(R.drawable.btn_trans_selector);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isConform shows its own toast on failure, so a failed check needs nothing more
                // here.
                if (isConform()) {
                    if (isVideo) {
                        // fileVideoPath is set by the same video result that sets isVideo, and
                        // both are cleared together if playback fails.
                        sendVideo(new File(fileVideoPath));
                    } else {
                        // This reverses a copy of imgList, so the adapter's list and the shown
                        // grid order stay as they are.
                        ArrayList<String> sendList = new ArrayList<>(imgList);
                        Collections.reverse(sendList);
                        // Image posts leave mentioned and video empty; location is empty text when
                        // no place was picked.
                        pyq_add(sendList, mEditContent.getText().toString(), String.valueOf(la), String.valueOf(lo),
                                mAddressBean == null ? "" : mAddressBean.getAddress(), "", "");
                    }
                }

            }
        });
        getToolBar().setCustomView(mBtn);
    }

    @Override
    public void initView() {
        // The "照片" item opens the multi-image selector with the camera tile and current selection;
        // the "视频" item starts the recorder, whose result arrives as REQUEST_VIDEO.
        mMenuDialog = new MenuDialog(this)
                .addItem("视频")
                .addItem("照片")
                .setOnItemClickListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(View mView, String name) {
                        switch (name) {
                            case "照片":

                                MultiImageSelector.create()
                                        .showCamera(true)
                                        .count(IMAGE_COUNT)
                                        .multi() // 多选模式
                                        .origin(imgList) // 默认已选择图片
                                        .start(AddFriendsCircleActivity.this, REQUEST_IMAGE);
                                break;
                            case "视频":
                                Intent mIntent = new Intent(AddFriendsCircleActivity.this, ActivityVideoLuZhi.class);
                                startActivityForResult(mIntent, REQUEST_VIDEO);
                                break;
                        }
                    }
                }).builde();
        mSurfaceView = findViewById(R.id.activity_add_friends_circle_surfaceview);
        mSurfaceView.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activity_add_friends_circle_recycler_view);
        // Five columns; the grid itself never scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new AddFriendsCircleAdapter(imgList);
        // The footer is the add tile and is laid out as a grid cell after the last image.
        mAdapter.setFooterViewAsFlow(true);
        View view = getLayoutInflater().inflate(R.layout.friends_circle_photo_footer_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty list: the menu offers video or photos. One to eight images: the photo
                // selector opens directly, so video is no longer offered. Nine: only a toast.
                if (imgList.size() == 0) {
                    mMenuDialog.show();
                } else if (imgList.size() < IMAGE_COUNT) {
                    MultiImageSelector.create()
                            .showCamera(true)
                            .count(IMAGE_COUNT)
                            .multi() // 多选模式
                            .origin(imgList) // 默认已选择图片
                            .start(AddFriendsCircleActivity.this, REQUEST_IMAGE);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "最多只能选择" + IMAGE_COUNT + "张");
                }
            }
        });
        mAdapter.addFooterView(view);
        mAdapter.openLoadAnimation(5);
        mRecyclerView.setAdapter(mAdapter);
        // Position indexes imgList directly because the grid has a footer but no header; removing
        // an item also makes the add tile reappear below nine.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.friends_circle_photo_item_btn_remove:
                        imgList.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.friends_circle_photo_item_img:
                        Logger.v("OnItemChildClick");
                        break;
                }
            }
        });
        // The image view is the drag handle, and the third argument turns on dragging by long
        // press.
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.enableDragItem(mItemTouchHelper, R.id.friends_circle_photo_item_img, true);
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Start position and its path are saved here for use when the drag ends.
                startPos = pos;
                startUri = imgList.get(startPos);
            }


            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // When the drop position equals the start position, imgList is left unchanged.
                if (startPos > pos) {
                    imgList.set(pos, startUri);
                    for (int i = startPos; i < pos; i--) {
                        imgList.set(i, imgList.get(i - 1));
                    }
                } else if (startPos < pos) {
                    imgList.set(pos, startUri);
                    for (int i = pos; i < startPos; i++) {
                        imgList.set(i, imgList.get(i + 1));
                    }
                }
            }
        });
        mEditContent = findViewById(R.id.activity_add_friends_circle_edit_content);
        mBtnLocation = findViewById(R.id.activity_add_friends_circle_btn_location);
        mBtnLocation.setOnClickListener(this);
        mBtnRemind = findViewById(R.id.activity_add_friends_circle_btn_remind);
        mBtnRemind.setOnClickListener(this);

        mProbarDialog = new ProbarDialog(this);


    }


    /**
     * Starts in image mode, with the grid shown and the video preview hidden; a video result swaps
     * the two.
     */
    @Override
    public void initEvent() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.GONE);

    }

    /**
     * Written only by onItemDragStart and read by onItemDragEnd.
     */
    private int startPos;
    private String startUri;

    /**
     * Handles the location button and the video preview; the remind view falls through to default
     * and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_add_friends_circle_btn_location:
                // The picked place comes back in onActivityResult under REQUEST_POI.
                startActivityForResult(new Intent(this, FriendsCirclePOIActivity.class), REQUEST_POI);

                break;
            case R.id.activity_add_friends_circle_surfaceview:
                // 播放视频
                if (!TextUtils.isEmpty(fileVideoPath)){
                    Intent mIntent = new Intent(this, Activity_PlayVideo.class);
                    mIntent.putExtra("URL",fileVideoPath);
                    startActivity(mIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the entry when a network is available, showing the dialog only if it is not already up
     * from a video upload. picList is null and video holds the URL on the video path; the reverse
     * holds for images.
     */
    private void pyq_add(ArrayList<String> picList, String content, String latitude, String longitude,
                         String location, String mentioned, String video) {
        if (NetUtils.isConnected(getApplicationContext())) {
            if (!mProbarDialog.isShowing()) {
                mProbarDialog.show();
            }
            Globle_Mode.pyq_add(getApplicationContext(), picList, content, latitude, longitude, location,
                    mentioned, video, new BaseDataCallbackListener() {
                        @Override
                        public void callBack(boolean isOk, String msg) {
                            // Each callback hops to the UI thread before touching the dialog or
                            // finishing, whatever thread it arrives on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    if (isOk) {
                                        // The activity that started this one for a result receives
                                        // RESULT_OK.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        mProbarDialog.dismiss();
                                        ToastUtils.showToast(getApplicationContext(), msg);
                                    }

                                }
                            });
                        }

                        @Override
                        public void networkError() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), "networkError");
                                }
                            });
                        }

                        @Override
                        public void networkConttionTimeOut() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mProbarDialog.dismiss();
                                    ToastUtils.showToast(getApplicationContext(), "networkConttionTimeOut");
                                }
                            });
                        }
                    });

        } else {
            // Offline: the dialog is dismissed in case the video upload showed it, then the
            // no-network toast is shown.
            mProbarDialog.dismiss();
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * A null file gives a toast. An existing file starts the upload task. A file that does not
     * exist starts nothing and shows no message.
     */
    private void sendVideo(File file) {
        if (null == file) {
            ToastUtils.showToast(getApplicationContext(), "文件不存在");
            return;
        }
        if (file.exists()) {
            AsyncTaskImpl task = new AsyncTaskImpl();
            task.execute(file);
        }
    }

    /**
     * Uploads the one video file off the UI thread, then parses the reply and posts on the UI
     * thread.
     */
    private class AsyncTaskImpl extends AsyncTask<File, Integer, String> {
        @Override
        protected String doInBackground(File... params) {
            // Views cannot be touched from doInBackground, so this makes onProgressUpdate show the
            // dialog on the UI thread before the upload.
            publishProgress(0);
            Map<String, File> mMap = new HashMap<>();
            // The form key is the current time in milliseconds as text, and the value is the video
            // file.
            mMap.put(String.valueOf(System.currentTimeMillis()), params[0]);
            String result = "";
            try {
                // Upload target comes from the current user's upload URL. An IOException becomes
                // an empty result, which onPostExecute treats as failure.
                result = HttpUtils.postFiles(getUser_2().getUpfileUrl(), null, mMap);
            } catch (IOException e) {
                e.printStackTrace();
                result = "";
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (!mProbarDialog.isShowing()) {
                mProbarDialog.show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty reply skips parsing. A null or empty URL dismisses the dialog and shows the
            // failure toast. Otherwise the dialog stays up into pyq_add.
            String url = TextUtils.isEmpty(s) ? null : getUrlFromXML(s);
            if (!TextUtils.isEmpty(url)) {
                pyq_add(null, mEditContent.getText().toString(), String.valueOf(la), String.valueOf(lo),
                        mAddressBean == null ? "" : mAddressBean.getAddress(), "", url);
            } else {
                mProbarDialog.dismiss();
                ToastUtils.showToast(getApplicationContext(), "转换失败");
            }
        }
    }

    /**
     * Reads the upload response. A file element starts the list, each file-info element becomes
     * one bean filled from its child elements, and the url comes from the data element's url
     * attribute. Only the first entry's url is returned, or null when there is none. A parse
     * error is logged and null is returned.
     */
    private String getUrlFromXML(String xml) {
        // mList stays null until a file element is seen. The file tag is matched ignoring case,
        // the other tags exactly.
        List<XmlCallbackBean> mList = null;
        XmlCallbackBean mXmlCallbackBean = null;
        // The reply is turned into bytes with the platform default charset and then parsed as
        // UTF-8.
        InputStream in = new ByteArrayInputStream(xml.getBytes());
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("file")) {
                            mList = new ArrayList<>();
                        } else if (parser.getName().equals("file-info")) {
                            mXmlCallbackBean = new XmlCallbackBean();
                        } else if (parser.getName().equals("file-size")) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, which the loop's next call steps past.
                            mXmlCallbackBean.setFileSize(parser.nextText());
                        } else if (parser.getName().equals("file-name")) {
                            mXmlCallbackBean.setFileName(parser.nextText());
                        } else if (parser.getName().equals("content-type")) {
                            mXmlCallbackBean.setContentType(parser.nextText());
                        } else if (parser.getName().equals("data")) {
                            // The URL is read from the url attribute with no namespace, not from
                            // element text.
                            mXmlCallbackBean.setUrl(parser.getAttributeValue(null, "url"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A bean joins the list only at its end tag and only after a file element
                        // has created the list.
                        if (parser.getName().equalsIgnoreCase("file-info") && mList != null) {
                            mList.add(mXmlCallbackBean);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // On a parse error any partly built list is dropped, so null is returned.
            mList = null;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: a reply with two file-info entries returns the url of the first one; a file
        // element with no entries gives null.
        return (mList == null || mList.isEmpty()) ? null : mList.get(0).getUrl();
    }


    /**
     * Passes unless the text is empty and no image or video is selected at the same time.
     */
    public boolean isConform() {
        // Builds the message with a trailing newline, then cuts off the last character. With this
        // single check the toast reads "内容不能为空". Example: empty text, three images: passes. Empty
        // text, no images, no video: fails.
        boolean isConform = true;
        StringBuilder stringBuilder = new StringBuilder();
        if (mEditContent.getText().toString().isEmpty() && imgList.size() == 0 && !isVideo) {
            isConform = false;
            stringBuilder.append("内容不能为空").append("\n");
        }
        if (!isConform) {
            ToastUtils.showLongToast(getApplicationContext(), stringBuilder.toString().substring(0, stringBuilder.length() - 1));
        }
        return isConform;
    }


    @Override
    protected void onDestroy() {
        // Releases the preview player if a video was loaded.
        super.onDestroy();
        if (null != mPlayer) {
            mPlayer.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // The selector was given the current list as origin and returns the full
                    // selection, so the list is replaced rather than appended to.
                    imgList.clear();
                    imgList.addAll(data.getStringArrayListExtra("select_result"));
                    mAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_POI:
                    // Turning the location off resets the label, la, lo and mAddressBean.
                    isShowLocation = data.getBooleanExtra("isShowLocation", false);
                    if (isShowLocation) {

                        // If location is on but no place is returned, the previous label and
                        // coordinates are kept.
                        mAddressBean = data.getParcelableExtra("poi");
                        if (null != mAddressBean) {
                            mBtnLocation.setTextColor(Color.BLACK);
                            la = Double.valueOf(mAddressBean.getLa());
                            lo = Double.valueOf(mAddressBean.getLo());
                            mBtnLocation.setText(mAddressBean.getAddress());
                        }


                    } else {
                        mBtnLocation.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_grey));
                        mBtnLocation.setText("所在位置");
                        mAddressBean = null;
                        la = 0;
                        lo = 0;
                    }
                    break;
                case REQUEST_VIDEO:
                    // A video result with no data is ignored and image mode stays.
                    if (null != data) {
                        isVideo = true;
                        fileVideoPath = data.getStringExtra("file");
                        // The preview surface becomes visible here, so its surface is created
                        // later and MyCallBack attaches the display then.
                        mRecyclerView.setVisibility(View.GONE);
                        mSurfaceView.setVisibility(View.VISIBLE);
                        try {
                            mPlayer = new MediaPlayer();
                            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mPlayer.setDataSource(fileVideoPath);
                            mSurfaceHolder = mSurfaceView.getHolder();
                            mSurfaceHolder.addCallback(new MyCallBack());
                            mPlayer.prepare();
                            mPlayer.start();
                            // The preview loops until the activity is destroyed.
                            mPlayer.setLooping(true);
                        } catch (IOException e) {
                            // On failure the player is released and image mode is restored, so
                            // send uses the image path again.
                            e.printStackTrace();
                            mPlayer.release();
                            mPlayer = null;
                            isVideo = false;
                            fileVideoPath = null;
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mSurfaceView.setVisibility(View.GONE);
                            ToastUtils.showToast(getApplicationContext(), "视频无法播放");
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initBar();
                initView();
                initEvent();
            } else {
                ToastUtils.showToast(getApplicationContext(), "未取得授权");
                finish();
            }
        }
    }

    /**
     * Only surfaceCreated acts: it binds the player, when one exists, to the new surface so the
     * video is drawn.
     */
    private class MyCallBack implements SurfaceHolder.Callback{
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (null != mPlayer) {
                mPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    }
}
