/*
 * Switches one screen between a profile form and a job list, with mZt recording which is active:
 * empty for the form, "投递" or "收藏" for the list. showCv shows the form and refills it from
 * qzz_info, and qzz_add checks the form and sends it. showList fetches ypsc_gr_lst and keeps only
 * the rows whose status matches the chosen tab, so both tabs share one request and one adapter
 * over mList. A long press cancels a collection only in the 收藏 tab, and a successful cancel
 * reloads the tab mZt names.
 */
package org.linphone.activity.rcw.gr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.linphone.base.BaseActivity;
import org.linphone.beans.rcw.RcwQzzBean;
import org.linphone.beans.rcw.RcwTdBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Rcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 个人管理: the user's job-seeker profile (简历, qzz_info / qzz_add), the jobs he applied for (投递)
 * and the jobs he collected (收藏, a long press cancels one), from ypsc_gr_lst.
 */
public class RcwGrManageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutCv;
    private EditText mEditXm, mEditQzgw, mEditQwxz, mEditQwgzqy, mEditZwpj;
    private TextView mTextNone;
    private RecyclerView mRecyclerView;
    private TdAdapter mAdapter;
    private List<RcwTdBean> mList = new ArrayList<>();
    /**
     * Current view: "" for the form, otherwise the status used to filter rows. The long-press
     * check reads it.
     */
    private String mZt = "";
    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("个人管理");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rcw_gr_manage;
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        findViewById(R.id.activity_rcw_gr_manage_btn_cv).setOnClickListener(this);
        findViewById(R.id.activity_rcw_gr_manage_btn_td).setOnClickListener(this);
        findViewById(R.id.activity_rcw_gr_manage_btn_collect).setOnClickListener(this);
        findViewById(R.id.activity_rcw_gr_manage_btn_save).setOnClickListener(this);
        mLayoutCv = findViewById(R.id.activity_rcw_gr_manage_layout_cv);
        mEditXm = findViewById(R.id.activity_rcw_gr_manage_edit_xm);
        mEditQzgw = findViewById(R.id.activity_rcw_gr_manage_edit_qzgw);
        mEditQwxz = findViewById(R.id.activity_rcw_gr_manage_edit_qwxz);
        mEditQwgzqy = findViewById(R.id.activity_rcw_gr_manage_edit_qwgzqy);
        mEditZwpj = findViewById(R.id.activity_rcw_gr_manage_edit_zwpj);
        mTextNone = findViewById(R.id.activity_rcw_gr_manage_text_none);
        mRecyclerView = findViewById(R.id.activity_rcw_gr_manage_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TdAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Only in the 收藏 tab does a long press open the dialog. In the 投递 tab it is ignored.
            if (mZt.equals("收藏")) {
                new MaterialDialog.Builder(this)
                        .title("取消收藏")
                        .content(mList.get(position).getZwmc())
                        .positiveText("确定")
                        .onPositive((dialog, which) -> ypsc_qzz_qxsc(mList.get(position).getId()))
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
            }
            return false;
        });
    }

    @Override
    public void initEvent() {
        // The form is the view shown first.
        showCv();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_rcw_gr_manage_btn_cv) {
            showCv();
        } else if (id == R.id.activity_rcw_gr_manage_btn_td) {
            showList("投递");
        } else if (id == R.id.activity_rcw_gr_manage_btn_collect) {
            showList("收藏");
        } else if (id == R.id.activity_rcw_gr_manage_btn_save) {
            qzz_add();
        }
    }

    /** The profile form, filled from qzz_info. */
    private void showCv() {
        // Clearing mZt marks the form as active, so the long-press check can no longer match 收藏.
        mZt = "";
        mLayoutCv.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        // The empty text belongs to the list, so it is hidden along with it.
        mTextNone.setVisibility(View.GONE);
        // The form is shown even offline, keeping whatever it already held.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Rcw.qzz_info(getApplicationContext(), new NormalDataCallbackListener<RcwQzzBean>() {
            @Override
            public void onSuccess(String msg, RcwQzzBean bean) {
                runOnUiThread(() -> {
                    mEditXm.setText(bean.getXm());
                    mEditQzgw.setText(bean.getQzgw());
                    // Only qwxz2 goes into the pay field. qzz_add always sends qwxz1 as 月薪, so the
                    // field holds just the amount.
                    mEditQwxz.setText(bean.getQwxz2());
                    mEditQwgzqy.setText(bean.getQwgzqy());
                    mEditZwpj.setText(bean.getZwpj());
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    private void qzz_add() {
        // Name and wanted position are required. The other three fields may be empty and are sent
        // as empty strings.
        if (TextUtils.isEmpty(mEditXm.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(mEditQzgw.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), "请输入求职岗位");
            return;
        }
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("xm", mEditXm.getText().toString());
        map.put("qzgw", mEditQzgw.getText().toString());
        // The pay kind is fixed to 月薪, and only the amount comes from the form.
        map.put("qwxz1", "月薪");
        map.put("qwxz2", mEditQwxz.getText().toString());
        map.put("qwgzqy", mEditQwgzqy.getText().toString());
        map.put("zwpj", mEditZwpj.getText().toString());
        mProbarDialog.show();
        Globle_Rcw.qzz_add(getApplicationContext(), map, new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // RESULT_OK is set, but the activity stays open, so a caller only receives it
                    // when the user leaves.
                    setResult(RESULT_OK);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    mProbarDialog.dismiss();
                    ToastUtils.showToast(getApplicationContext(), msg);
                });
            }
        });
    }

    /** The applied (投递) or collected (收藏) jobs. */
    private void showList(String zt) {
        mZt = zt;
        // Old rows are cleared at once, so rows from the other tab do not show while the new
        // request is in flight.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mLayoutCv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        // The request always uses LX_EMPLOY and "1", whichever tab is chosen. The tab only decides
        // the filter below.
        Globle_Rcw.ypsc_gr_lst(getApplicationContext(), Globle_Rcw.LX_EMPLOY, "1", new NormalDataCallbackListener<List<RcwTdBean>>() {
            @Override
            public void onSuccess(String msg, List<RcwTdBean> data) {
                runOnUiThread(() -> {
                    mList.clear();
                    for (RcwTdBean bean : data) {
                        // Calling equals on zt, which is never null here, tolerates a null status
                        // on a bean. For example, rows 投递, 收藏, 投递 give two rows in the 投递 tab.
                        if (zt.equals(bean.getZt())) {
                            mList.add(bean);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // The empty text is decided after filtering, so a response that holds only
                    // rows of the other status still shows it.
                    mTextNone.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    private void ypsc_qzz_qxsc(int id) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Rcw.ypsc_qzz_qxsc(getApplicationContext(), String.valueOf(id), new NormalDataCallbackListener<Object>() {
            @Override
            public void onSuccess(String msg, Object data) {
                runOnUiThread(() -> {
                    ToastUtils.showToast(getApplicationContext(), msg);
                    // Reloads the tab mZt names when the reply arrives, which drops the cancelled
                    // row from 收藏.
                    showList(mZt);
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), msg));
            }
        });
    }

    /** A job row in the casual labourer's row layout: job, company, kind and date. */
    private static class TdAdapter extends BaseQuickAdapter<RcwTdBean, BaseViewHolder> {
        TdAdapter(List<RcwTdBean> data) {
            super(R.layout.rcw_klg_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RcwTdBean item) {
            // The same rcw_klg_item layout shows job name, company, status and add time in its
            // four text views.
            helper.setText(R.id.rcw_klg_item_text_xm, item.getZwmc())
                    .setText(R.id.rcw_klg_item_text_gz, item.getQymc())
                    .setText(R.id.rcw_klg_item_text_xz, item.getZt())
                    .setText(R.id.rcw_klg_item_text_bz, item.getAddtime());
        }
    }
}
