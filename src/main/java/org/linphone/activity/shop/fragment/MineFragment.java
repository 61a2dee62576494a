/*
 * Shows the shop "mine" page: the local user's name and avatar, a balance, a collect count, five
 * order-state badges and a two-column grid of history items from a MineBean. my_shop() is the one
 * loader. It runs once from initEvent, again on pull-to-refresh, when the fragment is shown after
 * being hidden, and on two EventBus events. An isLoading flag lets only one request run at a time.
 * The success callback fills isSj and shopBean, which onClick reads later to pick where the manage
 * button leads.
 */
package org.linphone.activity.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.WebActivity;
import org.linphone.activity.WechatPayActivity;
import org.linphone.activity.shop.ShopCollectActivity;
import org.linphone.activity.shop.ShopGoodsDetailActivity;
import org.linphone.activity.shop.ShopManageActivity;
import org.linphone.activity.shop.ShopOrderActivity;
import org.linphone.activity.shop.ShopOrderDfhActivity;
import org.linphone.activity.shop.ShopOrderDfkActivity;
import org.linphone.activity.shop.ShopOrderDshActivity;
import org.linphone.activity.shop.ShopOrderThActivity;
import org.linphone.activity.shop.ShopOrderYshActivity;
import org.linphone.activity.shop.ShopSettingActivity;
import org.linphone.adapter.shop.HistoryAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.UserBean;
import org.linphone.beans.shop.MineBean;
import org.linphone.event.UpdateShopMineEvent;
import org.linphone.event.UpdateWxpayCallbackEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Shop;
import org.linphone.ui.CircleImageView;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

public class MineFragment extends BaseFragmentV4 implements View.OnClickListener {

    /**
     * Root of the inflated layout; initView finds every widget through it, so it must be assigned
     * before initView runs.
     */
    private View mView;

    //控件
    private TextView mTextName,mTextJe,mTextCollect;
    private CircleImageView mImgIcon;
    private RecyclerView mReyclerView;
    private HistoryAdapter mAdapter;
    private RefreshLayout mRefreshLayout;
    private CardView mLayoutHistory;
    private TextView mBtnManage;
    //订单
    private TextView mBtnAllOrder,mIndexDfk,mIndexDfh,mIndexDsh,mIndexYsh,mIndexTh;
    private FrameLayout mBtnDfk,mBtnDfh,mBtnDsh,mBtnYsh,mBtnTh;
    private LinearLayout mBtnJe,mBtnCollect;
    private TextView mBtnSetting;

    //数据
    private List<MineBean.DataBean> mHistoryList = new ArrayList<>();
    /**
     * Stays false until a load succeeds. While false, the manage button opens ShopManageActivity;
     * once true, it opens the shop's web page instead.
     */
    private boolean isSj = false; //是否是商家
    /**
     * Null until a load succeeds (and null again if the response has no shop); the merchant branch
     * in onClick does nothing while it is null.
     */
    private MineBean.ShopBean shopBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned from this method and the framework
        // attaches it to the container.
        mView = inflater.inflate(R.layout.fragment_shop_mine,container,false);
        // Paired with the unregister in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so the two calls must stay matched when the view is recreated.
        EventBus.getDefault().register(this);

