/*
 * Shows a paged, pull-to-refresh list of SpItemBean records fetched through Globle_Sp.sp_lst,
 * filtered by mSpdlx from the fragment arguments and by mCwjl and mZjl, which the radio group
 * sets. Each reload path (view creation, a tab change, pull-down, an UpdateSpLstEvent and a
 * successful sp_action) resets mIndex to 1 and requests page 1, which replaces the list. Load-more
 * increments mIndex and appends the next page. Item buttons open SpActionActivity or
 * SpAddActivity, or confirm a finance-manager or general-manager approve or revoke that is sent
 * through sp_action. The fragment is registered with EventBus from onCreate to onDestroy.
 */
package org.linphone.fragment.sp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.sp.SpActionActivity;
import org.linphone.activity.sp.SpAddActivity;
import org.linphone.adapter.sp.SpHomeAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.sp.SpItemBean;
import org.linphone.event.UpdateSpLstEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Sp;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;

public class SpHomeFragment extends BaseFragmentV4 {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mSpdlx;
    private String mParam2;
    private View mView;
    private TextView mTextMsg;
    private RadioGroup mRg;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private SpHomeAdapter mAdapter;
    private List<SpItemBean> mList;
    private ProbarDialog mProbarDialog;
    private RadioButton mRb1;
    /**
     * Sent to sp_lst as isCWSC and isZGPS; both are empty on the first tab, and the second tab
     * sets one of them to "N" according to the user's role.
     */
    private String mCwjl = "";
    private String mZjl = "";
    /**
     * Number of the last requested page, 1-based; load-more raises it before requesting, and a
     * failed load-more lowers it again.
     */
    private int mIndex;

    public SpHomeFragment() {
        // The list is created once and shared with SpHomeAdapter, so sp_lst changes it in place
        // with clear and addAll instead of reassigning it.
        mList = new ArrayList<>();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SpHomeFragment.
     */
    public static SpHomeFragment newInstance(String param1, String param2) {
        SpHomeFragment fragment = new SpHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered in onDestroy, so UpdateSpLstEvent
        // reaches this fragment for its whole lifetime.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            String param1 = getArguments().getString(ARG_PARAM1);
            // For example, param1 "全部" becomes an empty spdlx. Any other value, including null, is
            // passed through unchanged.
            mSpdlx = Objects.equals(param1, "全部") ? "" : param1;
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_sp_home, container, false);
        initView();
        initEvent();
        return mView;
    }

