/*
 * Runs in one of two modes, chosen by whether an "id" extra is present. Add mode starts a one-shot
 * location fix and lets the user search clients by the typed name; picking a result fills the name
 * and sets mKhid, and submit() then sends the content, name, pictures, mKhid and the fix. Edit
 * mode fills the name and content from the extras, locks the name and hides search and location,
 * so no location client is made. Both modes share submit(), which checks the fields and the
 * network, then on success posts UpdateRecyclerEvent on EventBus and closes.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.linphone.adapter.AddFriendsCircleAdapter;
import org.linphone.adapter.AddVisitingInfoSearchAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.ClientSearchBean;
import org.linphone.event.UpdateRecyclerEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * A visit to a client: the client (found by name among the clients, khgl_search), the report,
 * pictures and the place where it is entered; sent as a new visit (bfkh_add) or, when started
 * with the visit's "id", as its edit (bfkh_edit, the client then stays as it was).
 */
public class AddVisitingInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the picture picker, matched in onActivityResult().
     */
    public static final int REQUEST_IMAGE = 0x7101;
    /**
     * The most pictures the picker returns in one pick.
     */
    public static final int IMAGE_COUNT = 4;

    private EditText mEditTitle;
    private EditText mEditContent;
    private TextView mTextClient;
    private TextView mTextLocation;
    private RecyclerView mRecyclerSearch;
    private final ArrayList<String> mImgList = new ArrayList<>();
    private final List<ClientSearchBean> mSearchList = new ArrayList<>();
    private AddFriendsCircleAdapter mPhotoAdapter;
    private AddVisitingInfoSearchAdapter mSearchAdapter;
    private LocationClient mLocationClient;
    private String mId;
    /**
     * Client id from the search pick; stays "" when a name was typed but no result was picked.
     */
    private String mKhid = "";
    /**
     * la and lo stay "" until the first fix and are sent as they are, so an add made before a fix
     * sends empty coordinates.
     */
    private String la = "";
    private String lo = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_visiting_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getStringExtra("id");
        getToolBar().setTitle(mId == null ? "添加拜访" : "编辑拜访");
        TextView send = new TextView(this);
        // 8 dp of padding at the sides, half of that above and below.
        int pad = DimenUtils.dp2px(this, 8);
        send.setPadding(pad, pad / 2, pad, pad / 2);
        send.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        send.setText("提交");
        send.setOnClickListener(v -> submit());
        getToolBar().setCustomView(send);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mEditTitle = findViewById(R.id.activity_add_visiting_info_edit_title);
        mEditContent = findViewById(R.id.activity_add_visiting_info_edit_content);
        mTextClient = findViewById(R.id.activity_add_visiting_info_text_visiting_client);
        mTextLocation = findViewById(R.id.activity_add_visiting_info_text_location);
        ImageView btnSearch = findViewById(R.id.activity_add_visiting_info_btn_search);
        btnSearch.setOnClickListener(this);
        ImageView btnPhoto = findViewById(R.id.activity_add_visiting_info_btn_photo);
        btnPhoto.setOnClickListener(this);

        RecyclerView photos = findViewById(R.id.activity_add_visiting_info_recycler_photo);
        photos.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoAdapter = new AddFriendsCircleAdapter(mImgList);
        mPhotoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.friends_circle_photo_item_btn_remove) {
                // Removes by row position and redraws the whole grid, so later pictures move up
                // one place.
                mImgList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        photos.setAdapter(mPhotoAdapter);

        mRecyclerSearch = findViewById(R.id.activity_add_visiting_info_recycler_search);
        mRecyclerSearch.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new AddVisitingInfoSearchAdapter(R.layout.add_visiting_info_recycler_search_item, mSearchList);
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Picking a client sets the id sent with the add and puts its name in the title box,
            // which is also the search text, then hides the result list.
            mKhid = String.valueOf(mSearchList.get(position).getId());
            mEditTitle.setText(mSearchList.get(position).getDwmc());
            mTextClient.setText("拜访客户：" + mSearchList.get(position).getDwmc());
            mRecyclerSearch.setVisibility(View.GONE);
        });
        mRecyclerSearch.setAdapter(mSearchAdapter);
    }

    @Override
    public void initEvent() {
        // Edit mode returns here, so no location client is made and mLocationClient stays null,
        // which onDestroy() allows for.
        if (mId != null) {
            mEditTitle.setText(getIntent().getStringExtra("customer"));
            mEditTitle.setEnabled(false);
            mEditContent.setText(getIntent().getStringExtra("zjrz"));
            findViewById(R.id.activity_add_visiting_info_btn_search).setVisibility(View.GONE);
            mTextLocation.setVisibility(View.GONE);
            return;
        }
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        // The first report stops the client, so only one fix is taken, and la and lo keep it as
        // strings.
        mLocationClient.registerLocationListener((BDLocation location) -> {
            mLocationClient.stop();
            la = String.valueOf(location.getLatitude());
            lo = String.valueOf(location.getLongitude());
            // Falls back to "lat,lon" when the SDK gave no address.
            mTextLocation.setText(location.getAddrStr() == null ? la + "," + lo : location.getAddrStr());
        });
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_add_visiting_info_btn_search) {
            search(mEditTitle.getText().toString().trim());
        } else if (v.getId() == R.id.activity_add_visiting_info_btn_photo) {
            // origin() passes the current list so earlier picks show as selected; the result then
            // replaces the list in onActivityResult().
            MultiImageSelector.create().showCamera(true).count(IMAGE_COUNT).multi().origin(mImgList)
                    .start(this, REQUEST_IMAGE);
        }
    }

    private void search(String name) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            return;
        }
        Globle_Mode.khgl_search(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), name,
                new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean success, String data) {
                        // A failed search, like the network error and timeout below, changes
                        // nothing and shows nothing.
                        if (!success) return;
                        // Parsed on the callback thread; only the list swap and the view changes
                        // run on the UI thread.
                        List<ClientSearchBean> list = new Gson().fromJson(data, new TypeToken<List<ClientSearchBean>>() {
                        }.getType());
                        runOnUiThread(() -> {
                            mSearchList.clear();
                            mSearchList.addAll(list);
                            mSearchAdapter.notifyDataSetChanged();
                            // The list is shown even when empty, and a toast then says no client
                            // matched.
                            mRecyclerSearch.setVisibility(View.VISIBLE);
                            if (list.isEmpty()) ToastUtils.showToast(getApplicationContext(), "没有找到该客户");
                        });
                    }

                    @Override
                    public void networkError() {
                    }

                    @Override
                    public void networkConttionTimeOut() {
                    }
                });
    }

    private void submit() {
        String customer = mEditTitle.getText().toString().trim();
        String content = mEditContent.getText().toString().trim();
        if (TextUtils.isEmpty(customer)) {
            ToastUtils.showToast(getApplicationContext(), "请填写拜访客户");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getApplicationContext(), "请填写拜访内容");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            return;
        }
        BaseDataCallbackListener listener = new BaseDataCallbackListener() {
            @Override
            public void callBack(boolean success, String data) {
                runOnUiThread(() -> {
                    if (success) {
                        ToastUtils.showToast(getApplicationContext(), "提交成功");
                        // Subscribers to UpdateRecyclerEvent are told to reload before this screen
                        // closes.
                        EventBus.getDefault().post(new UpdateRecyclerEvent());
                        finish();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "提交失败");
                    }
                });
            }

            @Override
            public void networkError() {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "提交失败"));
            }

            @Override
            public void networkConttionTimeOut() {
                // A timeout is reported the same way as a network error.
                networkError();
            }
        };
        if (mId == null) {
            // Add sends the picked client id and the fix; mKhid is "" when no search result was
            // picked.
            Globle_Mode.sendBfkh_add(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(),
                    content, customer, mImgList, mKhid, la, lo, listener);
        } else {
            // Edit sends the visit id with the content, name and pictures; the client id and
            // coordinates are not part of it.
            Globle_Mode.sendBfkh_edit(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(),
                    mId, content, customer, mImgList, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            mImgList.clear();
            // The picker's full selection replaces the old list, which holds because origin()
            // pre-selected the earlier pictures.
            mImgList.addAll(data.getStringArrayListExtra("select_result"));
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) mLocationClient.stop();
    }
}
