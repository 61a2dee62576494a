/*
 * Loads the cart with gwc_lst_2 and flattens the entries of every group in the reply into carList.
 * The cart reloads on first view, whenever the tab is shown again, after a delete and on any
 * UpdateShopCarStateEvent. Quantity changes from the adapter go to gwc_upd_2, and the local entry
 * changes only after the server accepts them. Selection is kept on the entries themselves, and
 * showTotal recomputes the total and the select-all box from them. 结算 sends the checked entries as
 * a parcelable list under "data".
 */
package org.linphone.activity.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.activity.shop.ShopGoodsDetailActivity;
import org.linphone.activity.shop.ShopOrderConfirmationActivity;
import org.linphone.adapter.shop.ShoppingCarAdapter;
import org.linphone.base.BaseFragmentV4;
import org.linphone.beans.shop.ShoppingCarBean;
import org.linphone.event.UpdateShopCarStateEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 购物车 tab of the shop: the cart's entries (gwc_lst_2) with quantity changes (gwc_upd_2), deletes
 * (gwc_del), select-all and the total of the checked ones; 结算 hands the checked entries to the
 * order confirmation. Opened from a goods detail's cart button it shows a back button to that
 * goods (setBtnBackVisibility).
 */
public class ShoppingCarFragment extends BaseFragmentV4 {

    /**
     * Static so that setBtnBackVisibility can be called with no instance, before the tab is shown;
     * initView and onHiddenChanged read both fields.
     */
    private static boolean sBackVisible;
    private static int sSpid;

    private View mView;
    private ImageView mBtnBack;
    private TextView mTextPromptNone, mTextTotal;
    private CheckBox mCheckAll;
    private ShoppingCarAdapter mAdapter;
    /**
     * Shared with ShoppingCarAdapter, which was built on this list, so rows change only by editing
     * it and notifying the adapter.
     */
    private final ArrayList<ShoppingCarBean.SjBean.CarsBean> carList = new ArrayList<>();

    /** Whether the next showing of the cart offers a way back to the goods spid. */
    public static void setBtnBackVisibility(boolean visible, int spid) {
        sBackVisible = visible;
        sSpid = spid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shop_car, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        initView();
        gwc_lst();
        return mView;
    }

