/*
 * Shows a contact's profile, starting from an intent bean or from a bare "hyhy" extra, then
 * refreshes it from the server. From there the user can edit the remark, set a short number,
 * delete the contact, send an add request, or open the photo, friend-circle and shop screens.
 * onCreate reads the extras, then runs initBar, initView and initEvent in that order. initEvent
 * picks the button set from isFriend, may ask the server for the add status, and always calls
 * hytxl_info. Each network helper hands a BaseDataCallbackListener to Globle_Mode and makes its UI
 * changes inside runOnUiThread, rewriting the shared fields mBean, mHyhy, isFriend, isAllowAdd and
 * listAllImg.
 */
package org.linphone.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.PhotoActivity;
import org.linphone.activity.shop.ShopMerchantActivity;
import org.linphone.adapter.FriendDetailAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.friends.FriendBean;
import org.linphone.beans.friends.FriendStatusBean;
import org.linphone.beans.shop.DetailInfoBean;
import org.linphone.event.UpdateFriendBzEvent;
import org.linphone.fragment.FriendsListFragment;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ForceClickImageView;
import org.linphone.ui.MenuBottomDialog;
import org.linphone.ui.MyLinearLayout;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Implements View.OnClickListener so initView can pass this to each clickable view; onClick then
 * dispatches on the view id.
 */