        // initView must come before initEvent, because initEvent calls my_shop, which writes to
        // the refresh layout and text views found here.
        initView();
        initEvent();
        return mView;
    }

    private void initView(){
        mTextName = mView.findViewById(R.id.fragment_shop_mine_text_name);
        mImgIcon = mView.findViewById(R.id.fragment_shop_mine_img_icon);
        mTextJe = mView.findViewById(R.id.fragment_shop_mine_text_je);
        mTextCollect = mView.findViewById(R.id.fragment_shop_mine_text_collect);
        mIndexDfk = mView.findViewById(R.id.fragment_shop_mine_index_dfk);
        mIndexDfh = mView.findViewById(R.id.fragment_shop_mine_index_dfh);
        mIndexDsh = mView.findViewById(R.id.fragment_shop_mine_index_dsh);
        mIndexYsh = mView.findViewById(R.id.fragment_shop_mine_index_ysh);
        mIndexTh = mView.findViewById(R.id.fragment_shop_mine_index_th);
        mLayoutHistory = mView.findViewById(R.id.fragment_shop_mine_layout_history);
        mBtnSetting = mView.findViewById(R.id.fragment_shop_mine_btn_setting);
        mBtnSetting.setOnClickListener(this);
        mBtnManage = mView.findViewById(R.id.fragment_shop_mine_btn_manage);
        mBtnManage.setOnClickListener(this);
        mBtnJe = mView.findViewById(R.id.fragment_shop_mine_btn_je);
        mBtnJe.setOnClickListener(this);
        mBtnCollect = mView.findViewById(R.id.fragment_shop_mine_btn_collect);
        mBtnCollect.setOnClickListener(this);
        mBtnAllOrder = mView.findViewById(R.id.fragment_shop_mine_btn_all_order);
        mBtnAllOrder.setOnClickListener(this);
        mBtnDfk = mView.findViewById(R.id.fragment_shop_mine_btn_dfk);
        mBtnDfk.setOnClickListener(this);
        mBtnDfh = mView.findViewById(R.id.fragment_shop_mine_btn_dfh);
        mBtnDfh.setOnClickListener(this);
        mBtnDsh = mView.findViewById(R.id.fragment_shop_mine_btn_dsh);
        mBtnDsh.setOnClickListener(this);
        mBtnYsh = mView.findViewById(R.id.fragment_shop_mine_btn_ysh);
        mBtnYsh.setOnClickListener(this);
        mBtnTh = mView.findViewById(R.id.fragment_shop_mine_btn_th);
        mBtnTh.setOnClickListener(this);

        mRefreshLayout = mView.findViewById(R.id.fragment_shop_mine_refreshlayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()).setSpinnerStyle(SpinnerStyle.Translate));
        // 80 is the height handed to the refresh layout for the ClassicsHeader set just above.
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // If a load is already running, my_shop returns at once; the spinner then keeps
                // turning until that load's callback calls finishRefresh.
                my_shop();
            }
        });

        mReyclerView = mView.findViewById(R.id.fragment_shop_mine_recycler_view);
        // Two columns, so the history items fill the grid two per row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(),2);
        mReyclerView.setLayoutManager(manager);
        // The adapter is built on mHistoryList itself. my_shop clears and refills that same list,
        // so notifyDataSetChanged afterwards is enough to redraw.
        mAdapter = new HistoryAdapter(getActivity(),mHistoryList);
        mReyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                // position indexes mHistoryList directly, which holds because the adapter is
                // backed by that list.
                intent.putExtra("id",mHistoryList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initEvent(){
        // Name and avatar come from the locally stored user rather than the shop request. With no
        // stored user, both views keep whatever the layout gives them.
        UserBean bean = Globle_Mode.getLocalUser(getActivity());
        if(bean!=null){
            mTextName.setText(bean.getUsername());
            Glide.with(getActivity()).load(bean.getIco()).into(mImgIcon);
        }
        // First load of the shop data for this view.
        my_shop();
    }

    @Override
    public void onClick(View v) {
        // Each case opens one screen. Only the received (ysh) and return (th) cases also pass a
        // "state" extra to the opened activity.
        switch (v.getId()){
            case R.id.fragment_shop_mine_btn_setting:
                startActivity(new Intent(getActivity(),ShopSettingActivity.class));
                break;
            case R.id.fragment_shop_mine_btn_manage:
                // The manage button is made visible only in my_shop's success path, so by then
                // isSj holds the server's answer. The merchant branch wraps the shop URL in a
                // Bundle under "url_data" for WebActivity.
                if(isSj==true){
                    if(shopBean!=null){
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url",shopBean.getUrl());
                        intent.putExtra("url_data",bundle);
                        startActivity(intent);
                    }
                }else{
                    startActivity(new Intent(getActivity(), ShopManageActivity.class));
                }
                break;
            case R.id.fragment_shop_mine_btn_collect:
                startActivity(new Intent(getActivity(), ShopCollectActivity.class));
                break;
            case R.id.fragment_shop_mine_btn_je:
                startActivity(new Intent(getActivity(), WechatPayActivity.class));
                break;
            case R.id.fragment_shop_mine_btn_all_order:
                startActivity(new Intent(getActivity(),ShopOrderActivity.class));
                break;
            case R.id.fragment_shop_mine_btn_dfk:
                startActivity(new Intent(getActivity(), ShopOrderDfkActivity.class));
                break;
            case R.id.fragment_shop_mine_btn_dfh:
                startActivity(new Intent(getActivity(), ShopOrderDfhActivity.class));
                break;
            case R.id.fragment_shop_mine_btn_dsh:
                startActivity(new Intent(getActivity(), ShopOrderDshActivity.class));
                break;
            case R.id.fragment_shop_mine_btn_ysh:{
                Intent intent = new Intent(getActivity(), ShopOrderYshActivity.class);
                intent.putExtra("state","已收货");
                startActivity(intent);
                break;
            }
            case R.id.fragment_shop_mine_btn_th:{
                Intent intent = new Intent(getActivity(), ShopOrderThActivity.class);
                intent.putExtra("state","退货");
                startActivity(intent);
                break;
            }
        }
    }

    //我的商城详情
    private boolean isLoading = false;
    /**
     * Requests the shop summary through Globle_Shop.my_shop_2 and fills every widget from the
     * result. isLoading is set before the request and cleared first thing in both callbacks, so
     * triggers that arrive while a request is pending are dropped rather than queued. Returns at
     * once if the fragment has no activity.
     */
    private void my_shop(){
        if(isLoading || getActivity()==null)return;
        // Without a network a prompt is shown and the refresh is finished. isLoading stays false,
        // so the next trigger tries again.
        if(NetUtils.isConnected(getActivity()) ==false){
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.finishRefresh();
            return;
        }
        isLoading = true;
        Globle_Shop.my_shop_2(getActivity(), new NormalDataCallbackListener<MineBean>() {
            @Override
            public void onSuccess(String msg, final MineBean data) {
                isLoading = false;
                // The callback may run off the main thread, so all view updates are posted with
                // runOnUiThread. If the fragment has lost its activity by then, the result is
                // discarded.
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // clear before addAll replaces the history rather than appending.
                            // data.getData() must not be null, since addAll throws on a null
                            // collection.
                            mHistoryList.clear();
                            mHistoryList.addAll(data.getData());
                            mRefreshLayout.finishRefresh();
                            mBtnManage.setVisibility(View.VISIBLE);
                            isSj = data.isSj();
                            // The whole history card is hidden when the server returns no items.
                            if (mHistoryList.size() > 0) {
                                mLayoutHistory.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutHistory.setVisibility(View.GONE);
                            }
                            mAdapter.notifyDataSetChanged();
                            // The balance comes as a string parsed with Double.valueOf, so it must
                            // be numeric. For example, "12.5" becomes 12.5, is passed to
                            // formatMoney, and gets "¥" in front.
                            mTextJe.setText("¥" + LtBaseUtils.formatMoney(Double.valueOf(data.getDqye())));
                            mTextCollect.setText(data.getSpsc());

                            shopBean = data.getShop();
                            //下标
                            if (data.getDfk().equals("0")) {
                                mIndexDfk.setVisibility(View.GONE);
                            } else {
                                mIndexDfk.setVisibility(View.VISIBLE);
                                mIndexDfk.setText(data.getDfk());
                            }
                            if (data.getDfh().equals("0")) {
                                mIndexDfh.setVisibility(View.GONE);
                            } else {
                                mIndexDfh.setVisibility(View.VISIBLE);
                                mIndexDfh.setText(data.getDfh());
                            }
                            if (data.getDsh().equals("0")) {
                                mIndexDsh.setVisibility(View.GONE);
                            } else {
                                mIndexDsh.setVisibility(View.VISIBLE);
                                mIndexDsh.setText(data.getDsh());
                            }
                            if (data.getYsh().equals("0")) {
                                mIndexYsh.setVisibility(View.GONE);
                            } else {
                                mIndexYsh.setVisibility(View.VISIBLE);
                                mIndexYsh.setText(data.getYsh());
                            }
                            if (data.getTh().equals("0")) {
                                mIndexTh.setVisibility(View.GONE);
                            } else {
                                mIndexTh.setVisibility(View.VISIBLE);
                                mIndexTh.setText(data.getTh());
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final String error) {
                // On failure, only the spinner is stopped and the message shown; history, balance
                // and badges keep their previous values.
                isLoading = false;
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshLayout.finishRefresh();
                            LtBaseUtils.showErrorPrompt(error);
                        }
                    });
                }
            }

        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible. onHiddenChanged fires when a transaction
        // shows or hides the fragment, not when it is replaced.
        if(hidden==false){
            my_shop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onCreateView, so no events reach this fragment once its
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    /*******************事件***********************/
    /**
     * 微信支付成功回调 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateWxpayCallbackEvent event){
        // Only result code 0 triggers a reload; every other code is ignored.
        if(event.getResultCode()==0){
            my_shop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopMineEvent event){
        // Every UpdateShopMineEvent triggers a reload, still subject to the isLoading guard in
        // my_shop.
        my_shop();
    }

}
