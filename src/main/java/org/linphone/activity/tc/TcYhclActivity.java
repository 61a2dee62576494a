/*
 * Shows one of three lists in a single RecyclerView and switches between them with a radio group,
 * whose change listener runs load() for the checked tab. Each tab has its own list and adapter. A
 * tab's list is refilled in place by the callback that filling() builds for that list and adapter
 * pair. The qyid and tccid extras, read once in onCreate, go into every Globle_Tc request. A
 * submitted car or company declaration opens or reloads the declaration tab, so the new entry
 * appears there.
 */
package org.linphone.activity.tc;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.tc.TcClsbAdapter;
import org.linphone.adapter.tc.TcClxxAdapter;
import org.linphone.adapter.tc.TcYshAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcClxxBean;
import org.linphone.beans.tc.TcShrzBean;
import org.linphone.beans.tc.TcYshBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 优惠车辆: the car park's discount cars (clxx_lst); a car (clsb "1") or a company with its discount
 * (gssb "1") is declared for review (AddShrz); the tabs show my declarations (ShrzList) and the
 * reviewed ones (ShrzList_ysh). Passing a car's request makes it a discount car.
 */
public class TcYhclActivity extends BaseActivity {

    private RadioGroup mRg;
    private RecyclerView mRv;
    /**
     * Set from the intent before initView; every load and AddShrz call sends these two ids.
     */
    private String mQyid;
    private String mTccid;
    /**
     * Each adapter keeps its list for the life of the screen, so the lists are only cleared and
     * refilled, never replaced.
     */
    private List<TcClxxBean> mClxxList = new ArrayList<>();
    private List<TcShrzBean> mSbList = new ArrayList<>();
    private List<TcYshBean> mYshList = new ArrayList<>();
    private TcClxxAdapter mClxxAdapter;
    private TcClsbAdapter mSbAdapter;
    private TcYshAdapter mYshAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_yhcl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQyid = getIntent().getStringExtra("qyid");
        mTccid = getIntent().getStringExtra("tccid");
        String mc = getIntent().getStringExtra("mc");
        getToolBar().setTitle(TextUtils.isEmpty(mc) ? "优惠车辆" : mc + " 优惠车辆");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        View btnCar = findViewById(R.id.activity_tc_yhcl_layout_clsb);
        // The button shows only when the extra is exactly "1"; a missing extra or any other value
        // hides it.
        btnCar.setVisibility("1".equals(getIntent().getStringExtra("clsb")) ? View.VISIBLE : View.GONE);
        btnCar.setOnClickListener(v -> showAddDialog("1"));
        View btnCompany = findViewById(R.id.activity_tc_yhcl_layout_gssb);
        btnCompany.setVisibility("1".equals(getIntent().getStringExtra("gssb")) ? View.VISIBLE : View.GONE);
        btnCompany.setOnClickListener(v -> showAddDialog("2"));
        mRv = findViewById(R.id.activity_tc_yhcl_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mClxxAdapter = new TcClxxAdapter(mClxxList);
        mSbAdapter = new TcClsbAdapter(mSbList);
        mYshAdapter = new TcYshAdapter(mYshList);
        mRg = findViewById(R.id.activity_tc_yhcl_rg);
        // Fires for any change of checked tab, including the one made from code in initEvent, so
        // tab switches and reloads both go through load().
        mRg.setOnCheckedChangeListener((group, checkedId) -> load());
    }

    @Override
    public void initEvent() {
        // The listener set in initView turns this check into the first load, so initView has to
        // run before initEvent. RadioGroup.check does nothing when the id is already checked.
        mRg.check(R.id.activity_tc_yhcl_rb_clxx);
    }

    /** Shows the list of the checked tab and loads it. */
    private void load() {
        // Any id other than the two declaration tabs falls to the car list, including -1 when
        // nothing is checked.
        int checked = mRg.getCheckedRadioButtonId();
        // When offline, the adapter is not swapped, so the previously shown list stays on screen.
        if (!NetworkUtils.isConnected()) {
            LtBaseUtils.showNetBreakPrompt();
        } else if (checked == R.id.activity_tc_yhcl_rb_sb) {
            mRv.setAdapter(mSbAdapter);
            // Passes getUsername() here, where the reviewed-list call below passes an empty string
            // in the same place.
            Globle_Tc.ShrzList(getApplicationContext(), mQyid, mTccid, "", getUsername(), "", "", "", "1", filling(mSbList, mSbAdapter));
        } else if (checked == R.id.activity_tc_yhcl_rb_ysh) {
            mRv.setAdapter(mYshAdapter);
            Globle_Tc.ShrzList_ysh(getApplicationContext(), mQyid, mTccid, "", "", "", "", "", "1", filling(mYshList, mYshAdapter));
        } else {
            mRv.setAdapter(mClxxAdapter);
            Globle_Tc.clxx_lst(getApplicationContext(), mQyid, mTccid, "", filling(mClxxList, mClxxAdapter));
        }
    }