    private void initView() {
        mBtnBack = mView.findViewById(R.id.fragment_shop_car_btn_back);
        mBtnBack.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
            intent.putExtra("id", sSpid);
            // The back link works once: it is cleared before leaving, so the next showing hides it
            // unless a caller sets it again.
            setBtnBackVisibility(false, 0);
            mBtnBack.setVisibility(View.GONE);
            startActivity(intent);
        });
        mBtnBack.setVisibility(sBackVisible ? View.VISIBLE : View.GONE);
        mTextPromptNone = mView.findViewById(R.id.fragment_shop_car_text_prompt_none);
        mTextTotal = mView.findViewById(R.id.fragment_shop_car_text_total);
        mCheckAll = mView.findViewById(R.id.fragment_shop_car_checkbox);
        // A click listener rather than a checked-change one, so setChecked in showTotal does not
        // feed back into this handler.
        mCheckAll.setOnClickListener(v -> {
            for (ShoppingCarBean.SjBean.CarsBean bean : carList) bean.setSelect(mCheckAll.isChecked());
            mAdapter.notifyDataSetChanged();
            showTotal();
        });
        RecyclerView recyclerView = mView.findViewById(R.id.fragment_shop_car_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ShoppingCarAdapter(carList, new ShoppingCarAdapter.OnCarChangeListener() {
            @Override
            public void onSelect() {
                showTotal();
            }

            @Override
            public void onCount(ShoppingCarBean.SjBean.CarsBean bean, int sl) {
                gwc_upd(bean, sl);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A delete sends the entry id; the row is not removed locally but disappears when the
            // cart reloads.
            if (view.getId() == R.id.shop_car_recycler_item_btn_delete) {
                gwc_del(carList.get(position).getId());
            }
        });
        mView.findViewById(R.id.fragment_shop_car_btn_settle).setOnClickListener(v -> {
            ArrayList<ShoppingCarBean.SjBean.CarsBean> selected = new ArrayList<>();
            // Only entries whose select flag is set are sent; with none selected, the button only
            // shows a prompt.
            for (ShoppingCarBean.SjBean.CarsBean bean : carList) if (bean.isSelect()) selected.add(bean);
            if (selected.isEmpty()) {
                LtBaseUtils.showErrorPrompt("请选择要结算的商品");
                return;
            }
            Intent intent = new Intent(getActivity(), ShopOrderConfirmationActivity.class);
            intent.putParcelableArrayListExtra("data", selected);
            startActivity(intent);
        });
    }

    private void showTotal() {
        double total = 0;
        // Starts true only when the cart has entries, so an empty cart leaves select-all
        // unchecked.
        boolean all = !carList.isEmpty();
        for (ShoppingCarBean.SjBean.CarsBean bean : carList) {
            // An entry with tcid 0 uses the goods price and any other uses its set price, times
            // the quantity. For example, checked entries of jg 10 x 3 and tcjg 25 x 1 total 55.
            // The all flag stays true only if every entry is selected.
            if (bean.isSelect()) total += (bean.getTcid() == 0 ? bean.getJg() : bean.getTcjg()) * bean.getSl();
            all &= bean.isSelect();
        }
        mCheckAll.setChecked(all);
        mTextTotal.setText("合计：￥" + LtBaseUtils.formatMoney(total));
    }

    private void gwc_lst() {
        // The request and the UI update both need the activity, so a detached fragment loads
        // nothing.
        if (getActivity() == null) return;
        if (!NetUtils.isConnected(getActivity())) {
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        Globle_Shop.gwc_lst_2(getActivity(), "", new NormalDataCallbackListener<ShoppingCarBean>() {
            @Override
            public void onSuccess(String msg, ShoppingCarBean data) {
                // The groups are flattened before the switch to the UI thread. A null group list
                // gives an empty cart and shows the none prompt.
                List<ShoppingCarBean.SjBean.CarsBean> cars = new ArrayList<>();
                if (data.getSj() != null) {
                    for (ShoppingCarBean.SjBean sj : data.getSj()) cars.addAll(sj.getCars());
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        carList.clear();
                        carList.addAll(cars);
                        mTextPromptNone.setVisibility(carList.isEmpty() ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                        showTotal();
                    });
                }
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> LtBaseUtils.showErrorPrompt(error));
                }
            }
        });
    }

    private void gwc_upd(ShoppingCarBean.SjBean.CarsBean bean, int sl) {
        if (getActivity() == null) return;
        Globle_Shop.gwc_upd_2(getActivity(), String.valueOf(bean.getId()), String.valueOf(sl), String.valueOf(bean.getTcid()), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // The quantity is stored only after the server accepts it, so the total
                        // never counts an unsaved quantity.
                        bean.setSl(sl);
                        showTotal();
                    });
                }
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        LtBaseUtils.showErrorPrompt(error);
                        // On failure the rows are rebound from entries whose quantity was never
                        // changed.
                        mAdapter.notifyDataSetChanged();
                    });
                }
            }
        });
    }

    private void gwc_del(int id) {
        if (getActivity() == null) return;
        Globle_Shop.gwc_del(getActivity(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                // A successful delete reloads the whole cart, which also updates the total,
                // select-all and the empty prompt.
                gwc_lst();
            }

            @Override
            public void onError(String error) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> LtBaseUtils.showErrorPrompt(error));
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the tab is shown again, the back button follows any flag set meanwhile and the cart
        // is reloaded.
        if (!hidden) {
            mBtnBack.setVisibility(sBackVisible ? View.VISIBLE : View.GONE);
            gwc_lst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, this reloads the cart whenever another screen posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateShopCarStateEvent event) {
        gwc_lst();
    }
}
