/*
 * Builds the list in initView before initEvent fetches the hot cities, so the adapter exists when
 * the fetch callback refreshes it. mList is the one piece of state that the row click handler, the
 * adapter and the fetch callback all share.
 */
package org.linphone.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.HotCityBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Picks the property city from the hot cities (HotCity). The pick is stored as the local city and
 * handed back with result code 1 and extra "City".
 */
public class CityList_Activity extends BaseActivity {
    /**
     * Refilled in place by the fetch callback and read by position in the click handler, so both
     * see the rows the adapter shows.
     */
    private final List<HotCityBean> mList = new ArrayList<>();
    private CityAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("选择城市");
        // Must run before initEvent, whose success callback calls notifyDataSetChanged on
        // mAdapter.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.activity_city_list_text_current)).setText("当前城市:" + Globle_Fcw.getLocalCityStrs(this));
        RecyclerView recyclerView = findViewById(R.id.activity_city_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CityAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The click position indexes mList directly, the same list the adapter was built on,
            // so the tapped row maps to its bean.
            String city = mList.get(position).getName();
            // Saved before finishing, so a later Globle_Fcw.getLocalCityStrs returns the picked
            // city, as the current-city label here does.
            Globle_Fcw.setLocalCityStrs(getApplicationContext(), city);
            setResult(1, new Intent().putExtra("City", city));
            finish();
        });
    }

    @Override
    public void initEvent() {
        // With no connection only a toast is shown; the list stays empty and no retry is made.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.HotCity(getApplicationContext(), new NormalDataCallbackListener<List<HotCityBean>>() {
            @Override
            public void onSuccess(String result, final List<HotCityBean> list) {
                // The list and adapter are changed only on the UI thread, since the callback is
                // not assumed to arrive there.
                runOnUiThread(() -> {
                    // Clearing first makes the result replace any earlier rows rather than add to
                    // them; an empty result leaves an empty list.
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(final String msg) {
                // On error the message is toasted and the current rows are kept.
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    /**
     * Binds each HotCityBean to one text row showing its name.
     */
    private static class CityAdapter extends BaseQuickAdapter<HotCityBean, BaseViewHolder> {
        CityAdapter(List<HotCityBean> data) {
            super(R.layout.recycler_text_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotCityBean item) {
            helper.setText(R.id.recycler_text_item_text, item.getName());
        }
    }
}