public class FriendDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * isLoadById true means the screen starts from only the "hyhy" extra and shows nothing until
     * hytxl_info returns. isFriend defaults to true when the extra is missing, and hytxl_has can
     * flip it to true later.
     */
    private boolean isLoadById, isFriend;

    private TextView mBtnCall, mBtnShop2, mBtnChat, mBtnAddFriend, mBtnShortNumber, mBtnRemark, mTextName, mTextId, mTextNickname, mTextAddress;
    private ForceClickImageView mImgIcon;
    private ImageView mImgSex, mBtnShop;
    private MyLinearLayout mLayoutFriendsCircle;
    private LinearLayout mLayoutAddress;
    private RecyclerView mRecyclerView;

    private FriendDetailAdapter mAdapter;
    /**
     * Backing data for FriendDetailAdapter. hytxl_info refills this instance in place rather than
     * assigning a new list, and showView then calls notifyDataSetChanged.
     */
    private ArrayList<ImgsBean> listAllImg = new ArrayList<>();
    /**
     * Starts as the "friend" extra, which may be null when loading by id. hytxl_info replaces it
     * with a FriendBean built from server data, and click handlers treat null as still loading.
     */
    private FriendBean mBean;
    /**
     * Key for every server call, and the value compared with getUsername() to detect the user's
     * own profile. Comes from the "hyhy" extra when isLoadById is set, else from mBean.
     */
    private String mHyhy;
    /**
     * Gates the add-friend click; only hytxl_has sets it true, on a "非好友" reply.
     */
    private boolean isAllowAdd;

    private MaterialDialog mDialog;
    /**
     * Built only in initBar for friends other than the user, so it stays null otherwise.
     */
    private MenuBottomDialog menuBottomDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isAllowAdd = false;
        getToolBar().setTitle("详细资料");
        EventBus.getDefault().register(this);

        // 是否需要根据hyhy进行加载数据
        isLoadById = getIntent().getBooleanExtra("isLoadById", false);
        // Precondition: when isLoadById is false the "friend" extra must be present, since the
        // next branch reads mBean.getHyhy().
        mBean = getIntent().getParcelableExtra("friend");

        if (isLoadById)
            mHyhy = getIntent().getStringExtra("hyhy");
        else
            mHyhy = mBean.getHyhy();
        // A missing extra counts as a friend, so callers must pass false explicitly to get the
        // stranger layout.
        isFriend = getIntent().getBooleanExtra("isFriend", true);

        // Order matters: initBar and initEvent read the mHyhy and isFriend values set above, and
        // initEvent uses the views that initView looks up.
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        // No menu for non-friends or for the user's own profile; hytxl_has may call this again
        // after flipping isFriend to true.
        if (!isFriend || mHyhy.equals(getUsername()))
            return;

        menuBottomDialog = new MenuBottomDialog(FriendDetailActivity.this);
        //设置备注
        menuBottomDialog.addItem(R.drawable.ic_edit_border_grey, "设置备注");
        //删除好友
        menuBottomDialog.addItem(R.drawable.ic_delete_grey, "删除好友");
        menuBottomDialog.setOnItemMenuClickListener(new MenuBottomDialog.OnItemMenuClickListener() {
            @Override
            public void onItemClick(View itemView, String item) {
                // Menu items are matched by their label text, so these cases must use the exact
                // strings passed to addItem.
                switch (item) {
                    case "设置备注":
                        if (mBean == null) {
                            ToastUtils.showToast(getApplicationContext(), "等待加载");
                            return;
                        }
                        showBzDialog(mBean.getBz(), mHyhy);
                        break;
                    case "删除好友":
                        // Deletion runs only from the positive button; the negative button just
                        // closes the dialog.
                        new MaterialDialog.Builder(FriendDetailActivity.this).title("删除").content("确定要删除该好友吗？").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                hytxl_del(mHyhy);
                            }
                        }).negativeText("取消").show();
                        break;
                }
            }
        });
        menuBottomDialog.build();

        // A 30 by 56 dp "more" icon becomes the toolbar's custom view, and tapping it opens the
        // bottom menu.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dp2px(getApplicationContext(), 30),
                DimenUtils.dp2px(getApplicationContext(), 56));
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_more_selector));
        iv.setLayoutParams(lp);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuBottomDialog.show();
            }
        });
        getToolBar().setCustomView(iv);
    }

    @Override
    public void initView() {
        mBtnCall = findViewById(R.id.activity_friend_detail_btn_call);
        mBtnCall.setOnClickListener(this);
        mBtnChat = findViewById(R.id.activity_friend_detail_btn_chat);
        mBtnChat.setOnClickListener(this);
        mBtnShop2 = findViewById(R.id.activity_friend_detail_btn_shop2);
        mBtnShop2.setOnClickListener(this);
        mBtnAddFriend = findViewById(R.id.activity_friend_detail_btn_add_friend);
        mBtnAddFriend.setOnClickListener(this);
        mBtnShop = findViewById(R.id.activity_friend_detail_btn_shop);
        mBtnShop.setOnClickListener(this);
        mImgIcon = findViewById(R.id.activity_friend_detail_img_icon);
        mImgIcon.setOnClickListener(this);
        mBtnRemark = findViewById(R.id.activity_friend_detail_btn_remark);
        mBtnRemark.setOnClickListener(this);
        mLayoutFriendsCircle = findViewById(R.id.activity_friend_detail_layout_friend_circle);
        mLayoutFriendsCircle.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activity_friend_detail_recycler_view);
        // Four-column grid for the friend-circle images.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new FriendDetailAdapter(listAllImg);
        mRecyclerView.setAdapter(mAdapter);
        mBtnShortNumber = findViewById(R.id.activity_friend_detail_btn_short_number);
        mBtnShortNumber.setOnClickListener(this);

        mTextName = findViewById(R.id.activity_friend_detail_text_name);
        mTextId = findViewById(R.id.activity_friend_detail_text_id);
        mTextNickname = findViewById(R.id.activity_friend_detail_text_nickname);
        mTextAddress = findViewById(R.id.activity_friend_detail_text_address);
        mImgSex = findViewById(R.id.activity_friend_detail_img_sex);
        mLayoutAddress = findViewById(R.id.activity_friend_detail_layout_address);
    }

    @Override
    public void initEvent() {
        // 不是好友或者点击的是自己，则隐藏备注、聊天、通话、店铺按钮
        if (!isFriend || mHyhy.equals(getUsername())) {
            mBtnRemark.setVisibility(View.GONE);
            mBtnChat.setVisibility(View.GONE);
            mBtnCall.setVisibility(View.GONE);
            mBtnShop2.setVisibility(View.GONE);
            // 点击的不是自己，则判断添加状态
            if (!getUsername().equals(mHyhy))
                hytxl_has(mHyhy);
        } else {
            mBtnRemark.setVisibility(View.VISIBLE);
            mBtnChat.setVisibility(View.VISIBLE);
            mBtnCall.setVisibility(View.VISIBLE);
            mBtnShop2.setVisibility(View.VISIBLE);
        }

        // When loading by id, mBean is null here, so the first render waits for hytxl_info.
        if (!isLoadById)
            showView();

        // The friend-circle row stays disabled until a successful hytxl_info re-enables it, so it
        // cannot open with only the intent's bean.
        mLayoutFriendsCircle.setEnabled(false);
        // 加载数据
        hytxl_info(mHyhy);
    }

    /**
     * Renders mBean into the header. Called from initEvent with the intent bean and again from
     * hytxl_info with the fetched one; does nothing while mBean is null.
     */
    private void showView() {
        // 显示数据
        if (mBean != null) {
            Glide.with(this).load(mBean.getIco()).into(mImgIcon);
            // The name line shows getBz, the value the remark dialog edits; getNc goes to the
            // nickname line below.
            mTextName.setText(mBean.getBz());
            // "男" selects the male icon and any other non-empty value the female icon; null or
            // empty leaves the icon unchanged.
            if (mBean.getSex() != null && !mBean.getSex().isEmpty()) {
                if (mBean.getSex().equals("男"))
                    mImgSex.setImageResource(R.drawable.ic_male);
                else mImgSex.setImageResource(R.drawable.ic_female);
            }

            mTextId.setText("账号：" + mHyhy);
            if (mHyhy.equals(getUsername()))
                mBtnShortNumber.setVisibility(View.GONE);
            else {
                // When loading by id the button is not made visible here, leaving it to the layout
                // default and to hytxl_has.
                if (!isLoadById)
                    mBtnShortNumber.setVisibility(View.VISIBLE);

                // Example: an empty getXxh gives a green "设置短号" button, while a value of "12"
                // gives an orange "短号:12".
                if (TextUtils.isEmpty(mBean.getXxh())) {
                    mBtnShortNumber.setText("设置短号");
                    mBtnShortNumber.setBackgroundResource(R.drawable.btn_green_selector);
                } else {
                    mBtnShortNumber.setText("短号:" + mBean.getXxh());
                    mBtnShortNumber.setBackgroundResource(R.drawable.btn_orange_selector);
                }
            }

            // 昵称
            if (mBean.getNc() == null || mBean.getNc().isEmpty())
                mTextNickname.setText("昵称：");
            else mTextNickname.setText("昵称：" + mBean.getNc());

            // 朋友圈图片
            if (listAllImg.size() != 0)
                mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on every view registered in initView land here. The avatar, remark and
        // friend-circle cases refuse with a toast until mBean is set.
        switch (v.getId()) {
            case R.id.activity_friend_detail_img_icon:
                if (mBean == null) {
                    ToastUtils.showToast(getApplicationContext(), "等待加载");
                    return;
                }
                // PhotoActivity receives a one-element list holding only the avatar URL.
                Intent intent = new Intent(this, PhotoActivity.class);
                ArrayList<ImgsBean> imgs = new ArrayList<>();
                ImgsBean imgsBean = new ImgsBean();
                imgsBean.setImg(mBean.getIco());
                imgs.add(imgsBean);
                intent.putParcelableArrayListExtra("imgs", imgs);
                startActivity(intent);
                break;
            case R.id.activity_friend_detail_btn_remark:
                if (mBean == null) {
                    ToastUtils.showToast(getApplicationContext(), "等待加载");
                    return;
                }
                showBzDialog(mBean.getBz(), mHyhy);
                break;
            case R.id.activity_friend_detail_layout_friend_circle:
                if (mBean == null) {
                    ToastUtils.showToast(getApplicationContext(), "等待加载");
                    return;
                }
                Intent intent1 = new Intent(this, PersonalFriendsCircleActivity.class);
                intent1.putExtra("data", mBean);
                startActivity(intent1);
                break;
            case R.id.activity_friend_detail_btn_short_number:
                showDhDialog(mHyhy);
                break;
            // Both shop views open the merchant screen with mHyhy as "sjid" and flag 1, but only
            // when Globle_Mode returns a local user; otherwise the tap does nothing.
            case R.id.activity_friend_detail_btn_shop:
            case R.id.activity_friend_detail_btn_shop2:
                if (Globle_Mode.getLocalUser(getApplicationContext()) != null) {
                    Intent intent2 = new Intent(FriendDetailActivity.this, ShopMerchantActivity.class);
                    intent2.putExtra("sjid", mHyhy);
                    intent2.putExtra("flag", 1);
                    startActivity(intent2);
                }
                break;
            case R.id.activity_friend_detail_btn_add_friend:
                // Ignored unless hytxl_has reported a non-friend. The verification message may be
                // empty, and the nickname argument is sent as an empty string.
                if (isAllowAdd) {
                    mDialog = new MaterialDialog.Builder(this).title("输入验证消息").input("请输入...", null, true, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            hytxl_add(mHyhy, "", input.toString());
                        }
                    }).negativeText("取消").build();
                    mDialog.show();
                }
                break;
        }
    }

    /**
     * Sends the new remark. On success it sets FriendsListFragment.isAllowNetLoad, updates mBean
     * and the name line, and posts UpdateFriendBzEvent. Timeouts and network errors produce no
     * message because those callbacks are empty.
     */
    private void hytxl_upd(final String hyhy, final String bz) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }

        Globle_Mode.hytxl_upd(getApplicationContext(), getUsername(), hyhy, bz, new BaseDataCallbackListener() {
            @Override
            public void networkConttionTimeOut() {
            }

            @Override
            public void networkError() {
            }

            @Override
            public void callBack(final boolean isOk, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOk) {
                            FriendsListFragment.isAllowNetLoad = true;
                            mBean.setBz(bz);
                            mTextName.setText(bz);
                            // 通知备注已更新
                            EventBus.getDefault().post(new UpdateFriendBzEvent());
                        } else ToastUtils.showToast(getApplicationContext(), "修改失败");
                    }
                });
            }
        });
    }

    /**
     * On success sets the friends-list reload flag and closes this screen. When offline it shows
     * the network toast without calling the server.
     */
    private void hytxl_del(final String hyhy) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Mode.hytxl_del(getApplicationContext(), getUsername(), hyhy, new BaseDataCallbackListener() {
            @Override
            public void callBack(final boolean isOk, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOk) {
                            FriendsListFragment.isAllowNetLoad = true;
                            finish();
                        } else ToastUtils.showToast(getApplicationContext(), "删除失败");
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
    }

    /**
     * Fetches the profile. The JSON is parsed and listAllImg refilled on the callback's thread,
     * while building mBean and all view updates run on the UI thread. A failed call leaves the
     * screen as it was.
     */
    private void hytxl_info(String hyhy) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }

        Globle_Mode.hytxl_info(getApplicationContext(), hyhy, new BaseDataCallbackListener() {
            @Override
            public void networkConttionTimeOut() {
            }

            @Override
            public void networkError() {
            }

            @Override
            public void callBack(boolean isOk, String json) {
                if (isOk) {
                    final DetailInfoBean dib = new Gson().fromJson(json, DetailInfoBean.class);
                    // A null image list keeps the previous images instead of clearing them.
                    if (dib.getImg() != null) {
                        listAllImg.clear();
                        listAllImg.addAll(dib.getImg());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The new FriendBean replaces the one from the intent, so later remark
                            // edits and clicks use the server data.
                            mBean = new FriendBean();
                            mBean.setNc(dib.getNc());
                            mBean.setHyhy(dib.getUsername());
                            mBean.setBz(dib.getBz());
                            mBean.setCity(dib.getCity());
                            mBean.setIco(dib.getIco());
                            mBean.setSex(dib.getSex());
                            mBean.setQm(dib.getQm());
                            mBean.setFmico(dib.getFmico());
                            mBean.setXxh(dib.getXxh());
                            // Re-enables the friend-circle row that initEvent disabled.
                            mLayoutFriendsCircle.setEnabled(true);

                            showView();
                            showAddressView(dib.getCityName());
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server for the relation between the user and hyhy; initEvent calls this only for a
     * non-friend who is not the user. The first element of the returned JSON array picks the state
     * through getMsg, and an empty reply changes nothing.
     */
    private void hytxl_has(String hyhy) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Mode.hytxl_has(getApplicationContext(), getUsername(), hyhy, new BaseDataCallbackListener() {
            @Override
            public void networkConttionTimeOut() {
            }

            @Override
            public void networkError() {
            }

            @Override
            public void callBack(boolean isOk, String json) {
                if (isOk && !TextUtils.isEmpty(json)) {
                    Type type = new TypeToken<List<FriendStatusBean>>() {
                    }.getType();
                    final List<FriendStatusBean> list = new Gson().fromJson(json, type);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: "已是好友" sets isFriend, then initBar adds the menu and
                            // initEvent shows the friend buttons and calls hytxl_info again. With
                            // isFriend now true, initEvent skips hytxl_has, so this does not
                            // repeat. Unknown messages match no case.
                            switch (list.get(0).getMsg()) {
                                case "非好友":
                                    // Only this branch lets the add button open its dialog.
                                    isAllowAdd = true;
                                    mBtnAddFriend.setVisibility(View.VISIBLE);
                                    mBtnShortNumber.setVisibility(View.GONE);
                                    break;
                                case "已是好友":
                                    isAllowAdd = false;
                                    isFriend = true;
                                    mBtnShortNumber.setVisibility(View.VISIBLE);
                                    initBar();
                                    initEvent();
                                    break;
                                case "好友申请中":
                                    isAllowAdd = false;
                                    mBtnAddFriend.setVisibility(View.VISIBLE);
                                    // The button stays visible but disabled, so a second request
                                    // cannot be started from it.
                                    mBtnAddFriend.setEnabled(false);
                                    mBtnAddFriend.setText("申请中...");
                                    mBtnShortNumber.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends an add request. Success closes the screen, a "已存在" message shows the already-exists
     * toast, and any other failure shows a generic toast.
     */
    private void hytxl_add(final String hyhy, String nc, String yzxx) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Mode.hytxl_add(getApplicationContext(), getUsername(), hyhy, nc, yzxx, new BaseDataCallbackListener() {
            @Override
            public void callBack(final boolean isOk, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOk)
                            finish();
                        else if (msg.equals("已存在"))
                            ToastUtils.showToast(getApplicationContext(), "该好友已存在");
                        else ToastUtils.showToast(getApplicationContext(), "添加失败");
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
    }

    /**
     * Sends the short number xxh entered for zsh; unlike the other helpers it returns silently
     * when offline. Success switches the button to the orange "短号:" form. A server failure shows
     * the server's own message, while network errors and timeouts show "添加失败".
     */
    private void ksbh_add(final String zsh, final String xxh) {
        if (!NetUtils.isConnected(getApplicationContext()))
            return;

        Globle_Mode.ksbh_add(getApplicationContext().getApplicationContext(), zsh, xxh, new BaseDataCallbackListener() {
            @Override
            public void callBack(final boolean isOk, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOk) {
                            ToastUtils.showToast(getApplicationContext(), "设置成功");
                            mBtnShortNumber.setText("短号:" + xxh);
                            mBtnShortNumber.setBackgroundResource(R.drawable.btn_orange_selector);
                        } else ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }

            @Override
            public void networkError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), "添加失败");
                    }
                });
            }

            @Override
            public void networkConttionTimeOut() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), "添加失败");
                    }
                });
            }
        });
    }

    // 分配短号
    private void showDhDialog(final String zsh) {
        // Numeric input of one or two digits that may not be empty, for example "7" or "12". The
        // entered text goes straight to ksbh_add along with zsh.
        new MaterialDialog.Builder(this).title("设置短号").content("请输入短号,将允许使用该短号进行拨号").inputRange(1, 2).inputType(InputType.TYPE_CLASS_NUMBER).input("长度1~2位", null, false, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                ksbh_add(zsh, input.toString());
            }
        }).negativeText("取消").build().show();
    }

    // 更改备注
    private void showBzDialog(String bz, final String hyhy) {
        // Prefilled with the current value and limited to 15 characters. The 0 lower bound permits
        // an empty entry, which hytxl_upd then sends as an empty string.
        new MaterialDialog.Builder(this).title("设置备注").inputRange(0, 15).input(null, bz, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                // 修改备注
                hytxl_upd(hyhy, input.toString());
            }
        }).positiveText("保存").build().show();
    }

    /**
     * Shows the address row and its separator line only for a non-empty city name; empty or null
     * hides both.
     */
    private void showAddressView(String address) {
        if (!TextUtils.isEmpty(address)) {
            mLayoutAddress.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_friend_detail_line_1).setVisibility(View.VISIBLE);
            mTextAddress.setText(address);
        } else {
            mLayoutAddress.setVisibility(View.GONE);
            findViewById(R.id.activity_friend_detail_line_1).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so EventBus drops its reference to this activity
        // once it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFriendBzEvent event) {
    }
}
