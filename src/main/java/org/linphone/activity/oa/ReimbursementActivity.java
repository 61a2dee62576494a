/*
 * Collects an expense claim with a reason, an amount, an optional note and up to IMAGE_COUNT
 * pictures, and submits it in one request. The picture list mImgList is shared three ways: the
 * adapter shows it, the remove button edits it, and the picker result replaces it. submit checks
 * the two required fields, then connectivity, then sends everything with the user's stored
 * credentials, and the screen closes only on a successful reply.
 */
package org.linphone.activity.oa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ltlinphone.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.adapter.AddFriendsCircleAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 员工报销: a claim with its reason (sy), amount (zj), note (bz) and receipt pictures, sent with
 * ygbx_Add.
 */
public class ReimbursementActivity extends BaseActivity {

    /**
     * Ties the picker launched in initView to the matching branch in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 0x7201;
    public static final int IMAGE_COUNT = 6;

    private EditText mEditSy;
    private EditText mEditZj;
    private EditText mEditBz;
    /**
     * The same instance backs the adapter, seeds the picker and is sent with the claim.
     */
    private final ArrayList<String> mImgList = new ArrayList<>();
    private AddFriendsCircleAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reimbursement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("员工报销");
        TextView send = new TextView(this);
        int pad = DimenUtils.dp2px(this, 8);
        send.setPadding(pad, pad / 2, pad, pad / 2);
        send.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        send.setText("提交");
        send.setOnClickListener(v -> submit());
        getToolBar().setCustomView(send);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mEditSy = findViewById(R.id.activity_reimbursement_edit_sy);
        mEditZj = findViewById(R.id.activity_reimbursement_edit_zj);
        mEditBz = findViewById(R.id.activity_reimbursement_edit_bz);
        // origin(mImgList) opens the picker with the current pictures already selected, and its
        // result replaces the list rather than adding to it, so the picker can never push the
        // total past IMAGE_COUNT.
        findViewById(R.id.activity_reimbursement_btn_photo).setOnClickListener(v -> MultiImageSelector.create()
                .showCamera(true).count(IMAGE_COUNT).multi().origin(mImgList).start(this, REQUEST_IMAGE));
        RecyclerView photos = findViewById(R.id.activity_reimbursement_recycler_photo);
        // Four columns, so six pictures lay out as one row of four and one row of two.
        photos.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new AddFriendsCircleAdapter(mImgList);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the remove button acts; other child clicks are ignored, and the full redraw
            // re-indexes the remaining pictures.
            if (view.getId() == R.id.friends_circle_photo_item_btn_remove) {
                mImgList.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        photos.setAdapter(mAdapter);
    }

    /**
     * Nothing is loaded when the screen opens.
     */
    @Override
    public void initEvent() {
    }

    private void submit() {
        String sy = mEditSy.getText().toString().trim();
        String zj = mEditZj.getText().toString().trim();
        // The note is optional, and the amount is only checked for being non-empty; it is sent as
        // text without being parsed.
        if (TextUtils.isEmpty(sy) || TextUtils.isEmpty(zj)) {
            ToastUtils.showToast(getApplicationContext(), "报销事由和金额不能为空");
            return;
        }
        // Fields are checked before connectivity, so an offline user is told about missing fields
        // first.
        if (!NetUtils.isConnected(getApplicationContext())) {
            ToastUtils.showNetBreakToast(this);
            return;
        }
        Globle_Mode.ygbx_Add(getApplicationContext(), getUser_2().getUsername(), getUser_2().getPassword(), sy, zj,
                mEditBz.getText().toString(), mImgList, new BaseDataCallbackListener() {
                    @Override
                    public void callBack(boolean success, String data) {
                        runOnUiThread(() -> {
                            // The reply text is not shown, only a generic result; the screen stays
                            // open on failure so the entered data is kept for another try.
                            ToastUtils.showToast(getApplicationContext(), success ? "提交成功" : "提交失败");
                            if (success) finish();
                        });
                    }

                    @Override
                    public void networkError() {
                        runOnUiThread(() -> ToastUtils.showToast(getApplicationContext(), "提交失败"));
                    }

                    @Override
                    public void networkConttionTimeOut() {
                        networkError();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null result leaves the current pictures untouched.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            mImgList.clear();
            mImgList.addAll(data.getStringArrayListExtra("select_result"));
            mAdapter.notifyDataSetChanged();
        }
    }
}
