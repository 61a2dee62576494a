/*
 * Shows a read-only summary of a point or line record passed in through Intent extras, then
 * submits it as a new record or as an edit of an existing one. initData copies the extras into
 * fields, initView binds the views and two horizontal picture lists, and initEvent decides which
 * rows are visible from type and dx. On submit, "add" sends every picture path, while "edit" sends
 * only pictures with flag 0. After a successful edit, the ids in delIdsList are deleted before
 * UpdateKdProjectEvent is posted and the screen closes. The submit button is disabled while a
 * request runs and re-enabled only when an add or edit fails.
 */
package org.linphone.activity.kd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.kd.KdProjectPicsAdapter;
import org.linphone.beans.PicsBean;
import org.linphone.event.UpdateKdProjectEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Kd;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 确认并提交定点/线路信息
 */
public class KdProjectConfirmActivity extends Activity implements View.OnClickListener {

    private TextView mTextLocal, mTextCable, mTextNumber,
            mTextCount, mTextContact, mTextReserved, mTextYljm;

    /**
     * Row containers whose visibility depends on whether the record is a point (dx "0") or a line
     * (dx "1") and on whether it is being added or edited.
     */
    private LinearLayout mLayoutCable, mLayoutNumber, mLayoutCount,
            mLayoutContact, mLayoutReserved, mLayoutYljm, mLayoutDqzt;

    private TextView mBtnSubmit, mBtnCancel, mTextRemark, mTextDqzt;
    private RecyclerView mRecyclerNear, mRecyclerFar;
    private KdProjectPicsAdapter mAdapterNear, mAdapterFar;

    private ProgressBar mProbar;

    /**
     * Copied once from the Intent in initData and only read afterwards; lo and la are also echoed
     * back in UpdateKdProjectEvent after an add or edit succeeds.
     */
    private int id;
    private String dx, name, lb, type, ms, lx, fid, rjs, yljm, dqzt;
    private double lo, la;
    private boolean sfjtb, sfylgl;

    /**
     * im1 backs the near picture list and im2 the far one; the same list instances are handed to
     * the adapters and read again on submit.
     */
    private ArrayList<PicsBean> im1 = new ArrayList<>();
    private ArrayList<PicsBean> im2 = new ArrayList<>();

