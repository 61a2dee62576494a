/*
 * Fetches the packages once on open into mList and turns a tap on a row into a PayAttach handed to
 * PayActivity. The adapter holds the same list object, so the rows are replaced by clearing and
 * refilling mList and then notifying. A failed fetch shows the message and closes the screen; with
 * no network the list stays empty and nothing retries.
 */
package org.linphone.activity.live;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.linphone.activity.PayActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.PayAttach;
import org.linphone.beans.live.JglxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Live;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 购买时长: the packages of streaming time (jglx_lst); choosing one pays for it on the payment
 * screen (the live main screen reloads its time when a payment result comes back).
 */
public class LiveRechargeActivity extends BaseActivity {
    private JglxAdapter mAdapter;
    /**
     * This is the instance the adapter is built on: replace its contents, not the reference, or
     * the adapter keeps showing the old list.
     */
    private List<JglxBean> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("购买时长");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_recharge;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.activity_live_recharge_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration_thin));
        recyclerView.addItemDecoration(decoration);
        mAdapter = new JglxAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mList directly, the list the adapter draws from.
            JglxBean bean = mList.get(position);
            // Extra fields for the payment: the package id as a string and its sc value as the
            // server gave it.
            Map<String, String> bundle = new HashMap<>();
            bundle.put("jglx", String.valueOf(bean.getId()));
            bundle.put("sc", bean.getSc());
            Intent intent = new Intent(this, PayActivity.class);
            // The description is the fixed prefix plus the package name mc, and the amount is the
            // package price je; each tap starts a new payment with this screen left open below it.
            intent.putExtra("bean", new PayAttach("live", getUsername(), "live_recharge", "直播时长" + bean.getMc(), bean.getJe(), bundle));
            startActivity(intent);
        });
    }

    @Override
    public void initEvent() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Live.jglx_lst(getApplicationContext(), new NormalDataCallbackListener<List<JglxBean>>() {
            @Override
            public void onSuccess(String msg, List<JglxBean> data) {
                runOnUiThread(() -> {
                    mList.clear();
                    // data is used as a list, possibly empty; the empty view below handles the
                    // empty case.
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                    if (mList.isEmpty()) {
                        // Set only when the server returned no packages.
                        mAdapter.setEmptyView(R.layout.empty_view_3);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // Without packages the screen has nothing to show, so an error closes it.
                    finish();
                });
            }
        });
    }

    /** A package: name, minutes and price. */
    private static class JglxAdapter extends BaseQuickAdapter<JglxBean, BaseViewHolder> {
        JglxAdapter(List<JglxBean> data) {
            super(R.layout.live_jglx_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JglxBean item) {
            // The price is the server's je followed by the yuan sign, so "30" shows as "30元".
            helper.setText(R.id.live_jglx_item_text_mc, item.getMc())
                    .setText(R.id.live_jglx_item_text_je, item.getJe() + "元");
        }
    }
}