    private void initView() {
        mProbarDialog = new ProbarDialog(getActivity());
        mTextMsg = mView.findViewById(R.id.fragment_sp_home_text_msg);
        mRg = mView.findViewById(R.id.fragment_sp_home_rg);
        mRb1 = mView.findViewById(R.id.fragment_sp_home_rb_1);
        // Checked before the listener at the next step is attached, so this does not trigger a
        // request; initEvent performs the first load.
        mRb1.setChecked(true);
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.fragment_sp_home_rb_1:
                    mIndex = 1;
                    mCwjl = "";
                    mZjl = "";
                    sp_lst(mSpdlx, mCwjl, mZjl, 1);
                    break;

                case R.id.fragment_sp_home_rb_2:
                    // Only one of mZjl or mCwjl is set, according to the role. A role matching
                    // neither leaves both as they were, and selecting the first tab clears both
                    // again.
                    String role = Globle_Sp.getCwUser().getRole();
                    if (role.equals("总经理")) {
                        mZjl = "N";
                    } else if (role.equals("财务经理")) {
                        mCwjl = "N";
                    }
                    mIndex = 1;
                    sp_lst(mSpdlx, mCwjl, mZjl, 1);
                    break;
            }
        });
        mRefreshLayout = mView.findViewById(R.id.fragment_sp_home_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        // Pull-down always restarts from page 1 with the current tab's filters.
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            mIndex = 1;
            sp_lst(mSpdlx, mCwjl, mZjl, 1);
        });
        mRv = mView.findViewById(R.id.fragment_sp_home_rv);
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SpHomeAdapter(mList);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.sp_home_item_btn_action:
                    Intent intent2 = new Intent(getActivity(), SpActionActivity.class);
                    // The numeric id is passed as a string through concatenation.
                    intent2.putExtra("id", mList.get(position).getId() + "");
                    startActivity(intent2);
                    break;

                case R.id.sp_home_item_btn_edit:
                    Intent intent = new Intent(getActivity(), SpAddActivity.class);
                    // The whole bean goes into the extra, which putExtra accepts only because
                    // SpItemBean is Serializable or Parcelable.
                    intent.putExtra("bean", mList.get(position));
                    startActivity(intent);
                    break;

                case R.id.sp_home_item_btn_cwjl_agree:
                    SpItemBean itemBean1 = mList.get(position);
                    // cwjl is true unless the item's getCwjl() equals "N". For example, "N" gives
                    // cwjl false, so the dialog asks "确认核实吗？" and confirming sends "财务经理审核"; any
                    // other value asks to cancel and sends the revoke action.
                    boolean cwjl = !itemBean1.getCwjl().equals("N");
                    new MaterialDialog.Builder(getActivity())
                            .title("财务经理")
                            .content("确认" + (cwjl ? "取消" : "") + "核实吗？")
                            .positiveText("确定")
                            .onPositive((dialog, which) -> {
                                // The confirm and revoke choice is fixed when the dialog opens.
                                // The item id is taken from the item the dialog was opened for.
                                if (cwjl) {
                                    sp_action(itemBean1.getId() + "", "财务经理撤销审核");
                                } else {
                                    sp_action(itemBean1.getId() + "", "财务经理审核");
                                }
                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                    break;

                case R.id.sp_home_item_btn_zjl_agree:
                    SpItemBean itemBean = mList.get(position);
                    // The same choice for the general manager, driven by getZjl(): "N" leads to
                    // "总经理审核", and anything else leads to "总经理撤销审核".
                    boolean zjl = !itemBean.getZjl().equals("N");
                    new MaterialDialog.Builder(getActivity())
                            .title("总经理")
                            .content("确认" + (zjl ? "取消" : "") + "核实吗？")
                            .positiveText("确定")
                            .onPositive((dialog, which) -> {
                                if (zjl) {
                                    sp_action(itemBean.getId() + "", "总经理撤销审核");
                                } else {
                                    sp_action(itemBean.getId() + "", "总经理审核");
                                }

                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                    break;
            }
        });
        // Load-more requests the next page with the same filters; onError in sp_lst rolls mIndex
        // back if that page fails.
        mAdapter.setOnLoadMoreListener(() -> {
            mIndex++;
            sp_lst(mSpdlx, mCwjl, mZjl, mIndex);
        }, mRv);
    }

    private void initEvent() {
        mIndex = 1;
        sp_lst(mSpdlx, mCwjl, mZjl, 1);
    }

    /**
     * Page 1 replaces mList and later pages append to it. When offline, only the network prompt is
     * shown and no request is made.
     */
    private void sp_lst(String spdlx, String isCWSC, String isZGPS, int pageIndex) {
        if (NetworkUtils.isConnected()) {
            Globle_Sp.sp_lst(getActivity(), spdlx, isCWSC, isZGPS,
                    pageIndex + "", new NormalDataCallbackListener<List<SpItemBean>>() {
                        @Override
                        public void onSuccess(String msg, List<SpItemBean> data) {
                            // Clearing only on page 1 is what makes a refresh replace the list
                            // while load-more accumulates.
                            if (pageIndex == 1) {
                                mList.clear();
                            }
                            mList.addAll(data);
                            // The list has already been changed at this point, but view updates
                            // run on the UI thread and only while the fragment is attached.
                            if (null != getActivity())
                                getActivity().runOnUiThread(() -> {
                                mRefreshLayout.finishRefresh(true);
                                mTextMsg.setText(msg);
                                mAdapter.notifyDataSetChanged();
                                // A non-empty page keeps load-more enabled; an empty page calls
                                // loadMoreEnd so the adapter stops asking. For example, page 3
                                // returning 0 items ends paging.
                                if (data.size() > 0)
                                    mAdapter.loadMoreComplete();
                                else
                                    mAdapter.loadMoreEnd();
                            });
                        }

                        @Override
                        public void onError(String code) {
                            if (null != getActivity())
                                getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshLayout.finishRefresh(false);
                                    // Undoes the increment from load-more. For example, if page 3
                                    // fails, mIndex returns to 2 and the next load-more asks for
                                    // page 3 again. A failed page 1 leaves the current list in
                                    // place.
                                    if (pageIndex > 1) {
                                        mIndex = pageIndex - 1;
                                        mAdapter.loadMoreFail();
                                    }
                                    LtBaseUtils.showPrompt(code);
                                }
                            });
                        }
                    });
        } else
            LtBaseUtils.showNetBreakPrompt();
    }

    /**
     * Sends item id spxh and action name shlx with the current user's 姓名 while the progress dialog
     * is shown. On success, the list reloads from page 1 with the current filters so the changed
     * state appears.
     */
    private void sp_action(String spxh, String shlx) {
        if (NetworkUtils.isConnected()) {
            mProbarDialog.show();
            Globle_Sp.sp_action(getActivity(), spxh, shlx, Globle_Sp.getCwUser().get姓名(),
                    new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            if (null != getActivity())
                                getActivity().runOnUiThread(() -> {
                                    mProbarDialog.dismiss();
                                    LtBaseUtils.showPrompt(msg);
                                    mIndex = 1;
                                    sp_lst(mSpdlx, mCwjl, mZjl, mIndex);
                                });
                        }

                        @Override
                        public void onError(String code) {
                            if (null != getActivity())
                                getActivity().runOnUiThread(() -> {
                                    mProbarDialog.dismiss();
                                    LtBaseUtils.showErrorPrompt(code);
                                });
                        }
                    });
        } else
            LtBaseUtils.showNetBreakPrompt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; reloads page 1 with the current filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSpLstEvent event) {
        mIndex = 1;
        sp_lst(mSpdlx, mCwjl, mZjl, 1);
    }
}
