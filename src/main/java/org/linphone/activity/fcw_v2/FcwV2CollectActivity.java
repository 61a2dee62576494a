/*
 * Shows a paged list of collected listings and lets the user select and delete them in batches.
 * Pages come from Globle_Fcw.czcslist into mList, which CollectAdapter renders, and each bean
 * carries its row's checked flag. The toolbar button toggles an edit mode. In that mode a row tap
 * flips its checkbox instead of opening FcwV2DetailActivity, and a bottom bar offers select-all
 * and delete. The select-all box and the delete button are recomputed from the beans' checked
 * flags after every bulk change and whenever an UpdateFcwV2CollectCheckboxEvent arrives. A
 * successful delete resets paging and reloads from page one.
 */
package org.linphone.activity.fcw_v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.fcw_v2.CollectAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw_v2.FcwV2DetailBean;
import org.linphone.beans.fcw_v2.FcwV2PyBean;
import org.linphone.event.UpdateFcwV2CollectCheckboxEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * 我的收藏 Activity
 */
public class FcwV2CollectActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CollectAdapter mAdapter;
    /**
     * Backing list shared with CollectAdapter, so changes here appear only after a notify call on
     * the adapter; item click positions index into it directly.
     */
    private List<FcwV2DetailBean> mList = new ArrayList<>();
    /**
     * Decides what a row tap does and is pushed to the adapter on each toggle of the toolbar
     * button.
     */
    private boolean isEditMode = false;
    private TextView mBtnManage;
    private RelativeLayout mLayoutBottom;
    private CheckBox mCheckBox;
    private TextView mBtnDelete;
    private ProbarDialog mProbarDialog;
    private ProgressBar mProbar;

    /**
     * Last page requested; it is bumped before each load-more request and rolled back on failure
     * so that the retry asks for the same page.
     */
    private int mNum = 1;//页码

    /**
     * These query arguments go unchanged into every czcslist call; nothing in this class reassigns
     * them.
     */
    private String mLx = "已收藏";
    private String mJl = "";
    private String mJson = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("我的收藏");

        // Registered here and unregistered in onDestroy, so onEvent receives updates only while
        // the activity exists.
        EventBus.getDefault().register(this);

        // initBar runs before initView, but its click listener touches mLayoutBottom and mAdapter
        // only when tapped, and by then initView has assigned both.
        initBar();

        initView();

        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fcw_v2_collect;
    }

    private void initBar() {
        mBtnManage = new TextView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp8 = DimenUtils.dp2px(getApplicationContext(), 8.0F);
        params.setMargins(0, 0, dp8, 0);

        mBtnManage.setPadding(dp8, dp8, dp8, dp8);

        mBtnManage.setLayoutParams(params);
        mBtnManage.setText("管理");
        mBtnManage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mBtnManage.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorA));
        mBtnManage.setBackgroundResource(R.drawable.btn_trans_selector);
        mBtnManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving edit mode clears every selection so that hidden checked rows do not
                // carry into the next edit session; entering edit mode only reveals the bar.
                if (isEditMode) {
                    mBtnManage.setText("管理");
                    mLayoutBottom.setVisibility(View.GONE);

                    selectAll(false);
                } else {
                    mBtnManage.setText("完成");
                    mLayoutBottom.setVisibility(View.VISIBLE);

                }

                // The flag is flipped after the branch, so the branch above tests the old mode.
                isEditMode = !isEditMode;

                mAdapter.setEditMode(isEditMode);
            }
        });
        // add the custom view to the toolbar
        getToolBar().setCustomView(mBtnManage);
    }

    @Override
    public void initView() {

        mProbarDialog = new ProbarDialog(this);

        mProbar = findViewById(R.id.activity_fcw_v2_collect_probar);

        mLayoutBottom = findViewById(R.id.activity_fcw_v2_collect_layout_bottom);
        mBtnDelete = findViewById(R.id.activity_fcw_v2_collect_btn_delete);
        // Starts disabled because nothing is selected yet; showBtnDelete enables it once any bean
        // is checked.
        mBtnDelete.setEnabled(false);
        mBtnDelete.setOnClickListener(this);

        mCheckBox = findViewById(R.id.activity_fcw_v2_collect_checkbox);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user touches pass this check. showCheckBox and selectAll call setChecked
                // from code, and without the guard, unticking one row would make showCheckBox set
                // this box to false, which would then clear every other selection.
                if (!buttonView.isPressed()) {
                    return;
                }
                selectAll(isChecked);
            }
        });

        mRecyclerView = findViewById(R.id.activity_fcw_v2_collect_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CollectAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEditMode) {
                    // In edit mode the tap toggles the row's own checkbox view; neither the bean
                    // nor the bottom controls are touched directly here.
                    CheckBox checkBox = (CheckBox) adapter.getViewByPosition(position, R.id.fcw_v2_collect_recycler_item_checkbox);

                    checkBox.setChecked(!checkBox.isChecked());
                } else {
                    Intent intent = new Intent(FcwV2CollectActivity.this, FcwV2DetailActivity.class);
                    intent.putExtra("id", mList.get(position).getId());
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Incremented before the request; czcslist restores the previous value if the
                // request fails.
                mNum++;

                czcslist(mNum, mLx, mJl, mJson);
            }
        }, mRecyclerView);
    }

    @Override
    public void initEvent() {
        // Initial load, with mNum still at 1.
        czcslist(mNum, mLx, mJl, mJson);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_fcw_v2_collect_btn_delete) {
            showDeleteDialog();
        }
    }

    /**
     * 我的房产/房讯/收藏
     */
    private void czcslist(final int ye, final String lx, final String jl, String json) {

        // When offline, no request is sent and the spinner stays hidden, but a failed load-more
        // still rolls back the page.
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbar.setVisibility(View.VISIBLE);
            Globle_Fcw.czcslist(getApplicationContext(), String.valueOf(ye), "", lx, "", jl, json, new NormalDataCallbackListener<FcwV2PyBean>() {
                @Override
                public void onSuccess(String msg, final FcwV2PyBean data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the list (initial load or reload after a delete);
                            // later pages append to it.
                            if (ye == 1) {
                                mList.clear();
                            }
                            mList.addAll(data.getList());

                            mProbar.setVisibility(View.GONE);

                            mAdapter.notifyDataSetChanged();

                            // An empty page after earlier rows ends paging with loadMoreEnd, and a
                            // non-empty page lets paging continue. An empty result with no rows at
                            // all shows the empty layout instead.
                            if (mList.size() > 0) {
                                if (data.getList().size() == 0) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.loadMoreComplete();
                                }
                            } else {
                                mAdapter.setEmptyView(R.layout.empty_view_2, mRecyclerView);
                            }
                        }
                    });

                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbar.setVisibility(View.GONE);

                            // A page 1 failure only shows a toast. For later pages, loadMoreFail
                            // lets the user retry and mNum falls back; for example, a failed page
                            // 3 sets mNum to 2, so the next load-more asks for page 3 again.
                            if (ye > 1) {
                                mAdapter.loadMoreFail();
                                mNum = ye - 1;
                            }

                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            if (ye > 1) {
                mAdapter.loadMoreFail();
                mNum = ye - 1;
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 房讯收藏删除
     */
    private void fyscdel(String id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            mProbarDialog.show();

            Globle_Fcw.fyscdel(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String msg, Object data) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();

                            ToastUtils.showToast(getApplicationContext(), "删除成功");

                            // The selection is wiped, the select-all box unticked and the delete
                            // button disabled before reloading. Resetting mNum to 1 makes the
                            // reload replace the whole list instead of appending. Edit mode stays
                            // on.
                            selectAll(false);
                            mCheckBox.setChecked(false);
                            showBtnDelete();

                            mNum = 1;
                            czcslist(mNum, mLx, mJl, mJson);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 显示全选框
     */
    private void showCheckBox() {
        // Starts true, so an empty mList ticks the select-all box.
        boolean isAllChecked = true;
        for (FcwV2DetailBean bean : mList) {
            if (!bean.isChecked()) {
                isAllChecked = false;
                break;
            }
        }

        mCheckBox.setChecked(isAllChecked);
    }

    /**
     * 删除按钮：只有选中了需要删除的收藏，删除按钮才可点击
     */
    private void showBtnDelete() {
        // Enabled as soon as one checked bean is found; an empty list leaves the button disabled
        // and grey.
        boolean enable = false;
        for (FcwV2DetailBean bean : mList) {
            if (bean.isChecked()) {
                enable = true;
                break;
            }
        }

        mBtnDelete.setEnabled(enable);
        if (enable) {
            mBtnDelete.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.lightred));
        } else {
            mBtnDelete.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_light_gray));
        }
    }

    /**
     * 全选or全不选
     */
    private void selectAll(boolean isSelectedAll) {
        // This changes the beans directly, then redraws all rows so every checkbox shows the new
        // state. Rebinding posts no row event, so the select-all box and delete button are set
        // here.
        for (FcwV2DetailBean bean : mList) {
            bean.setChecked(isSelectedAll);
        }

        mAdapter.notifyDataSetChanged();
        // This setChecked comes from code, so the isPressed guard keeps it from re-entering
        // selectAll.
        mCheckBox.setChecked(isSelectedAll);
        showBtnDelete();
    }

    /**
     * 获取选中项的id拼接(英文,号分隔)
     */
    private String getCheckedIds() {
        // Joins the ids of checked beans with commas. For example, checked ids 5 and 9 build
        // "5,9," and the trailing comma is cut to give "5,9"; with no checked beans the result is
        // an empty string.
        StringBuilder ids = new StringBuilder();

        for (FcwV2DetailBean bean : mList) {
            if (bean.isChecked()) {
                ids.append(bean.getId()).append(",");
            }
        }

        if (ids.length() > 0 && ids.toString().endsWith(",")) {
            return ids.substring(0, ids.length() - 1);
        }

        return ids.toString();
    }

    private void showDeleteDialog() {
        new MaterialDialog.Builder(this)
                .title("删除")
                .content("确定要删除所选的收藏记录吗？")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Ids are collected at confirmation time, and this dialog opens only from
                        // the delete button, which showBtnDelete enables only while at least one
                        // bean is checked.
                        String ids = getCheckedIds();

                        fyscdel(ids);
                    }
                })
                .negativeText("取消")
                .build()
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so it may update views; both bottom controls are recomputed
     * from the beans.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateFcwV2CollectCheckboxEvent event) {
        showCheckBox();

        showBtnDelete();
    }
}
