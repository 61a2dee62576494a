/*
 * Displays a paged, refreshable list of KdOrderBean orders fetched through Globle_Kd.kd_pd_work.
 * The list is filtered by a status value taken from the first argument and by a date range chosen
 * with five filter buttons or a two-date dialog. Every load goes through kd_pd_work, which is fed
 * the shared fields mDate1, mDate2, mZt and mIndex. Each filter change, pull-to-refresh and
 * successful return from a launched screen resets mIndex to 1 so the list is replaced, while
 * load-more increments it so rows are appended. Item menu labels open detail, printing, binding,
 * repair and ID screens, some only after a fine-location permission check.
 */
package org.linphone.activity.kd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.linphone.activity.broadband.auth.AuthIDCardActivity;
import org.linphone.activity.kd.KdBindCatActivity;
import org.linphone.activity.kd.KdChangeApActivity;
import org.linphone.activity.kd.KdChangeCatActivity;
import org.linphone.activity.kd.KdDetailActivity;
import org.linphone.activity.kd.KdEquipmentBindingActivity;
import org.linphone.activity.kd.KdRepairActivity;
import org.linphone.activity.lpapi.LpapiMainActivity;
import org.linphone.adapter.KdTaskAdapter;
import org.linphone.beans.kd.KdOrderBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.DoubleDatePickerDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.PhoneUtils;
import org.linphone.utils.ToastUtils;

/**
 * Implements View.OnClickListener so one onClick method handles the five filter buttons and the
 * back-to-top button.
 */
public class KdTaskFragment extends Fragment implements View.OnClickListener{

    /**
     * ARG_PARAM1 carries the value that onCreate copies into mZt, the status sent with every
     * request.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These four request codes are handled identically in onActivityResult: a RESULT_OK return
     * from any of them reloads page 1. REQUEST_CAT is shared by the bind and change screens.
     */
    private static final int REQUEST_REPAIR = 1041;
    private static final int REQUEST_CAT = 1042;
    private static final int REQUEST_STB = 1043;
    private static final int REQUEST_AUTH = 1045;

    private AVLoadingIndicatorView mProbar;
    private ImageView mImgNone;
    private TextView mCheckAll;
    private TextView mCheckDay;
    private TextView mCheckWeek;
    private TextView mCheckMonth;
    private TextView mCheckCustom;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private KdTaskAdapter mAdapter;
    private ImageView mBtnTop;

    /**
     * Passed to KdTaskAdapter when the adapter is built. onSuccess mutates it and then calls
     * notifyDataSetChanged, and the click handlers index into it by adapter position.
     */
    private List<KdOrderBean> mList = new ArrayList<>();
    private String mParam1;
    private String mParam2;

    private DoubleDatePickerDialog mDoubleDatePickerDialog;
    private View mView;

    /**
     * Start and end of the date filter as strings. The "全部" filter sets both to empty strings
     * before loading.
     */
    private String mDate1 = "";
    private String mDate2 = "";
    private String mZt = "";
    /**
     * Page number of the last requested page, starting at 1.
     */
    private int mIndex = 1;

    public KdTaskFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments bundle, where onCreate reads them back.
     */
    public static KdTaskFragment newInstance(String param1, String param2) {
        KdTaskFragment fragment = new KdTaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // mZt is null when the fragment was created without arguments.
        mZt = mParam1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child view through it.
        mView = inflater.inflate(R.layout.fragment_kd_task, container, false);

        // initView must run before initEvent, because the first kd_pd_work call uses mProbar,
        // mImgNone and the adapter that initView assigns.
        initView();
        initEvent();
        return mView;
    }

