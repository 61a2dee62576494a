/*
 * Shows two server-supplied lists of checkable items in two recyclers, lets the user switch
 * between them with a radio group, and collects the checked entries of the visible list on submit.
 * The record id comes from the launching intent, and the screen finishes when it is missing.
 * initEvent sends the ssyy request once. Its success callback refills mJcList and mJbList in
 * place, so the adapters, built over those same list objects in initView, only need a notify.
 * Submit walks the list matching the checked radio button and pairs each checked item's id with
 * the text typed into its row.
 */
package org.linphone.activity.fcw_v2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.fcw_v2.JcjbAdapter;
import org.linphone.beans.fcw_v2.FyssBean;
import org.linphone.beans.fcw_v2.JcjbBean;
import org.linphone.beans.fcw_v2.SsyyBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class FcwV2JcjbActivity extends Activity implements View.OnClickListener {

    /**
     * Read from the intent extra "id" in initData before any view is built.
     */
    private String mId;

    private TextView mBtnCancel;
    private TextView mBtnSubmit;
    private RecyclerView mJcRecycler;
    private RecyclerView mJbRecycler;
    private JcjbAdapter mJcAdapter;
    private JcjbAdapter mJbAdapter;
    /**
     * Both lists belong to the activity and are shared by reference with their adapters, so they
     * are cleared and refilled rather than reassigned.
     */
    private List<JcjbBean> mJcList = new ArrayList<>();
    private List<JcjbBean> mJbList = new ArrayList<>();

    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcw_v2_jcjb);
        // A transparent window background lets the screen underneath show around this layout.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // initData runs first so that an empty id can end the screen, but finish() does not stop
        // onCreate, so initView and initEvent still run afterwards.
        initData();
        initView();
        initEvent();

    }

    private void initData() {
        mId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mId)) {
            finish();
        }
    }

    private void initView() {
        mBtnCancel = findViewById(R.id.activity_fcw_v2_jcjb_btn_cancel);
        mBtnCancel.setOnClickListener(this);

        mBtnSubmit = findViewById(R.id.activity_fcw_v2_jcjb_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mJcRecycler = findViewById(R.id.activity_fcw_v2_jcjb_recycler_jc);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mJcRecycler.setLayoutManager(manager);
        mJcAdapter = new JcjbAdapter(mJcList);
        mJcRecycler.setAdapter(mJcAdapter);

        mJbRecycler = findViewById(R.id.activity_fcw_v2_jcjb_recycler_jb);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mJbRecycler.setLayoutManager(manager1);
        mJbAdapter = new JcjbAdapter(mJbList);
        mJbRecycler.setAdapter(mJbAdapter);

        mRadioGroup = findViewById(R.id.activity_fcw_v2_jcjb_rg);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is read from the group rather than from the callback argument.
                // Only the two known buttons change visibility; any other id leaves both recyclers
                // as they are.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.activity_fcw_v2_jcjb_rb_jb:
                        mJcRecycler.setVisibility(View.GONE);
                        mJbRecycler.setVisibility(View.VISIBLE);
                        break;
                    case R.id.activity_fcw_v2_jcjb_rb_jc:
                        mJcRecycler.setVisibility(View.VISIBLE);
                        mJbRecycler.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    private void initEvent() {
        ssyy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fcw_v2_jcjb_btn_cancel:
                finish();
                break;
            case R.id.activity_fcw_v2_jcjb_btn_submit:
                List<FyssBean> fyssList = new ArrayList<>();
                EditText editTemp;
                JcjbBean jcjbBean;
                // Only the list shown by the checked button is read; if no button is checked,
                // fyssList stays empty.
                switch (mRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.activity_fcw_v2_jcjb_rb_jc:
                        for (int i = 0; i < mJcList.size(); i++) {
                            jcjbBean = mJcList.get(i);
                            if (jcjbBean.isChecked()) {
                                // The row's EditText is looked up through the adapter by list
                                // position, which lines up with index i because the adapter wraps
                                // this very list.
                                editTemp = (EditText) mJcAdapter.getViewByPosition(i, R.id.jcjb_recyler_item_edit);
                                // The numeric id becomes a string by concatenation, e.g. id 12
                                // gives "12", and is paired with the row's current text.
                                fyssList.add(new FyssBean("" + jcjbBean.getId(), editTemp.getText().toString()));
                            }
                        }
                        break;
                    case R.id.activity_fcw_v2_jcjb_rb_jb:
                        for (int i = 0; i < mJbList.size(); i++) {
                            jcjbBean = mJbList.get(i);
                            if (jcjbBean.isChecked()) {
                                editTemp = (EditText) mJbAdapter.getViewByPosition(i, R.id.jcjb_recyler_item_edit);
                                fyssList.add(new FyssBean("" + jcjbBean.getId(), editTemp.getText().toString()));
                            }
                        }
                        break;
                }


                break;
        }
    }

    private void ssyy() {
        // Without a connection the lists stay empty and only a toast is shown.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(getApplicationContext());
            return;
        }
        Globle_Fcw.ssyy(getApplicationContext(), new NormalDataCallbackListener<SsyyBean>() {
            @Override
            public void onSuccess(String msg, final SsyyBean ssyyBean) {
                // The lists are refilled and the adapters notified together on the UI thread.
                FcwV2JcjbActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mJcList.clear();
                        mJcList.addAll(ssyyBean.getJc());
                        mJbList.clear();
                        mJbList.addAll(ssyyBean.getJb());
                        mJcAdapter.notifyDataSetChanged();
                        mJbAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                // On failure the lists keep their previous contents and the server message is
                // shown.
                FcwV2JcjbActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getApplicationContext(), msg);
                    }
                });
            }
        });
    }
}