    /**
     * Ids of pictures to remove after a successful edit; they are sent as one comma-joined string
     * by kd_user_upload_del.
     */
    private ArrayList<Integer> delIdsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kd_project_confirm);

        // Registered here and unregistered in onDestroy; EventBus rejects registering an object
        // without any @Subscribe method, which is why the empty onEvent below exists.
        EventBus.getDefault().register(this);

        // Order matters: initView builds the adapters from im1 and im2, so initData must fill them
        // first, and initEvent needs both the fields and the bound views.
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics from MobclickAgent; each onResume call is paired with the onPause call
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing id falls back to 0, which an edit would then send as "0".
        id = intent.getIntExtra("id", 0);
        dx = intent.getStringExtra("dx");
        name = intent.getStringExtra("name");
        lb = intent.getStringExtra("lb");
        type = intent.getStringExtra("type");
        ms = intent.getStringExtra("ms");
        lx = intent.getStringExtra("lx");
        // A null or empty fid becomes "" and a null or empty rjs becomes "0", so the number and
        // count rows never show null; for example, a missing rjs displays and submits as "0".
        fid = TextUtils.isEmpty(intent.getStringExtra("fid")) ? "" : intent.getStringExtra("fid");
        rjs = TextUtils.isEmpty(intent.getStringExtra("rjs")) ? "0" : intent.getStringExtra("rjs");
        // Missing coordinates default to 0.0, and missing flags default to false, which shows "否"
        // in the line rows.
        lo = intent.getDoubleExtra("lo", 0.0d);
        la = intent.getDoubleExtra("la", 0.0d);
        sfjtb = intent.getBooleanExtra("sfjtb", false);
        sfylgl = intent.getBooleanExtra("sfylgl", false);
        yljm = intent.getStringExtra("yljm");
        dqzt = intent.getStringExtra("dqzt");
        // The im1, im2 and delIds extras must be present, because addAll of a null list throws a
        // NullPointerException.
        im1.addAll(intent.getParcelableArrayListExtra("im1"));
        im2.addAll(intent.getParcelableArrayListExtra("im2"));
        delIdsList.addAll(intent.getIntegerArrayListExtra("delIds"));
    }

    private void initView() {

        mTextLocal = findViewById(R.id.activity_kd_project_confirm_text_local);
        mTextCable = findViewById(R.id.activity_kd_project_confirm_text_cable);
        mTextNumber = findViewById(R.id.activity_kd_project_confirm_text_number);
        mTextCount = findViewById(R.id.activity_kd_project_confirm_text_count);
        mTextContact = findViewById(R.id.activity_kd_project_confirm_text_contact);
        mTextReserved = findViewById(R.id.activity_kd_project_confirm_text_reserved);
        mTextYljm = findViewById(R.id.activity_kd_project_confirm_text_yljm);
        mTextRemark = findViewById(R.id.activity_kd_project_confirm_text_remark);
        mTextDqzt = findViewById(R.id.activity_kd_project_confirm_text_dqzt);

        mLayoutCable = findViewById(R.id.activity_kd_project_confirm_layout_cable);
        mLayoutNumber = findViewById(R.id.activity_kd_project_confirm_layout_number);
        mLayoutCount = findViewById(R.id.activity_kd_project_confirm_layout_count);
        mLayoutContact = findViewById(R.id.activity_kd_project_confirm_layout_contact);
        mLayoutReserved = findViewById(R.id.activity_kd_project_confirm_layout_reserved);
        mLayoutYljm = findViewById(R.id.activity_kd_project_confirm_layout_yljm);
        mLayoutDqzt = findViewById(R.id.activity_kd_project_confirm_layout_dqzt);

        mProbar = findViewById(R.id.activity_kd_project_confirm_probar);

        mBtnSubmit = findViewById(R.id.activity_kd_project_confirm_btn_submit);
        mBtnSubmit.setOnClickListener(this);
        mBtnCancel = findViewById(R.id.activity_kd_project_confirm_btn_cancel);
        mBtnCancel.setOnClickListener(this);

        mRecyclerNear = findViewById(R.id.activity_kd_project_confirm_recycler_near);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerNear.setLayoutManager(layoutManager1);
        mAdapterNear = new KdProjectPicsAdapter(this, im1);
        mRecyclerNear.setAdapter(mAdapterNear);

        mRecyclerFar = findViewById(R.id.activity_kd_project_confirm_recycler_far);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerFar.setLayoutManager(layoutManager2);
        mAdapterFar = new KdProjectPicsAdapter(this, im2);
        mRecyclerFar.setAdapter(mAdapterFar);
    }

    private void initEvent() {
        // type and dx must be non-null, since equals and the string switch below would throw on
        // null. When adding, the status row is shown only for points; when editing, the cable row
        // is hidden.
        if (type.equals("add")) {
            if (dx.equals("0")) {
                mLayoutDqzt.setVisibility(View.VISIBLE);
            } else {
                mLayoutDqzt.setVisibility(View.GONE);
            }
        } else {
            mLayoutCable.setVisibility(View.GONE);
        }
        // This switch runs after the block above and can hide rows again; a point always ends with
        // the number row visible, whatever the earlier branch did.
        switch (dx) {
            case "0":
                showPointViews();
                break;
            case "1":
                showLineViews();
                break;
            // For any other dx, every kind-specific row is hidden, leaving location, remark and,
            // depending on the branch above, status.
            default:
                mLayoutCable.setVisibility(View.GONE);
                mLayoutNumber.setVisibility(View.GONE);
                mLayoutCount.setVisibility(View.GONE);

                mLayoutContact.setVisibility(View.GONE);
                mLayoutReserved.setVisibility(View.GONE);
                mLayoutYljm.setVisibility(View.GONE);
                break;
        }
        // Texts are set even on hidden rows, so only visibility decides what the user sees.
        mTextLocal.setText(name);
        mTextCable.setText(lx);
        mTextNumber.setText(fid);
        mTextCount.setText(rjs);
        mTextRemark.setText(ms);
        mTextDqzt.setText(dqzt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_kd_project_confirm_btn_cancel:
                finish();
                break;
            case R.id.activity_kd_project_confirm_btn_submit:
                // Any type other than "add" or "edit" makes submit do nothing.
                switch (type) {
                    case "add":
                        // A new record has no stored pictures yet, so every path in both lists is
                        // sent.
                        ArrayList<String> strsml = new ArrayList<>();
                        for (PicsBean pic : im1) {
                            strsml.add(pic.getPic());
                        }
                        ArrayList<String> strslo = new ArrayList<>();
                        for (PicsBean pic1 : im2) {
                            strslo.add(pic1.getPic());
                        }
                        kd_dw_add(name, ms, lb, lx, fid, lo, la, sfjtb, sfylgl, yljm, rjs, dqzt, strsml, strslo);
                        break;
                    case "edit":
                        ArrayList<String> strsml2 = new ArrayList<>();
                        for (PicsBean pic : im1) {
                            // Pictures with any other flag are skipped, so an edit sends only the
                            // paths marked with flag 0.
                            if (pic.getFlag() == 0) {//新增图片
                                strsml2.add(pic.getPic());
                            }
                        }
                        ArrayList<String> strslo2 = new ArrayList<>();
                        for (PicsBean pic1 : im2) {
                            if (pic1.getFlag() == 0) {//新增图片
                                strslo2.add(pic1.getPic());
                            }
                        }
                        // A non-empty remark is wrapped in braces before an edit, for example
                        // "abc" becomes "{ abc } "; null or empty is passed unchanged.
                        String remark = ms;
                        if (!TextUtils.isEmpty(ms)) {
                            remark = "{ " + ms + " } ";
                        }
                        // The int id is turned into a string by concatenation, for example 12
                        // becomes "12".
                        kd_dw_edit3(id + "", rjs, remark, dqzt, fid, lx, strsml2, strslo2);
                        break;
                }
                break;
        }
    }

    /**
     * 新增定点/线路
     */
    private void kd_dw_add(String name, String ms, String lb, String lx,
                           String fid, double lo, double la, boolean sfjtb,
                           boolean sfylgl, String yljm, String rjs, String dqzt,
                           ArrayList<String> strsml, ArrayList<String> strslo) {
        // When offline, only a toast is shown; the progress bar stays hidden and submit stays
        // enabled.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.setVisibility(View.VISIBLE);
            mBtnSubmit.setEnabled(false);

            // Coordinates become strings by concatenation (116.4 gives "116.4"), and the two
            // booleans are encoded as "1" or "0".
            Globle_Kd.kd_dw_add(getApplicationContext(), name, ms, lb, lx,
                    fid, lo + "", la + "", sfjtb ? "1" : "0", sfylgl ? "1" : "0", yljm,
                    rjs, dqzt, strsml, strslo, new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(final String data, Object obj) {
                            // The view, toast, EventBus and finish work is posted with
                            // runOnUiThread so that it runs on the main thread whatever thread
                            // delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The event carries lb, la and lo in that order, then the
                                    // screen closes.
                                    EventBus.getDefault().post(new UpdateKdProjectEvent(lb, la, lo));
                                    ToastUtils.showToast(getApplicationContext(), data);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(final String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-enabling submit and hiding the progress bar lets the user
                                    // retry after a failed add.
                                    mBtnSubmit.setEnabled(true);
                                    mProbar.setVisibility(View.GONE);
                                    ToastUtils.showToast(getApplicationContext(), data);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 修改定点/线路
     */
    private void kd_dw_edit3(String id, String rjs, String ms, String dqzt,
                             String fid, String lx, ArrayList<String> strsml,
                             ArrayList<String> strslo) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.setVisibility(View.VISIBLE);
            mBtnSubmit.setEnabled(false);

            Globle_Kd.kd_dw_edit3(getApplicationContext(), id, rjs, ms, dqzt,
                    fid, lx, strsml, strslo, new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(final String data, Object obj) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getApplicationContext(), data);
                                    // When deletions are pending, the progress bar stays visible
                                    // and submit stays disabled; closing the screen and posting
                                    // the event are left to kd_user_upload_del.
                                    if (delIdsList.size() > 0) {
                                        kd_user_upload_del(getDelIdsString());
                                    } else {
                                        // With nothing to delete, the event carries lb, la and lo,
                                        // unlike the no-argument event posted after deletions.
                                        EventBus.getDefault().post(new UpdateKdProjectEvent(lb, la, lo));
                                        finish();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a failed edit restores the button; the picture deletion
                                    // is never attempted in that case.
                                    mProbar.setVisibility(View.GONE);
                                    mBtnSubmit.setEnabled(true);
                                    ToastUtils.showToast(getApplicationContext(), data);
                                }
                            });
                        }
                    });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 批量删除照片
     */
    private void kd_user_upload_del(String ids) {
        // This is reached only after the edit succeeded, so every outcome here (success, error or
        // offline) posts a no-argument event and closes the screen.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Kd.kd_user_upload_del(getApplicationContext(), ids, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object obj) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new UpdateKdProjectEvent());
                            finish();
                        }
                    });
                }

                @Override
                public void onError(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error text is shown, but the screen still closes without
                            // retrying the deletion.
                            ToastUtils.showToast(getApplicationContext(), data);
                            mProbar.setVisibility(View.GONE);
                            EventBus.getDefault().post(new UpdateKdProjectEvent());
                            finish();
                        }
                    });
                }
            });
        } else {
            // When the network is gone before deleting, the edit is still treated as done and the
            // screen closes.
            ToastUtils.showNetBreakToast(getApplicationContext());
            mProbar.setVisibility(View.GONE);
            EventBus.getDefault().post(new UpdateKdProjectEvent());
            finish();
        }
    }

    /**
     * Used only for dx "1": point-only rows are hidden, and the two flags are shown as "是" or "否".
     */
    private void showLineViews() {
        mLayoutCable.setVisibility(View.GONE);
        mLayoutNumber.setVisibility(View.GONE);
        mLayoutCount.setVisibility(View.GONE);

        mTextContact.setText(sfjtb ? "是" : "否");
        mTextReserved.setText(sfylgl ? "是" : "否");
        mTextYljm.setText(yljm);

        // The yljm row appears only when sfylgl is true; otherwise it keeps whatever visibility
        // the layout gives it.
        if (!sfylgl) {
            mLayoutYljm.setVisibility(View.GONE);
        }
    }

    /**
     * Used only for dx "0": the line-only rows are hidden and the number row is forced visible,
     * overriding any earlier hiding.
     */
    private void showPointViews() {
        mLayoutContact.setVisibility(View.GONE);
        mLayoutReserved.setVisibility(View.GONE);
        mLayoutYljm.setVisibility(View.GONE);

        mLayoutNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Joins ids with commas and trims the last comma, for example [3, 7, 9] gives "3,7,9".
     * delIdsList must not be empty, since substring(0, -1) would throw; the only caller checks
     * size first.
     */
    private String getDelIdsString() {
        StringBuilder builder = new StringBuilder();
        for (Integer id : delIdsList) {
            builder.append(id).append(",");
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Empty handler that lets this activity register with EventBus; events it posts itself are
     * delivered here on the main thread and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateKdProjectEvent event) {
    }
}
