/*
 * Drives a tab that lists the user's door keys and lets them open doors, share visitor or parking
 * access, and reach face, management and video screens, with a header holding an ad banner and a
 * rotating notice line. Key data comes from a SOAP service: wy_sq_lst builds a parameter map,
 * packs it through Globle_Mode.getJson into the single str property, decrypts the reply with
 * AESUtils keyed by the device id, parses it, and then updates keys, notices, banner and paging
 * state on the UI thread. Each SOAP call runs on a new plain Thread and posts its results back
 * through runOnUiThread after checking that the fragment still has an activity. The refresh,
 * load-more and failure paths share PageIndex and isLoadFinish to keep paging consistent. EventBus
 * events, received between the register in onCreate and the unregister in onDestroy, start a fresh
 * reload.
 */
package org.linphone.fragment.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.linphone.activity.LinphoneActivity;
import org.linphone.activity.WebActivity;
import org.linphone.activity.face.FaceMainActivity;
import org.linphone.activity.oa.MessageActivity;
import org.linphone.activity.unlocking.UnlockingCyManageActivity;
import org.linphone.activity.unlocking.UnlockingMembersManageActivity;
import org.linphone.activity.unlocking.UnlockingVideoDialogActivity;
import org.linphone.activity.unlocking.WyFkfxInfoActivity;
import org.linphone.adapter.unlocking.UnlockingAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.ApiMode;
import org.linphone.beans.UserBean;
import org.linphone.beans.fcw_v2.AdBean;
import org.linphone.beans.oa.AllAppBean;
import org.linphone.beans.unlocking.UnlockingBean;
import org.linphone.beans.unlocking.UnlockingHomeBean;
import org.linphone.event.UpdateLoginEvent;
import org.linphone.event.UpdateUnlockingListEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Tc;
import org.linphone.mode.Globle_Wy;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.banner.Banner;
import org.linphone.ui.banner.loader.ImageLoader;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.AESUtils;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.PhoneUtils;
import org.linphone.utils.ToastUtils;
import org.xmlpull.v1.XmlPullParserException;

public class UnlockingFragment extends BaseFragmentV4 implements View.OnClickListener, OnRefreshListener {
    /**
     * getRemoteInfo also appends the method name to this namespace to form the SOAP action passed
     * to the transport.
     */
    private static final String SOAP_NAMESPACE = "http://doorservice.example/";
    /**
     * mHeaderView becomes the adapter's header, so it takes adapter position 0 and every key row
     * sits one position after its index in listAllKey.
     */
    private View view, mHeaderView;
    private ProbarDialog mProbarDialog;
    /**
     * Built once in initView against the WY api address and reused by every SOAP call in this
     * class.
     */
    private HttpTransportSE mTransport;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout mLayoutNotice;
    private TextSwitcher mTextSwitcher;
    private Banner mBanner;
    private UnlockingAdapter mAdapter;
    /**
     * Number of rows asked for per page, sent as a string in the PageSize parameter.
     */
    private final String PAGE_SIZE = "30";
    /**
     * Counter for the notice cycle: next() shows the notice at curPosition modulo the list size,
     * then increments it. It is reset to 0 when a new notice list arrives.
     */
    private int curPosition;
    /**
     * Milliseconds between notice switches, used as the timer period after a start delay of zero.
     */
    private static final long NOTICE_DURATION = 3000;
    private Timer mTimer;
    /**
     * The adapter is built over this same list, so it is changed in place with clear and addAll
     * and never replaced.
     */
    private List<UnlockingBean> listAllKey = new ArrayList<>();//门禁钥匙
    private List<UnlockingHomeBean.XqBean> listAllNotice = new ArrayList<>();
    private List<AdBean> mAdList = new ArrayList<>();
    /**
     * 1-based page last requested. Load-more increments it before asking, refresh resets it to 1,
     * and pageFailed steps it back when a later page fails.
     */
    private int PageIndex = 1;
    /**
     * False while a list request is in flight. Load-more ignores triggers until a reply or a
     * failure sets it true again, so the same page is not requested twice at once.
     */
    private boolean isLoadFinish = true;
    /**
     * Set from the reply's tjtz field being "1"; decides whether the notice screen receives the
     * extra sub item in onClick.
     */
    private boolean isTjtz = false;
    /**
     * Cleared once a single notice has been shown, so timer ticks stop resetting the same text;
     * set true again whenever a new notice list arrives.
     */
    private boolean isSlide = true;
    /**
     * One-shot flag, cleared by the first successful list reply.
     */
    private boolean canAddMenu = true;
    private String[] mPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.MANAGE_EXTERNAL_STORAGE"};