    /** Fills the list with the answer and shows it, or shows the error. */
    private <T> NormalDataCallbackListener<List<T>> filling(List<T> list, BaseQuickAdapter<T, ?> adapter) {
        // The callback holds its own list and adapter. An answer that arrives after the user has
        // moved to another tab updates only that tab's data.
        return new NormalDataCallbackListener<List<T>>() {
            @Override
            public void onSuccess(String msg, List<T> data) {
                // The answer can come off the main thread, so the list and adapter are touched
                // only inside runOnUiThread.
                runOnUiThread(() -> {
                    list.clear();
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    if (list.isEmpty()) {
                        // BaseQuickAdapter shows this view only while it has no items, so it can
                        // stay set after later loads bring data.
                        adapter.setEmptyView(R.layout.empty_view_3, mRv);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
            }
        };
    }

    /** 车辆申报 (lx "1": plate, owner, phone, end date) or 公司申报 (lx "2": company*discount). */
    private void showAddDialog(String lx) {
        View view = getLayoutInflater().inflate(R.layout.tc_shrz_add_dialog, null);
        EditText editNr = view.findViewById(R.id.tc_shrz_add_dialog_edit_nr);
        EditText editZk = view.findViewById(R.id.tc_shrz_add_dialog_edit_zk);
        EditText editCzxm = view.findViewById(R.id.tc_shrz_add_dialog_edit_czxm);
        EditText editCzhm = view.findViewById(R.id.tc_shrz_add_dialog_edit_czhm);
        EditText editDqsj = view.findViewById(R.id.tc_shrz_add_dialog_edit_dqsj);
        EditText editSqyy = view.findViewById(R.id.tc_shrz_add_dialog_edit_sqyy);
        // Any lx other than "1" is treated as a company declaration.
        boolean car = lx.equals("1");
        editNr.setHint(car ? "车牌号码" : "公司名称");
        // Only the discount field is shown for a company and only the end date for a car. Owner
        // name, phone and reason are read for both kinds.
        editZk.setVisibility(car ? View.GONE : View.VISIBLE);
        editDqsj.setVisibility(car ? View.VISIBLE : View.GONE);
        // The positive button gets no listener here. The real one is set after show(), because
        // getButton returns null before the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(car ? "车辆申报" : "公司申报").setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", null)
                .show();
        // Handling the click directly keeps the dialog open when a check fails; it is dismissed
        // only once the input passes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String nr = editNr.getText().toString().trim();
            String zk = editZk.getText().toString().trim();
            if (TextUtils.isEmpty(nr)) {
                LtBaseUtils.showErrorPrompt(car ? "车牌号码不能为空" : "公司名称不能为空");
                return;
            }
            if (!car && TextUtils.isEmpty(zk)) {
                LtBaseUtils.showErrorPrompt("折扣不能为空");
                return;
            }
            dialog.dismiss();
            // A car plate is upper-cased: "ab12" is sent as "AB12". A company becomes
            // name*discount: "X" with "8" is sent as "X*8".
            AddShrz(lx, car ? nr.toUpperCase() : nr + "*" + zk, editCzxm.getText().toString().trim(),
                    editCzhm.getText().toString().trim(), editSqyy.getText().toString().trim(), editDqsj.getText().toString().trim());
        });
    }

    private void AddShrz(String lx, String nr, String czxm, String czhm, String sqyy, String dqsj) {
        if (NetworkUtils.isConnected()) {
            Globle_Tc.AddShrz(getApplicationContext(), mQyid, mTccid, getUsername(), lx, nr, "", czxm, czhm, sqyy, dqsj,
                    new ArrayList<>(), new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String msg, Object data) {
                            runOnUiThread(() -> {
                                LtBaseUtils.showPrompt(msg);
                                // On the declaration tab, check() would not fire the listener, so
                                // load() is called directly. On any other tab, check() fires the
                                // listener, which loads.
                                if (mRg.getCheckedRadioButtonId() == R.id.activity_tc_yhcl_rb_sb) {
                                    load();
                                } else {
                                    mRg.check(R.id.activity_tc_yhcl_rb_sb);
                                }
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                        }
                    });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }
}