    private void initView() {
        mProbar = mView.findViewById(R.id.fragment_kd_task_probar);
        mImgNone = mView.findViewById(R.id.fragment_kd_task_img_none);
        mCheckAll = mView.findViewById(R.id.fragment_kd_task_btn_all);
        // Starts with "全部" selected to match the initial empty mDate1 and mDate2.
        mCheckAll.setSelected(true);
        mCheckAll.setOnClickListener(this);
        mCheckDay = mView.findViewById(R.id.fragment_kd_task_btn_day);
        mCheckDay.setOnClickListener(this);
        mCheckWeek = mView.findViewById(R.id.fragment_kd_task_btn_week);
        mCheckWeek.setOnClickListener(this);
        mCheckMonth = mView.findViewById(R.id.fragment_kd_task_btn_month);
        mCheckMonth.setOnClickListener(this);
        mCheckCustom = mView.findViewById(R.id.fragment_kd_task_btn_custom);
        mCheckCustom.setOnClickListener(this);
        mBtnTop = mView.findViewById(R.id.fragment_kd_task_btn_top);
        mBtnTop.setOnClickListener(this);
        mRefreshLayout = mView.findViewById(R.id.fragment_kd_task_refresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads from page 1 with the current filter, so the list is
                // replaced rather than appended.
                mIndex = 1;
                kd_pd_work(mDate1,mDate2,mZt,mIndex);
            }
        });
        mRecyclerView = mView.findViewById(R.id.fragment_kd_task_rv);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new KdTaskAdapter(getActivity(),mList);
        mRecyclerView.setAdapter(mAdapter);
        // Only the call button is handled here. The row's contact number is dialed unless it is
        // null or empty.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id){
                    case R.id.kd_task_recycler_item_btn_call:
                        String phone = mList.get(position).getLxdh();
                        if(!TextUtils.isEmpty(phone)){
                            PhoneUtils.call(getActivity(),phone);
                        }
                        break;
                }
            }
        });
        // Dispatches on the label text the adapter reports for a row's bottom menu, so these
        // strings must match the adapter's labels exactly. Any other label does nothing.
        mAdapter.setOnBottomMenuClickListener((label, position) -> {
            Intent intent;
            switch (label){
                case "查看":
                    intent = new Intent(getActivity(),KdDetailActivity.class);
                    intent.putExtra("username",mList.get(position).getUsername());
                    startActivity(intent);
                    break;
                case "标签打印":
                    intent = new Intent(getActivity(), LpapiMainActivity.class);
                    intent.putExtra("bq",mList.get(position).getBq());
                    intent.putExtra("lxdz",mList.get(position).getLxdz());
                    startActivity(intent);
                    break;
                case "修改AP":
                    // If Globle_Mode.hasPermissions returns false, the lambda returns and no
                    // screen is opened for this label.
                    if (!Globle_Mode.hasPermissions(getActivity(),
                            new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                        return;
                    }
                    intent = new Intent(getActivity(),KdChangeApActivity.class);
                    intent.putExtra("username",mList.get(position).getUsername());
                    startActivity(intent);
                    break;
                case "绑定光猫":
                    if (!Globle_Mode.hasPermissions(getActivity(),
                            new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                        return;
                    }
                    intent = new Intent(getActivity(), KdBindCatActivity.class);
                    intent.putExtra("id",mList.get(position).getId());
                    intent.putExtra("lxdz",mList.get(position).getLxdz());
                    intent.putExtra("bq",mList.get(position).getBq());
                    // Launched for a result so that a RESULT_OK return reloads the list with the
                    // current filter.
                    startActivityForResult(intent,REQUEST_CAT);
                    break;
                case "绑定机顶盒":
                    intent = new Intent(getActivity(), KdEquipmentBindingActivity.class);
                    intent.putExtra("flag",818);
                    intent.putExtra("azg",mList.get(position).getAzg());
                    startActivityForResult(intent,REQUEST_STB);
                    break;
                case "更换光猫":
                    intent = new Intent(getActivity(),KdChangeCatActivity.class);
                    intent.putExtra("username",mList.get(position).getUsername());
                    startActivityForResult(intent,REQUEST_CAT);
                    break;
                case "维修完单":
                    if (!Globle_Mode.hasPermissions(getActivity(),
                            new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
                        return;
                    }
                    intent = new Intent(getActivity(),KdRepairActivity.class);
                    intent.putExtra("id",mList.get(position).getId());
                    startActivityForResult(intent,REQUEST_REPAIR);
                    break;
                case "实名认证":
                    intent = new Intent(getActivity(), AuthIDCardActivity.class);
                    intent.putExtra("live",mList.get(position).getLive());
                    intent.putExtra("lxdh",mList.get(position).getLxdh());
                    startActivityForResult(intent,REQUEST_AUTH);
                    break;
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When offline, load-more is marked failed before mIndex is incremented, so a
                // retry asks for the same page again.
                if (getActivity() != null && !NetUtils.isConnected(getActivity())) {
                    ToastUtils.showNetBreakToast(getActivity());
                    mAdapter.loadMoreFail();
                    return;
                }
                // The page number is bumped before the request. If that page fails, onError
                // restores it.
                mIndex += 1;
                kd_pd_work(mDate1,mDate2,mZt,mIndex);
            }
        },mRecyclerView);
        // Watches scrolling to toggle mBtnTop.
        OnScrollListenerImpl listener = new OnScrollListenerImpl();
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * Initial load: page 1 with empty dates and the status from the arguments.
     */
    private void initEvent(){
    //设置刚进入的时候请求
        kd_pd_work(mDate1,mDate2,mZt,mIndex);//全部的
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_kd_task_btn_all:
                check("全部");
                break;
            case R.id.fragment_kd_task_btn_custom:
                check("其他");
                break;
            case R.id.fragment_kd_task_btn_day:
                check("今天");
                break;
            case R.id.fragment_kd_task_btn_month:
                check("一个月内");
                break;
            case R.id.fragment_kd_task_btn_week:
                check("一周内");
                break;
            case R.id.fragment_kd_task_btn_top:
                // Jumps straight to the first row without smooth scrolling.
                mLayoutManager.scrollToPosition(0);
                break;
        }
    }

    /**
     * Central loader used by every filter, refresh, load-more and result path. The index decides
     * whether onSuccess clears the list, and whether onError rolls mIndex back. It does nothing
     * when the fragment has no activity. When offline it only shows the network toast.
     */
    private void kd_pd_work(String date1, String date2,String zt,int index) {
        if(getActivity() == null) return;
        if (NetUtils.isConnected(getActivity())) {
            // The full-screen progress indicator appears only for page 1. Later pages rely on the
            // adapter's load-more footer.
            if (index == 1) {
                mProbar.show();
            }
            // The empty-state image is hidden while a request is running. onSuccess shows it again
            // if the list is still empty.
            mImgNone.setVisibility(View.GONE);
            Globle_Kd.kd_pd_work(getActivity(), date1, date2,zt,String.valueOf(index),new NormalDataCallbackListener<List<KdOrderBean>>() {
                @Override
                public void onSuccess(String message, List<KdOrderBean> bean) {
                    // Guards against the fragment being detached before the callback arrives.
                    if(getActivity() == null) return;
                    // Only page 1 replaces the list; later pages are appended. Every path that
                    // changes the filter or refreshes sets mIndex back to 1 first, so stale rows
                    // from another filter are dropped.
                    // The callback may arrive off the main thread, so all view and adapter updates
                    // are posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (index == 1){
                                mList.clear();
                            }
                            mList.addAll(bean);
                            mProbar.hide();
                            mRefreshLayout.finishRefresh(true);
                            // The empty image depends on the whole list, not on the page just
                            // received. An empty page 3 after two full pages keeps the image
                            // hidden.
                            if(mList.size() > 0){
                                mImgNone.setVisibility(View.GONE);
                            }else{
                                mImgNone.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // An empty page ends paging with loadMoreEnd. Otherwise paging is
                            // completed, and then disabled if the rows do not fill the screen, so
                            // a short first page does not trigger another request.
                            if(bean.size() == 0){
                                mAdapter.loadMoreEnd();
                            }else{
                                mAdapter.loadMoreComplete();
                                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            }
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    if(getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.hide();
                            // On error the list is left as it was; the refresh spinner is stopped,
                            // a failed load-more page is marked failed and its number undone.
                            mRefreshLayout.finishRefresh(false);
                            // The rollback happens only if mIndex still equals the failed page.
                            // For example, if page 3 fails while mIndex is 3, mIndex becomes 2 and
                            // a retry asks for page 3 again. If a filter change already reset
                            // mIndex to 1, it stays 1.
                            if (index > 1) {
                                if (mIndex == index) {
                                    mIndex = index - 1;
                                }
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getActivity(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getActivity());
        }
    }


    /**
     * Selects exactly one of the five filter buttons, sets mDate1 and mDate2 for that range, and
     * reloads from page 1. "其他" instead defers the reload to the date dialog.
     */
    private void check(String dw){
        switch (dw){
            case "全部":
                mCheckAll.setSelected(true);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(false);
                mDate1 = "";
                mDate2 = "";
                mIndex = 1;
                kd_pd_work(mDate1,mDate2,mZt,mIndex);//查全部
                break;
            case "其他":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(true);
                // No request is made here. Loading happens in onDateSet, and onRestore switches
                // back to "全部".
                showDateRangePickerDialog();
                break;
            case "今天":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(true);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(false);
                // Start and end are the same yyyy-MM-dd string, so the range covers the current
                // day only.
                Calendar currentDate = Calendar.getInstance(Locale.CHINA);
                mDate1 = getDateString(currentDate);
                mDate2 = getDateString(currentDate);
                mIndex = 1;
                kd_pd_work(mDate1,mDate2,mZt,mIndex);
                break;
            case "一个月内":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(false);
                mCheckMonth.setSelected(true);
                mCheckCustom.setSelected(false);
                Calendar calendarMonth = Calendar.getInstance(Locale.CHINA);
                // mDate2 must be formatted before calendarMonth.add, because add changes the same
                // Calendar object and the end date would otherwise move back too.
                mDate2 = getDateString(calendarMonth);
                calendarMonth.add(Calendar.MONTH,-1);
                mDate1 = getDateString(calendarMonth);
                mIndex = 1;
                kd_pd_work(mDate1,mDate2,mZt,mIndex);
                break;
            case "一周内":
                mCheckAll.setSelected(false);
                mCheckDay.setSelected(false);
                mCheckWeek.setSelected(true);
                mCheckMonth.setSelected(false);
                mCheckCustom.setSelected(false);
                Calendar calenderWeek = Calendar.getInstance(Locale.CHINA);
                mDate2 = getDateString(calenderWeek);
                // Same order as the month case: the end date is taken first, then the calendar is
                // moved back seven days for the start date.
                calenderWeek.add(Calendar.DATE,-7);
                mDate1 = getDateString(calenderWeek);
                mIndex = 1;
                kd_pd_work(mDate1,mDate2,mZt,mIndex);
                break;
        }
    }

    private String getDateString(Calendar date) {
        // Produces zero-padded dates, so month index 2 and day 5 give ...-03-05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
        return format.format(date.getTimeInMillis());
    }

    private void showDateRangePickerDialog(){
        // The dialog is built once and reused. Later openings start from whatever the picker last
        // held, not from the current date.
        if(mDoubleDatePickerDialog == null){
            final Calendar calendar = Calendar.getInstance();
            mDoubleDatePickerDialog = new DoubleDatePickerDialog(
                    getActivity(),
                    0,
                    new DoubleDatePickerDialog.OnDateSetListener(){
                        @Override
                        public void onDateSet(DatePicker startDatePicker,
                                              int startYear,
                                              int startMonthOfYear,
                                              int startDayOfMonth,
                                              DatePicker endDatePicker,
                                              int endYear,
                                              int endMonthOfYear,
                                              int endDayOfMonth) {
                            // DatePicker months are zero-based, hence the +1. These parts are not
                            // zero-padded, so month index 2 and day 5 give ...-3-5, unlike
                            // getDateString, which gives ...-03-05.
                            mDate1 = startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth;
                            mDate2 = endYear + "-" + (endMonthOfYear + 1) + "-" + endDayOfMonth;
                            mIndex = 1;
                            kd_pd_work(mDate1,mDate2,mZt,mIndex);
                        }

                        @Override
                        public void onRestore() {
                            // Leaving the dialog through onRestore reselects the "全部" button,
                            // clears both dates and reloads everything.
                            check("全部");
                        }
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE),
                    true
            );
        }
        mDoubleDatePickerDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the reload if the fragment is no longer attached.
        if(getActivity() == null) return;
        // Any other result code leaves the current list untouched.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_REPAIR:
                case REQUEST_CAT:
                case REQUEST_STB:
                case REQUEST_AUTH:
                    mIndex = 1;
                    kd_pd_work(mDate1,mDate2,mZt,mIndex);
                    break;
            }
        }
    }


    /**
     * Shows mBtnTop only once the list has been scrolled past its first rows.
     */
    private class OnScrollListenerImpl extends RecyclerView.OnScrollListener{

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The threshold is on the first visible row's index: at index 8 or beyond the button
            // shows, and at 7 it is hidden again.
            if(mLayoutManager.findFirstVisibleItemPosition() >= 8){
                mBtnTop.setVisibility(View.VISIBLE);
            }else{
                mBtnTop.setVisibility(View.GONE);
            }
        }
    }
}
