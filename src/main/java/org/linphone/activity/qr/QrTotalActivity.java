/*
 * Combines two independent requests. ewm_lst_tj fills the unified price fields and keeps the bean
 * for the price screen. load pages through the code list, along with the count and sum that come
 * with each page. isEj decides which endpoint load calls, whether the three filter buttons are
 * shown, and whether the price screen may edit. mIndex tracks the last requested page: load-more
 * raises it before calling load, and the failure paths lower it so the next attempt retries the
 * same page. A filter pick stores its value and reloads from page 1, and a RESULT_OK from the
 * price screen fetches the price again.
 */
package org.linphone.activity.qr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.qr.QrLstAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.qr.QrInfoBean;
import org.linphone.beans.qr.QrTotalBean;
import org.linphone.beans.qr.QrTotalInfoBean;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 统计: the unified price and commission (ewm_lst_tj; a first-level seller may change them on the
 * price screen) and the commission of the user's codes, counted and summed by the server. A
 * first-level seller (ewm_cw_yj) filters by type and by first/second-level settlement (the "lx",
 * "yjjs" and "ejjs" extras); a second-level one ("ej", ewm_cw_ej) sees his activated codes.
 */
public class QrTotalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to tell a return from QrPriceActivity apart from
     * other results.
     */
    private static final int REQUEST_PRICE = 0x351;
    private TextView mBtnLx, mBtnYjjs, mBtnEjjs, mTextCount, mTextJe, mTextZdj, mTextChryj;
    /**
     * Null until ewm_lst_tj succeeds, and the manage button does nothing while it is null.
     */
    private QrTotalInfoBean mPrice;
    private ImageView mImgNone;
    private QrLstAdapter mAdapter;
    private List<QrInfoBean> mList = new ArrayList<>();
    /**
     * Filter choices passed in by the caller. list() turns a missing extra into an empty list, and
     * an empty list makes pick() return without showing a picker.
     */
    private List<NormalValueBean> mLxList, mYjjsList, mEjjsList;
    /**
     * Empty strings mean no filter chosen, and they are sent to ewm_cw_yj as they are.
     */
    private String mLx = "", mYjjs = "", mEjjs = "";
    private boolean isEj;
    /**
     * Page number of the latest request, starting at 1.
     */
    private int mIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("统计");
        // The default is true, so an intent without "ej" is treated as second-level: the filter
        // buttons are hidden and the price fields are not editable.
        isEj = getIntent().getBooleanExtra("ej", true);
        mLxList = list("lx");
        mYjjsList = list("yjjs");
        mEjjsList = list("ejjs");
        initView();
        initEvent();
    }

    private List<NormalValueBean> list(String key) {
        // getParcelableArrayListExtra returns null when the key is absent, which is why the null
        // check follows.
        List<NormalValueBean> list = getIntent().getParcelableArrayListExtra(key);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_total;
    }

    @Override
    public void initView() {
        mBtnLx = findViewById(R.id.activity_qr_total_btn_lx);
        mBtnYjjs = findViewById(R.id.activity_qr_total_btn_yjjs);
        mBtnEjjs = findViewById(R.id.activity_qr_total_btn_ejjs);
        mTextCount = findViewById(R.id.activity_qr_total_text_count);
        mTextJe = findViewById(R.id.activity_qr_total_text_je);
        mImgNone = findViewById(R.id.activity_qr_total_img_none);
        mTextZdj = findViewById(R.id.activity_qr_total_text_zdj);
        mTextChryj = findViewById(R.id.activity_qr_total_text_chryj);
        findViewById(R.id.activity_qr_total_btn_manage).setOnClickListener(v -> {
            if (mPrice != null) {
                Intent intent = new Intent(this, QrPriceActivity.class);
                intent.putExtra("bean", mPrice);
                // Both edit flags are the opposite of isEj, so only the first-level view may edit
                // the price and the second-level commission.
                intent.putExtra("isEditXsj", !isEj);
                intent.putExtra("isEditEjfc", !isEj);
                startActivityForResult(intent, REQUEST_PRICE);
            }
        });
        for (TextView btn : new TextView[]{mBtnLx, mBtnYjjs, mBtnEjjs}) {
            btn.setOnClickListener(this);
            btn.setVisibility(isEj ? View.GONE : View.VISIBLE);
        }
        RecyclerView recyclerView = findViewById(R.id.activity_qr_total_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        recyclerView.addItemDecoration(decoration);
        mAdapter = new QrLstAdapter(mList);
        recyclerView.setAdapter(mAdapter);
        // ++mIndex runs before load, so mIndex already names the page being fetched. For example,
        // after page 1 it becomes 2 and load(2) is called.
        mAdapter.setOnLoadMoreListener(() -> load(++mIndex), recyclerView);
    }

    @Override
    public void initEvent() {
        // The price and the first page are fetched in parallel, and either may arrive first.
        ewm_lst_tj();
        load(1);
    }

    private void ewm_lst_tj() {
        // Offline, this returns without a toast, because load(1), called right after in initEvent,
        // shows one.
        if (!NetUtils.isConnected(getApplicationContext())) {
            return;
        }
        Globle_Ewm.ewm_lst_tj(getApplicationContext(), "", new NormalDataCallbackListener<QrTotalInfoBean>() {
            @Override
            public void onSuccess(String msg, QrTotalInfoBean bean) {
                runOnUiThread(() -> {
                    mPrice = bean;
                    mTextZdj.setText(bean.getZdj());
                    mTextChryj.setText(bean.getChryj());
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the price screen triggers a new fetch. Cancelling leaves
        // the shown prices.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PRICE) {
            ewm_lst_tj();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnLx) {
            pick("类型", mLxList, v, bean -> mLx = bean.getVal());
        } else if (v == mBtnYjjs) {
            pick("一级结算", mYjjsList, v, bean -> mYjjs = bean.getVal());
        } else if (v == mBtnEjjs) {
            pick("二级结算", mEjjsList, v, bean -> mEjjs = bean.getVal());
        }
    }

    /**
     * Callback that stores the chosen bean's value in the matching filter field (mLx, mYjjs or
     * mEjjs).
     */
    private interface Choice {
        void chosen(NormalValueBean bean);
    }

    /** Picks one of the choices; the button shows its name and the total is counted again. */
    private void pick(String title, List<NormalValueBean> choices, View button, Choice choice) {
        if (choices.isEmpty()) {
            return;
        }
        // o1 is the index of the chosen option in the single-column picker, and the other indexes
        // are not used.
        OptionsPickerView<NormalValueBean> picker = new OptionsPickerBuilder(this, (o1, o2, o3, v) -> {
            choice.chosen(choices.get(o1));
            ((TextView) button).setText(choices.get(o1).getName());
            // A new filter value resets paging, so the list is rebuilt from page 1 with all three
            // current filters.
            mIndex = 1;
            load(1);
        }).setTitleText(title).build();
        picker.setPicker(choices);
        picker.show();
    }

    private void load(final int index) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            // Only a load-more request rolls back mIndex and marks the load as failed. For
            // example, a failed load(3) leaves mIndex at 2, so the next scroll asks for page 3
            // again.
            if (index > 1) {
                mIndex--;
                mAdapter.loadMoreFail();
            }
            return;
        }
        NormalDataCallbackListener<QrTotalBean> listener = new NormalDataCallbackListener<QrTotalBean>() {
            @Override
            public void onSuccess(String msg, QrTotalBean bean) {
                runOnUiThread(() -> {
                    // Page 1 replaces the list, and later pages are appended to it.
                    if (index == 1) {
                        mList.clear();
                    }
                    mList.addAll(bean.getList());
                    // Count and sum are read from every page's response, so the values shown come
                    // from the latest reply.
                    mTextCount.setText(bean.getSl());
                    mTextJe.setText(bean.getJe());
                    mImgNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // An empty page ends load-more. Any non-empty page lets the adapter ask for
                    // the next one.
                    if (bean.getList().isEmpty()) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    if (index > 1) {
                        // mIndex is lowered only if no other request has moved it since. For
                        // example, if page 3 fails after a filter pick reset mIndex to 1, it stays
                        // 1 and does not become 0.
                        if (index == mIndex) {
                            mIndex--;
                        }
                        mAdapter.loadMoreFail();
                    }
                });
            }
        };
        // The second-level call passes no filters. The first-level call passes mLx, mYjjs and
        // mEjjs, with the other empty-string arguments sent unchanged.
        if (isEj) {
            Globle_Ewm.ewm_cw_ej(getApplicationContext(), "", "", String.valueOf(index), listener);
        } else {
            Globle_Ewm.ewm_cw_yj(getApplicationContext(), "", "", "", String.valueOf(index), mLx, mYjjs, mEjjs, listener);
        }
    }
}