    public UnlockingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; the two onEvent handlers receive events on the
        // main thread only while this registration lasts.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_unlocking, container, false);
        // Inflated without attaching; initView hands it to the adapter as its header.
        mHeaderView = inflater.inflate(R.layout.fragment_unlocking_header_layout, container, false);

        // initView must run before initEvent, because the offline branch of wy_sq_lst touches
        // mRefreshLayout and mAdapter directly.
        initView();
        initEvent();
        return view;
    }

    private void initView() {
        mProbarDialog = new ProbarDialog(getActivity());
        mTransport = new HttpTransportSE(Globle.getApi(ApiMode.WY), Globle.TIMEOUT);

        mLayoutNotice = mHeaderView.findViewById(R.id.fragment_unlocking_layout_notice);
        mLayoutNotice.setOnClickListener(this);
        mBanner = mHeaderView.findViewById(R.id.fragment_unlocking_banner);

        //设置banner样式
        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(7);
        mBanner.setImageLoader(new GlideImageLoader());
        //设置轮播时间
        mBanner.setDelayTime(5000);
        //设置点击事件
        mBanner.setOnBannerListener(position -> {
            // The banner position is used as an index into mAdList, the list that wy_sq_lst passes
            // to setImages.
            AdBean bean = mAdList.get(position);
            if (null != bean) {
                Globle.onAdsImgClick(getActivity(), bean);
            }
        });

        mTextSwitcher = mHeaderView.findViewById(R.id.fragment_unlocking_switcher);
        // The factory builds the TextViews that the switcher alternates between when its text
        // changes.
        mTextSwitcher.setFactory(() -> {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(params);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.brown));
            return tv;
        });
        // onCreateView can run again when the view is recreated. Without this cancel, each run
        // would leave an older timer ticking, and notices would switch faster.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Daemon timer, so its thread does not by itself keep the process alive.
        mTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread. next() touches views, so the task posts it to
                // LinphoneActivity's UI thread and skips the tick while that activity has no
                // instance.
                if (LinphoneActivity.isInstanciated()) {
                    LinphoneActivity.instance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            next();
                        }
                    });
                }
            }
        };
        // First tick at once, then one every NOTICE_DURATION, which is 3000 ms.
        mTimer.schedule(task, 0, NOTICE_DURATION);

        //刷新控件
        mRefreshLayout = view.findViewById(R.id.fragment_unlocking_refresh_layout);
        ClassicsHeader hearder = new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(hearder);
        mRefreshLayout.setHeaderHeight(80f);
        // A pull gesture calls onRefresh on this fragment.
        mRefreshLayout.setOnRefreshListener(this);
        //RecyclerView
        mRecyclerView = view.findViewById(R.id.fragment_unlocking_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new UnlockingAdapter(LinphoneActivity.instance(), listAllKey);
        mAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);
        // The handler uses position as an index into listAllKey. The unlock methods add one for
        // the header when they look up the row view.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.unlocking_recycler_item_btn_add_face:
                    Intent faceIntent = new Intent(getActivity(), FaceMainActivity.class);
                    faceIntent.putExtra("facesb", listAllKey.get(position).getFacesb());
                    faceIntent.putExtra("qyid", listAllKey.get(position).getQyid());
                    startActivity(faceIntent);
                    break;
                case R.id.unlocking_recycler_item_btn_gl:
                    // An lx of "0" opens one management screen with the whole bean. Any other
                    // value, including "1", opens the member management screen with no extras.
                    if (listAllKey.get(position).getLx().equals("0")) {
                        Intent cyIntent = new Intent(getActivity(), UnlockingCyManageActivity.class);
                        cyIntent.putExtra("bean", listAllKey.get(position));
                        startActivity(cyIntent);
                    } else {
                        startActivity(new Intent(getActivity(), UnlockingMembersManageActivity.class));
                    }
                    break;
                case R.id.unlocking_recycler_item_btn_share:
                    if (getActivity() != null) {
                        // When ba is null or "0", the share link is requested at once, with only
                        // sbid and zllx "1". Otherwise the info screen opens first with mdid and
                        // sbid.
                        if (listAllKey.get(position).getBa() == null || listAllKey.get(position).getBa().equals("0")) {
                            fkfx_add_v3(listAllKey.get(position).getSbid(), "", "", "", "1");
                        } else {
                            Intent intent = new Intent(getActivity(), WyFkfxInfoActivity.class);
                            intent.putExtra("mdid", listAllKey.get(position).getMdid());
                            intent.putExtra("sbid", listAllKey.get(position).getSbid());
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.unlocking_recycler_item_btn_tc:
                    tcfx_add(listAllKey.get(position).getTccid());
                    break;
                case R.id.unlocking_recycler_item_btn_unlocking:
                    // An lx of "1" unlocks by the int mdid through wy_mj_add. Any other value
                    // unlocks by the string sbid through wy_mj_add_v2. Both pass an empty czlx.
                    if (listAllKey.get(position).getLx().equals("1")) {
                        wy_mj_add(position, listAllKey.get(position).getMdid(), "");
                    } else {
                        wy_mj_add_v2(position, listAllKey.get(position).getSbid(), "");
                    }
                    break;
                case R.id.unlocking_recycler_item_btn_video:
                    Intent videoIntent = new Intent(getActivity(), UnlockingVideoDialogActivity.class);
                    videoIntent.putExtra("url", listAllKey.get(position).getAv());
                    startActivity(videoIntent);
                    break;
            }
        });
        //加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // Skipped while a list request is still in flight, so overlapping triggers do not skip
            // pages.
            if (isLoadFinish) {
                // Incremented before the request. Example: after pages 1 and 2 load, PageIndex is
                // 2. The next trigger asks for 3, and if page 3 fails, pageFailed returns it to 2
                // so the following trigger asks for 3 again.
                PageIndex++;
                wy_sq_lst(PageIndex, true);
            }
        }, mRecyclerView);
    }

    private void initEvent() {
        // Initial load of page 1 with notifyChanged set, using the same path as refresh.
        wy_sq_lst(PageIndex, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_unlocking_btn_apply_broadband:
                // Runs only when an activity is attached and Globle_Mode.isLogin accepts it.
                if (getActivity() != null && Globle_Mode.isLogin(getActivity(), true)) {
                    UserBean user = Globle_Mode.getLocalUser(getActivity());
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bun = new Bundle();
                    // The address goes under "url" inside a Bundle, and WebActivity receives that
                    // Bundle under "url_data".
                    bun.putString("url", user.getKdsq());
                    intent.putExtra("url_data", bun);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_unlocking_layout_notice:
                if (getActivity() != null && Globle_Mode.isLogin(getActivity(), true)) {
                    Intent noticeIntent = new Intent(LinphoneActivity.instance(), MessageActivity.class);
                    noticeIntent.putExtra("lx", "xq");
                    // isTjtz holds the value from the last successful list reply. Before any reply
                    // it is false, so no sub list is attached.
                    if (isTjtz) {
                        ArrayList<AllAppBean.MenuBean.ItemBean.SubBean> list = new ArrayList<>();
                        AllAppBean.MenuBean.ItemBean.SubBean bean = new AllAppBean.MenuBean.ItemBean.SubBean();
                        bean.setText("添加通知");
                        list.add(bean);
                        noticeIntent.putParcelableArrayListExtra("sub", list);
                    }
                    startActivity(noticeIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always restarts at page 1, whose reply clears listAllKey before adding rows, so
        // the list is replaced rather than extended.
        PageIndex = 1;
        wy_sq_lst(PageIndex, true);
    }

    private void next() {
        // Does nothing until notices exist and cycling is allowed, so the placeholder text set by
        // wy_sq_lst stays in place.
        if (isSlide && listAllNotice.size() > 0) {
            // With one notice the text is set once and isSlide goes false, so later ticks are
            // no-ops until a reload brings notices again.
            if (listAllNotice.size() == 1) {
                String tip = listAllNotice.get(0).getBt();
                mTextSwitcher.setText(tip);
                isSlide = false;
            } else {
                // Post-increment: with three notices, successive ticks show indexes 0, 1, 2, 0, 1
                // and so on.
                int index = curPosition++ % listAllNotice.size();
                String tip = listAllNotice.get(index).getBt();
                mTextSwitcher.setText(tip);
                isSlide = true;
            }
        }
    }

    private void wy_sq_lst(final int pageIndex, final boolean notifyChanged) {
        // Connectivity is checked before any thread starts. The offline branch below ends the
        // refresh, turns off load-more when rows don't fill the screen, and shows the network
        // prompt.
        if (NetUtils.isConnected(LinphoneActivity.instance().getApplicationContext())) {
            UserBean user = Globle_Mode.getLocalUser(getActivity());
            // With no local user nothing is sent, and isLoadFinish and the refresh header are left
            // as they were.
            if (user != null) {
                isLoadFinish = false;
                Thread thread = new Thread(() -> {
                    Map<String, String> myMap = new HashMap<>();
                    myMap.put("pwd", user.getPassword());
                    myMap.put("timespan", Globle_Mode.getTimeSpan());
                    myMap.put("xqm", "");
                    myMap.put("ldm", "");
                    myMap.put("mdm", "");
                    myMap.put("PageSize", PAGE_SIZE);
                    // The captured pageIndex argument is sent, not the field, so the reply
                    // handling below works on the page actually requested even if PageIndex
                    // changes meanwhile.
                    myMap.put("PageIndex", String.valueOf(pageIndex));

                    SoapObject request = new SoapObject(SOAP_NAMESPACE, "wy_sq_lst");
                    request.addProperty("str", Globle_Mode.getJson(LinphoneActivity.instance().getApplicationContext(), user.getUsername(), myMap));
                    try {
                        // Blocks this worker thread until the SOAP reply arrives or the transport
                        // times out.
                        String aesData = getRemoteInfo(request, "wy_sq_lst");
                        String info = AESUtils.decrypt(aesData, PhoneUtils.getDeviceId(LinphoneActivity.instance().getApplicationContext()));
                        // Set true as soon as a reply decodes, before its code is checked, so even
                        // a rejected reply lets the next load-more go ahead.
                        isLoadFinish = true;
                        if (!TextUtils.isEmpty(info)) {
                            JSONObject data = new JSONObject(info);
                            final String retun_code = data.getString("retun_code");
                            final String retun_msg = data.getString("retun_msg");
                            // 500 is the only code treated as success; any other code shows the
                            // server's message through pageFailed.
                            if (Integer.valueOf(retun_code) == 500) {
                                // The data field holds a JSON string that Gson decodes into
                                // UnlockingHomeBean.
                                final String dataMsg = data.getString("data");
                                Logger.v("***:" + dataMsg);
                                UnlockingHomeBean bean = new Gson().fromJson(dataMsg, UnlockingHomeBean.class);
                                final List<UnlockingBean> dataAllKey = bean.getData();//门禁钥匙数据
                                final List<UnlockingHomeBean.XqBean> dataAllNotice = bean.getXq();//通知公告数据
                                // Written on this worker thread and later read by onClick on the
                                // UI thread.
                                isTjtz = bean.getTjtz().equals("1");

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        mRefreshLayout.finishRefresh(true);
                                        // Page 1 clears the old keys so refresh replaces the list;
                                        // later pages append to it.
                                        if (pageIndex == 1) {
                                            listAllKey.clear();
                                        }
                                        if (canAddMenu) {
                                            bean.getSfky().equals("1");
                                            bean.getWy().equals("1");
                                            canAddMenu = false;
                                        }

                                        // Global flag, true whenever qyid is anything but "0".
                                        Globle_Mode.IS_REGIST_COMPANY = !(bean.getQyid().equals("0"));
                                        //广告
                                        mAdList.clear();
                                        mAdList.addAll(bean.getAdv());
                                        mBanner.setImages(mAdList);
                                        mBanner.start();
                                        //通知公告
                                        if (dataAllNotice != null && dataAllNotice.size() > 0) {
                                            listAllNotice.clear();
                                            listAllNotice.addAll(dataAllNotice);
                                            // A new notice list restarts the cycle at its first
                                            // entry and re-enables switching.
                                            curPosition = 0;
                                            isSlide = true;
                                        } else {
                                            listAllNotice.clear();
                                            // listAllNotice is empty, so next() does nothing and
                                            // this placeholder stays until notices arrive.
                                            mTextSwitcher.setText("暂无通知");
                                        }
                                        //门禁钥匙
                                        if (dataAllKey != null && dataAllKey.size() > 0) {
                                            view.findViewById(R.id.fragment_unlocking_text_prompt_none).setVisibility(View.GONE);
                                            listAllKey.addAll(dataAllKey);
                                            if (notifyChanged) {
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            // loadMoreComplete ends the load-more spinner;
                                            // disableLoadMoreIfNotFullPage then turns load-more
                                            // off when the rows don't fill the RecyclerView.
                                            mAdapter.loadMoreComplete();
                                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                                        } else {
                                            // An empty page after earlier ones leaves the rows and
                                            // hidden prompt as they are. loadMoreEnd marks that no
                                            // further pages exist.
                                            if (listAllKey.size() == 0) {
                                                view.findViewById(R.id.fragment_unlocking_text_prompt_none).setVisibility(View.VISIBLE);
                                            }
                                            mAdapter.loadMoreEnd();
                                        }
                                    });
                                }
                            } else {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        // Runs on the UI thread because pageFailed touches the
                                        // refresh layout and adapter.
                                        pageFailed(pageIndex);
                                        ToastUtils.showToast(getActivity(), retun_msg);
                                    });
                                }
                            }
                        } else {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    pageFailed(pageIndex);
                                    ToastUtils.showToast(getActivity(), "获取数据失败，请重试");
                                });
                            }
                        }
                    } catch (XmlPullParserException | JSONException | IOException e) {
                        // Reset here too; without it load-more would stay blocked after a failed
                        // exchange.
                        isLoadFinish = true;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                pageFailed(pageIndex);
                                LtBaseUtils.showErrorPrompt("数据解析失败，请重试");
                            });
                        }
                        e.printStackTrace();
                    }
                });
                thread.start();

            }
        } else {
            mRefreshLayout.finishRefresh(false);
            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * A failed page ends the refresh and fails the load-more. A later page that is still the
     * current one steps back, so a retry asks for it again.
     */
    private void pageFailed(int pageIndex) {
        mRefreshLayout.finishRefresh(true);
        // Page 1 never steps back. The equality check keeps a stale failure from undoing a newer
        // request. Example: a refresh resets PageIndex to 1 while page 3 is in flight, so the
        // later failure of page 3 leaves it at 1.
        if (pageIndex > 1 && PageIndex == pageIndex) {
            PageIndex--;
        }
        mAdapter.loadMoreFail();
    }

    /** Enables the unlock button of the row again, if that row is still on screen. */
    private void enableUnlockButton(int position) {
        // Adds one to skip the header at adapter position 0.
        View mView = mAdapter.getViewByPosition(mRecyclerView, position + 1, R.id.unlocking_recycler_item_btn_unlocking);
        if (mView != null) {
            mView.setEnabled(true);
        }
    }

    //开门请求
    private void wy_mj_add(final int position, final int mdid, final String lx) {
        if (getActivity() == null) {
            ToastUtils.showToast(getActivity(), "已销毁");
            return;
        }
        if (NetUtils.isConnected(getActivity())) {
            UserBean user = Globle_Mode.getLocalUser(getActivity());
            if (user != null) {
                // Shown before the thread starts. Each reply or failure path that still finds the
                // activity dismisses it.
                mProbarDialog.show();
                // The button is disabled to stop repeat taps while the request runs. Each
                // completion path re-enables it through enableUnlockButton, which looks the view
                // up again because the row may have been recycled by then.
                final View view = mAdapter.getViewByPosition(mRecyclerView, position + 1, R.id.unlocking_recycler_item_btn_unlocking);
                view.setEnabled(false);

                Thread thread = new Thread(() -> {
                    Map<String, String> myMap = new HashMap<>();
                    myMap.put("pwd", user.getPassword());
                    myMap.put("timespan", Globle_Mode.getTimeSpan());
                    // The int mdid is sent as a string under the sbid key.
                    myMap.put("sbid", String.valueOf(mdid));
                    // The lx argument is sent as czlx; the shown caller passes an empty string.
                    myMap.put("czlx", lx);

                    SoapObject request = new SoapObject(SOAP_NAMESPACE, "wy_mj_add");
                    request.addProperty("str", Globle_Mode.getJson(LinphoneActivity.instance().getApplicationContext(), user.getUsername(), myMap));
                    try {
                        // The method name also completes the SOAP action built in getRemoteInfo.
                        String aesData = getRemoteInfo(request, "wy_mj_add");
                        String info = AESUtils.decrypt(aesData, PhoneUtils.getDeviceId(LinphoneActivity.instance().getApplicationContext()));
                        if (!TextUtils.isEmpty(info)) {
                            JSONObject data = new JSONObject(info);
                            // Read as an int here, while wy_sq_lst parses a string code.
                            final int retun_code = data.getInt("retun_code");
                            final String retun_msg = data.getString("retun_msg");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    mProbarDialog.dismiss();
                                    enableUnlockButton(position);
                                    // 500 shows the server message as a success prompt; any other
                                    // code shows it as an error.
                                    if (retun_code == 500) {
                                        LtBaseUtils.showPrompt(retun_msg);
                                    } else {
                                        LtBaseUtils.showErrorPrompt(retun_msg);
                                    }
                                });
                            }
                        } else if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                LtBaseUtils.showErrorPrompt("发生错误");
                                enableUnlockButton(position);
                            });
                        }
                    } catch (XmlPullParserException | IOException | JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                LtBaseUtils.showErrorPrompt("发生错误");
                                enableUnlockButton(position);
                            });
                        }
                    }
                });
                thread.start();
            }
        } else {
            if (getActivity() != null) {
                StatusPopupWindow pop = new StatusPopupWindow(getActivity());
                pop.setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("您的手机未连接网络...").showPopupWindow();
            }
        }
    }

    //开门请求（按设备id）
    private void wy_mj_add_v2(final int position, final String sbid, final String czlx) {
        // Same flow as wy_mj_add, differing in the SOAP method name and in taking the device id
        // sbid as a string.
        if (getActivity() == null) {
            ToastUtils.showToast(getActivity(), "已销毁");
            return;
        }
        if (NetUtils.isConnected(getActivity())) {
            UserBean user = Globle_Mode.getLocalUser(getActivity());
            if (user != null) {
                mProbarDialog.show();
                final View view = mAdapter.getViewByPosition(mRecyclerView, position + 1, R.id.unlocking_recycler_item_btn_unlocking);
                view.setEnabled(false);

                Thread thread = new Thread(() -> {
                    Map<String, String> myMap = new HashMap<>();
                    myMap.put("pwd", user.getPassword());
                    myMap.put("timespan", Globle_Mode.getTimeSpan());
                    // String.valueOf on a String returns it as is; a null sbid becomes the text
                    // "null".
                    myMap.put("sbid", String.valueOf(sbid));
                    myMap.put("czlx", czlx);

                    SoapObject request = new SoapObject(SOAP_NAMESPACE, "wy_mj_add_v2");
                    request.addProperty("str", Globle_Mode.getJson(LinphoneActivity.instance().getApplicationContext(), user.getUsername(), myMap));
                    try {
                        String aesData = getRemoteInfo(request, "wy_mj_add_v2");
                        String info = AESUtils.decrypt(aesData, PhoneUtils.getDeviceId(LinphoneActivity.instance().getApplicationContext()));
                        if (!TextUtils.isEmpty(info)) {
                            JSONObject data = new JSONObject(info);
                            final int retun_code = data.getInt("retun_code");
                            final String retun_msg = data.getString("retun_msg");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    mProbarDialog.dismiss();
                                    enableUnlockButton(position);
                                    if (retun_code == 500) {
                                        LtBaseUtils.showPrompt(retun_msg);
                                    } else {
                                        LtBaseUtils.showErrorPrompt(retun_msg);
                                    }
                                });
                            }
                        } else if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                LtBaseUtils.showErrorPrompt("发生错误");
                                enableUnlockButton(position);
                            });
                        }
                    } catch (XmlPullParserException | IOException | JSONException e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                mProbarDialog.dismiss();
                                LtBaseUtils.showErrorPrompt("发生错误");
                                enableUnlockButton(position);
                            });
                        }
                    }
                });
                thread.start();
            }
        } else {
            if (getActivity() != null) {
                StatusPopupWindow pop = new StatusPopupWindow(getActivity());
                pop.setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("您的手机未连接网络...").showPopupWindow();
            }
        }
    }

    /**
     * Sends synchronously on the calling thread, which is why each caller here runs it from a
     * worker thread. It returns the first property of the response body as text.
     */
    public String getRemoteInfo(SoapObject request, String methodName) throws IOException, XmlPullParserException, ClassCastException {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = request;
        // dotNet makes ksoap2 write the request in the style that .NET SOAP services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        String url = SOAP_NAMESPACE + methodName;

        mTransport.call(url, envelope);
        // Assumes the response body parsed into a SoapObject with at least one property.
        String info = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
        // ksoap2 renders an empty element as anyType{}. Mapping it to "" lets the callers'
        // TextUtils.isEmpty check treat it as no data.
        if ("anyType{}".equals(info)) {
            info = "";
        }

        return info;
    }

    //访客分享
    private void fkfx_add_v3(String sbid, String mdid, String rmdz, String zjhm, String zllx) {
        // Needs both an attached activity and a connection; otherwise only the network prompt
        // appears.
        if (getActivity() != null && NetUtils.isConnected(getActivity())) {
            Globle_Wy.fkfx_add_v3(getActivity(), sbid, mdid, rmdz, zjhm, zllx, new NormalDataCallbackListener<JSONObject>() {
                @Override
                public void onSuccess(String msg, JSONObject data) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        try {
                            // The SMS text joins the description and link with CRLF. The link and
                            // description also fill the web card for the other target.
                            openShare("访客开门链接", data.getString("ms") + "\r\n" + data.getString("url"), data.getString("url"), data.getString("ms"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    // The server's message is shown as a plain prompt, not an error.
                    LtBaseUtils.showPrompt(msg);
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    //停车分享
    private void tcfx_add(int tccid) {
        // Uses NetworkUtils, unlike the other calls, and has no activity check before the request.
        if (NetworkUtils.isConnected()) {
            // The int id becomes a string through concatenation with "".
            Globle_Tc.tcfx_add(getActivity(), tccid + "", new NormalDataCallbackListener<JSONObject>() {
                @Override
                public void onSuccess(String msg, final JSONObject data) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The title is a fixed prefix followed by the reply's mc field;
                                // the other three share fields match the visitor share.
                                openShare("停车分享_" + data.getString("mc"), data.getString("ms") + "\r\n" + data.getString("url"), data.getString("url"), data.getString("ms"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void openShare(final String title, final String text, final String url, final String description) {
        // Opens a board with two targets. The chosen target starts a second ShareAction built for
        // that target.
        new ShareAction(getActivity())
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SMS)
                .setShareboardclickCallback((snsPlatform, share_media) -> {
                    // SMS gets plain text only, since it carries no web card.
                    if (share_media == SHARE_MEDIA.SMS) {
                        new ShareAction(getActivity()).withText(text)
                                .setPlatform(share_media)
                                .share();
                    } else {
                        // The other target gets a web card: link, title, the launcher icon as
                        // thumbnail, and the description.
                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(title);
                        umWeb.setThumb(new UMImage(getActivity(), R.mipmap.ic_launcher));
                        umWeb.setDescription(description);

                        new ShareAction(getActivity())
                                .withMedia(umWeb)
                                .setPlatform(share_media)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        LtBaseUtils.showPrompt("分享成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        LtBaseUtils.showPrompt("分享失败");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        LtBaseUtils.showPrompt("取消分享");
                                    }
                                }).share();
                    }
                }).open();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before onCreateView runs, mBanner is still null, hence the check; autoplay only runs
        // while the fragment is resumed.
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mTransport != null && mTransport.getServiceConnection() != null) {
                mTransport.getServiceConnection().disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stops the notice task so it no longer posts next() after the fragment is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // After this, the two onEvent handlers receive no more events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUnlockingListEvent event) {
        // autoRefresh runs the header animation and, through the listener set in initView, reaches
        // onRefresh for a page 1 reload.
        mRefreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateLoginEvent event) {
        // Only the LOGGED state is handled; other states are ignored.
        switch (event.getState()) {
            case LOGGED:
                // Reloads only when a local user exists, since wy_sq_lst sends nothing without
                // one.
                if (Globle_Mode.getLocalUser(getActivity()) != null) {
                    mRefreshLayout.autoRefresh();
                }
                break;
        }
    }

    /**
     * 广告图加载
     */
    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片
            AdBean bean = (AdBean) path;
            // The cast holds because the banner's images come from mAdList, which holds AdBean
            // items. FIT_XY stretches the picture to fill the view.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image address comes from the bean's xt field.
            Glide.with(context).load(bean.getXt()).into(imageView);
        }
    }

}
