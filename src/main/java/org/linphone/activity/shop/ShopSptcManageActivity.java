/*
 * Loads every set of one goods through sptc_all_lst, keyed by the "spid" extra, and lists each
 * with its price, given quantity, note and shown state. One dialog serves both adding and editing:
 * it checks the name and price, then calls sptc_add with spid or sptc_upd with the set's own id
 * and shown flag. On success the dialog closes and the list reloads. The first load and
 * pull-to-refresh both run the same full reload, which replaces setList.
 */
package org.linphone.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.base.BaseOrangeRefreshActivity;
import org.linphone.beans.shop.ShopSptcBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Shop;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 套餐管理 of one goods (the "spid" extra): all its sets, shown to buyers or not (sptc_all_lst);
 * "添加" adds one (sptc_add), a tap on one edits it, whether it is shown too (sptc_upd).
 */
public class ShopSptcManageActivity extends BaseOrangeRefreshActivity {

    /**
     * Goods id from the intent, sent with the list and add requests; edits send the set's own id
     * instead.
     */
    private String spid;
    private final List<ShopSptcBean> setList = new ArrayList<>();
    private SptcAdapter mAdapter;
    private TextView mTextPromptNone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("套餐管理");
        spid = getIntent().getStringExtra("spid");
        // The add button is built in code and placed in the toolbar by addCustomView. Passing null
        // to showEditDialog opens the form for a new set.
        TextView btnAdd = new TextView(this);
        btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btnAdd.setTextColor(Color.WHITE);
        btnAdd.setText("添加");
        btnAdd.setOnClickListener(v -> showEditDialog(null));
        addCustomView(btnAdd);
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_sptc_manage;
    }

    @Override
    public void initView() {
        mTextPromptNone = findViewById(R.id.activity_shop_sptc_manage_text_prompt_none);
        RecyclerView recyclerView = findViewById(R.id.activity_shop_sptc_manage_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SptcAdapter(setList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> showEditDialog(setList.get(position)));
    }

    @Override
    public void initEvent() {
        sptc_all_lst();
    }

    @Override
    public void onRefresh() {
        sptc_all_lst();
    }

    private void sptc_all_lst() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            // Offline, the refresh spinner is stopped so it does not keep turning with no request
            // behind it.
            stopRefreshing();
            LtBaseUtils.showNetBreakPrompt();
            return;
        }
        Globle_Shop.sptc_all_lst(getApplicationContext(), spid, new NormalDataCallbackListener<List<ShopSptcBean>>() {
            @Override
            public void onSuccess(String msg, List<ShopSptcBean> data) {
                runOnUiThread(() -> {
                    stopRefreshing();
                    // The whole list is replaced each time, so the reload after a save shows
                    // exactly what the server returns.
                    setList.clear();
                    setList.addAll(data);
                    mTextPromptNone.setVisibility(setList.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    stopRefreshing();
                    LtBaseUtils.showErrorPrompt(error);
                });
            }
        });
    }

    /** The form of a set: a new one when bean is null, else that one. */
    private void showEditDialog(ShopSptcBean bean) {
        // A fresh form is inflated on each open, so no typed values carry over from a previous
        // dialog.
        View form = LayoutInflater.from(this).inflate(R.layout.dialog_shop_sptc, null);
        EditText editMc = form.findViewById(R.id.dialog_shop_sptc_edit_mc);
        EditText editJg = form.findViewById(R.id.dialog_shop_sptc_edit_jg);
        EditText editSl = form.findViewById(R.id.dialog_shop_sptc_edit_sl);
        EditText editBz = form.findViewById(R.id.dialog_shop_sptc_edit_bz);
        CheckBox checkSj = form.findViewById(R.id.dialog_shop_sptc_check_sj);
        if (bean != null) {
            editMc.setText(bean.getTcmc());
            editJg.setText(LtBaseUtils.formatMoney(bean.getTcjg()));
            editSl.setText(bean.getTcsl());
            editBz.setText(bean.getBz());
            // The box is checked only for flag "1"; any other value, null included, leaves it
            // unchecked.
            checkSj.setChecked("1".equals(bean.getFlag()));
        } else {
            // The shown box is hidden for new sets, since sptc_add is sent no flag.
            checkSj.setVisibility(View.GONE);
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(bean == null ? "添加套餐" : "编辑套餐")
                .setView(form)
                .setPositiveButton("保存", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        // The positive button was created with a null listener and gets its real one only after
        // show(), because getButton returns it only once the dialog is shown. A listener set this
        // way replaces the dialog's own auto-dismiss, so a failed check leaves the form open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String mc = editMc.getText().toString().trim();
            String jg = editJg.getText().toString().trim();
            // The price must be digits with an optional decimal part: "12" and "12.50" pass, while
            // "12.", ".5" and "-3" fail. Quantity and note are not checked and may be sent empty.
            if (mc.isEmpty() || !jg.matches("\\d+(\\.\\d+)?")) {
                LtBaseUtils.showErrorPrompt("请填写套餐名称和价格");
                return;
            }
            // One callback serves both requests. The dialog is dismissed only on success, so after
            // an error it stays open with the typed values.
            NormalDataCallbackListener<Object> saved = new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {
                    runOnUiThread(() -> {
                        dialog.dismiss();
                        LtBaseUtils.showPrompt(msg);
                        sptc_all_lst();
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(error));
                }
            };
            String sl = editSl.getText().toString().trim();
            String bz = editBz.getText().toString().trim();
            if (bean == null) {
                Globle_Shop.sptc_add(getApplicationContext(), spid, mc, jg, sl, bz, saved);
            } else {
                // The set id is sent as a string, and the box is sent as "1" or "0".
                Globle_Shop.sptc_upd(getApplicationContext(), String.valueOf(bean.getId()), mc, jg, sl, bz, checkSj.isChecked() ? "1" : "0", saved);
            }
        });
    }

    private static class SptcAdapter extends BaseQuickAdapter<ShopSptcBean, BaseViewHolder> {
        SptcAdapter(List<ShopSptcBean> data) {
            super(R.layout.shop_sptc_recycler_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopSptcBean item) {
            // A null quantity shows as "送 0". The price goes through formatMoney behind a ￥ sign,
            // and the state text follows the same "1" rule as the dialog.
            helper.setText(R.id.shop_sptc_recycler_item_text_mc, item.getTcmc())
                    .setText(R.id.shop_sptc_recycler_item_text_jg, "￥" + LtBaseUtils.formatMoney(item.getTcjg()))
                    .setText(R.id.shop_sptc_recycler_item_text_sl, "送 " + (item.getTcsl() == null ? "0" : item.getTcsl()))
                    .setText(R.id.shop_sptc_recycler_item_text_bz, item.getBz())
                    .setText(R.id.shop_sptc_recycler_item_text_state, "1".equals(item.getFlag()) ? "展示中" : "未展示");
        }
    }
}
