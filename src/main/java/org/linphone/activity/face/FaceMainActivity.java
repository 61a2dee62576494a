/*
 * Lists the face records for one qyid and lets the user add, edit or delete them. On creation it
 * reads the facesb and qyid extras, builds the list view, and loads records through
 * Globle_Face.FaceList into mList, the same list the adapter displays. Tapping a row opens
 * FaceEditActivity with that bean, the add button opens FaceAddActivity, and a long press offers a
 * delete through Globle_Face.FaceDel. After a successful delete, or when either child activity
 * returns RESULT_OK, the whole list is fetched again rather than edited locally. Network callbacks
 * post to the UI thread before they touch views or dialogs.
 */
package org.linphone.activity.face;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.face.FaceInfoAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.face.FaceInfoBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Face;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 人脸管理
 **/
public class FaceMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which child returned; both lead to the same reload,
     * so they only need to be distinct.
     */
    private static final int REQUEST_EDIT = 2390;
    private static final int REQUEST_ADD = 2406;
    private String mFacesb;
    private String mQyid;
    private TextView mBtnAdd;
    private ProgressBar mProbar;
    private ProbarDialog mProbarDialog;
    private RecyclerView mRecyclerView;
    private FaceInfoAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so FaceList clears and refills it in place
     * and then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<FaceInfoBean> mList = new ArrayList<>();
    private LinearLayout mLayoutBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("人脸管理");
        // Neither extra is checked here: qyid is passed to each list request and to
        // FaceAddActivity, and facesb is passed only to FaceAddActivity.
        mFacesb = getIntent().getStringExtra("facesb");
        mQyid = getIntent().getStringExtra("qyid");
        // initView has to run first, because FaceList in initEvent uses mProbar, mAdapter and
        // mLayoutBottom, which initView assigns.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_main;
    }


    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mProbar = findViewById(R.id.activity_face_main_probar);
        mLayoutBottom = findViewById(R.id.activity_face_main_layout_bottom);
        mBtnAdd = findViewById(R.id.activity_face_main_btn_add);
        mBtnAdd.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activity_face_main_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FaceInfoAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, FaceEditActivity.class);
            // position indexes mList directly, which works because the adapter was built on that
            // same list.
            intent.putExtra("bean", mList.get(position));
            startActivityForResult(intent, REQUEST_EDIT);
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showMenuDialog(position);
                // Returning true marks the long press as handled once the delete menu is shown.
                return true;
            }
        });
    }

    @Override
    public void initEvent() {
        FaceList(mQyid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_face_main_btn_add:
                next();
                break;
            default:
                break;
        }
    }

    /**
     * With no connection it only shows a toast and keeps the current rows. On success the rows are
     * replaced, and the bottom layout and empty view are shown only when zero records come back;
     * for example, three records hide the layout and two records left after a delete keep it
     * hidden. On error only the spinner is hidden and the message toasted.
     */
    private void FaceList(String qyid) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.setVisibility(View.VISIBLE);
            Globle_Face.FaceList(getApplicationContext(), qyid, new NormalDataCallbackListener<List<FaceInfoBean>>() {
                @Override
                public void onSuccess(String message, List<FaceInfoBean> list) {
                    mList.clear();
                    mList.addAll(list);
                    runOnUiThread(() -> {
                        mProbar.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        if (mList.size() > 0) {
                            mLayoutBottom.setVisibility(View.GONE);
                        }
                        if (mList.size() == 0) {
                            mLayoutBottom.setVisibility(View.VISIBLE);
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRecyclerView);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);
                            ToastUtils.showToast(getApplicationContext(), errorMessage);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Shows a modal progress dialog while deleting the record with this id; both outcomes dismiss
     * it on the UI thread.
     */
    private void FaceDel(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();
            Globle_Face.FaceDel(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object data) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(message);
                        // Reloading from the server instead of removing the row locally keeps
                        // mList in step with the stored records.
                        FaceList(mQyid);
                    });

                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        // On failure the list is left as it was and the server message appears in
                        // a fail-type popup.
                        new StatusPopupWindow(FaceMainActivity.this).setContentText(errorMessage)
                                .setType(StatusPopupWindow.Type.POP_TYPE_FAIL).showPopupWindow();

                    });

                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    private void next() {
        Intent intent = new Intent(this, FaceAddActivity.class);
        intent.putExtra("qyid", mQyid);
        intent.putExtra("facesb", mFacesb);
        startActivityForResult(intent, REQUEST_ADD);
    }


    /**
     * The callback matches on the item text, so the case label below must equal the menu string
     * exactly or the tap does nothing.
     */
    private void showMenuDialog(int position) {
        new MaterialDialog.Builder(this)
                .items(new String[]{"删除"})
                .itemsColorRes(R.color.black_2)
                .itemsCallback((dialog, view, which, text) -> {
                    switch (text.toString()) {
                        case "删除":
                            // position was captured when the long press happened, so it refers to
                            // mList as it stood then.
                            FaceDel(mList.get(position).getId());
                            break;

                        default:
                            break;
                    }
                }).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns any code other than RESULT_OK, such as a cancel, causes no reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT:
                case REQUEST_ADD:
                    //刷新
                    FaceList(mQyid);
                    break;

                default:
                    break;
            }
        }
    }
}
