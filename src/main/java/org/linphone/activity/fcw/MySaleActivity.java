/*
 * Shows the listings that Globle_Fcw.Myfy returns for the "cs" flag in a RecyclerView, and lets
 * the user act on each row: toggle its shelf state, delete it, refresh it by hand, submit the
 * recommend dialog, edit only its price, edit it in full, open subscribed refresh or open its
 * detail. Each server call goes through a Globle_Fcw static method guarded by a NetUtils
 * connectivity check, and each callback switches to the UI thread before touching views or data.
 * fangyuanList is the one list shared with SaleAdapter, so every method changes it in place and
 * then notifies the adapter. Adding or fully editing a listing comes back through
 * onActivityResult, which reloads the whole list with Myfy.
 */
package org.linphone.activity.fcw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.activity.fcw_v2.FcwV2DetailActivity;
import org.linphone.base.BaseActivity;
import org.linphone.beans.fcw.UserFangYuanBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Fcw;
import org.linphone.ui.SquareImageView;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * Also acts as the click listener for the empty-state button, which onClick handles.
 */
public class MySaleActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutProbar;
    private Button mBtnNone;
    private RecyclerView mRecyclerView;
    private SaleAdapter mAdapter;
    /**
     * Backing list handed to SaleAdapter by reference; it has to be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<UserFangYuanBean> fangyuanList = new ArrayList<>();
    /**
     * Request code shared by the toolbar add button, the empty-state add button and the full edit
     * of a pending listing; any RESULT_OK with it triggers a reload.
     */
    public static final int REQUEST_EDIT = 0x101;
    /**
     * Listing last chosen with the edit button; fyedit_v2 writes the new price into this same
     * object on success, so it should still be an element of fangyuanList.
     */
    private UserFangYuanBean mBean;
    /**
     * Recommend dialog, built lazily on first use by showTjzdDialog and reused afterwards.
     */
    private MaterialDialog mDialog;
    // item the recommend dialog currently applies to; the dialog itself is reused
    private int mTjzdPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView must run before initEvent, because Myfy uses mLayoutProbar,
        // mAdapter and mBtnNone, which initView assigns.
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(this);
        textView.setLayoutParams(params);
        // Padding is 8 dp converted to pixels on the left and right, and half of that value on top
        // and bottom.
        int dp8 = DimenUtils.dp2px(getApplicationContext(), 8);
        textView.setPadding(dp8, dp8 / 2, dp8, dp8 / 2);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        textView.setBackgroundResource(R.drawable.btn_trans_selector);
        textView.setText("添加");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "fylb" extra is sent here, whereas the edit of a pending listing also
                // passes the bean.
                Intent intent = new Intent(MySaleActivity.this, IssueSaleRentActivity.class);
                intent.putExtra("fylb", "cs");
                // Started for a result so that a successful add reloads the list in
                // onActivityResult.
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        getToolBar().setTitle("我的出售信息").setCustomView(textView);
    }

    @Override
    public void initView() {
        mLayoutProbar = findViewById(R.id.main_fm_im_wdfz_cs_loading);
        // Add button that is visible only when a load returns no listings.
        mBtnNone = findViewById(R.id.main_fm_im_wdfz_cs_bt_nodata_addfz);
        mBtnNone.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activity_my_sale_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter receives fangyuanList itself, not a copy made here.
        mAdapter = new SaleAdapter(fangyuanList);
        mRecyclerView.setAdapter(mAdapter);

        // One listener handles all seven child views that convert registers with
        // addOnClickListener; position indexes fangyuanList directly.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.main_fm_im_wdfz_sxj_tx: {
                        // The button itself is passed so that fysjxj can read its current label
                        // when the response arrives.
                        Button btn = (Button) view;
                        fysjxj("cs", fangyuanList.get(position).getId(), btn, position);
                    }

                    break;
                    case R.id.main_fm_im_wdfz_xq: {
                        Intent intent = new Intent(MySaleActivity.this, FcwV2DetailActivity.class);
                        // The long id is narrowed to int for the detail screen's "id" extra.
                        intent.putExtra("id", (int) fangyuanList.get(position).getId());
                        startActivity(intent);
                    }
                    break;
                    case R.id.main_fm_im_wdfz_sx_tx: {
                        Button btn = (Button) view;
                        // The label text, not a counter field, enforces the limit: once it reads
                        // "手动刷新2/2", no request is sent and a toast is shown instead.
                        if (btn.getText().toString().equals("手动刷新2/2"))
                            ToastUtils.showToast(getApplicationContext(), "手动刷新次数已满");
                        else
                            FcwSdsxkk("cs", fangyuanList.get(position).getId(), btn, position);

                    }
                    break;
                    case R.id.main_fm_im_wdfz_de: {
                        // Deletion needs confirmation; the id is read from fangyuanList only when
                        // the positive button is pressed.
                        new MaterialDialog.Builder(MySaleActivity.this).
                                title("删除").
                                content("确定要删除该条房源信息吗？").
                                positiveText("确定").
                                onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        fydel("cs", fangyuanList.get(position).getId());
                                    }
                                }).
                                negativeText("取消").build().show();
                    }
                    break;
                    case R.id.main_fm_im_wdfz_ed: {
                        // Kept in mBean so that the price-only path can update this object after
                        // fyedit_v2 succeeds.
                        mBean = fangyuanList.get(position);
                        // "待审" opens the full form with the bean, "已审核" allows only a price
                        // change, and any other state does nothing here; convert also disables the
                        // button for those other states.
                        switch (mBean.getZt()) {
                            case "待审":
                                Intent intent = new Intent(MySaleActivity.this, IssueSaleRentActivity.class);
                                intent.putExtra("fylb", "cs");
                                // The bean travels under a key spelled as a class name, and the
                                // receiving screen has to read that exact string.
                                intent.putExtra("com.example.linphone.beans.fcw.UserFangYuanBean", mBean);
                                startActivityForResult(intent, REQUEST_EDIT);
                                break;
                            case "已审核":
                                //单独修改
                                showJgEditDialog("" + mBean.getId(), "" + mBean.getJg(), mBean.getJgdw());
                                break;
                        }
                    }
                    break;
                    case R.id.main_fm_im_wdfz_zd: {
                        showTjzdDialog(position);
                    }
                    break;
                    case R.id.main_fm_im_wdfz_yysx: {
                        // Passes the whole bean plus the "cs" category to the subscribed-refresh
                        // screen, which is not started for a result.
                        Intent intent = new Intent(MySaleActivity.this, SubscribeRefreshActivity.class);
                        intent.putExtra("bean", fangyuanList.get(position));
                        intent.putExtra("lb", "cs");
                        startActivity(intent);
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void initEvent() {
        // Initial load of the "cs" listings.
        Myfy("cs");
    }

    /**
     * Binds one UserFangYuanBean per row using activity_my_sale_recycler_item; it shares
     * fangyuanList with the activity, so any change shows after a notify call.
     */
    private class SaleAdapter extends BaseQuickAdapter<UserFangYuanBean, BaseViewHolder> {

        public SaleAdapter(List<UserFangYuanBean> data) {
            super(R.layout.activity_my_sale_recycler_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserFangYuanBean bean) {
            Glide.with(MySaleActivity.this).load(bean.getImgurl()).into((SquareImageView) helper.getView(R.id.main_fm_im_wdfz_item_img));
            String sfsj = bean.getSfsj();
            // A null sfsj, or any value other than "上架", counts as off-shelf: the xiajia overlay
            // is shown and the button offers "上架". An on-shelf item hides the overlay and offers
            // "下架". fysjxj depends on this label to know which way it toggled.
            if (sfsj != null && sfsj.equals("上架")) {
                helper.setVisible(R.id.main_fm_im_wdfz_item_xiajia, false);
                helper.setText(R.id.main_fm_im_wdfz_sxj_tx, "下架");
            } else {
                helper.setVisible(R.id.main_fm_im_wdfz_item_xiajia, true);
                helper.setText(R.id.main_fm_im_wdfz_sxj_tx, "上架");
            }
            String zt = bean.getZt();
            helper.setText(R.id.activity_my_sale_recycler_item_text_zt, zt);
            TextView edButton = helper.getView(R.id.main_fm_im_wdfz_ed);
            // Review state picks the badge background and whether editing is allowed: "已审核" is
            // blue and editable, "待审" red and editable, "重复" red and locked, and anything else
            // blue and locked.
            switch (zt) {
                case "已审核":
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt, R.drawable.btn_blue_2_selector);
                    edButton.setEnabled(true);
                    break;
                case "待审":
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt, R.drawable.btn_red_2_selector);
                    edButton.setEnabled(true);
                    break;
                case "重复":
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt, R.drawable.btn_red_2_selector);
                    edButton.setEnabled(false);
                    break;
                default:
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt, R.drawable.btn_blue_2_selector);
                    edButton.setEnabled(false);
                    break;
            }

            // jg is joined with "" so that the String overload of setText is used rather than the
            // one taking a string resource id.
            helper
                    .setText(R.id.main_fm_im_wdfz_item_hx, bean.getTx())
                    .setText(R.id.main_fm_im_wdfz_item_jg, "" + bean.getJg())
                    .setText(R.id.main_fm_im_wdfz_item_jgdw, bean.getJgdw())
                    .setText(R.id.main_fm_im_wdfz_item_mj, bean.getMj()).setText(R.id.main_fm_im_wdfz_item_title, bean.getTitle()).setText(R.id.main_fm_im_wdfz_item_zxbz, bean.getZhb())
                    .setText(R.id.main_fm_im_wdfz_item_fw, bean.getFw()).setText(R.id.main_fm_im_wdfz_item_time, bean.getDate())
                    .setText(R.id.main_fm_im_wdfz_sx_tx, bean.getLjsxsm()).setText(R.id.main_fm_im_wdfz_yysx, bean.getYysxsm()).setText(R.id.main_fm_im_wdfz_zd, bean.getTjsm())
                    .addOnClickListener(R.id.main_fm_im_wdfz_ed).addOnClickListener(R.id.main_fm_im_wdfz_xq).addOnClickListener(R.id.main_fm_im_wdfz_sxj_tx)
                    .addOnClickListener(R.id.main_fm_im_wdfz_de).addOnClickListener(R.id.main_fm_im_wdfz_zd).addOnClickListener(R.id.main_fm_im_wdfz_sx_tx).addOnClickListener(R.id.main_fm_im_wdfz_yysx)
            ;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_sale;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same add flow as the toolbar button, offered when the list is empty.
            case R.id.main_fm_im_wdfz_cs_bt_nodata_addfz: {
                Intent intent = new Intent(this, IssueSaleRentActivity.class);
                intent.putExtra("fylb", "cs");
                startActivityForResult(intent, REQUEST_EDIT);
            }
            break;
        }
    }

    /**
     * Reloads the whole list for the given category flag; without a connection it only shows the
     * network toast and leaves the list as it was.
     */
    private void Myfy(String flag) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The loading layout is shown before the request and hidden again in both callbacks.
            mLayoutProbar.setVisibility(View.VISIBLE);
            Globle_Fcw.Myfy(getApplicationContext(), flag, new NormalDataCallbackListener<List<UserFangYuanBean>>() {
                @Override
                public void onSuccess(String data, final List<UserFangYuanBean> bean) {
                    // Callbacks are posted with runOnUiThread before any view or list change.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutProbar.setVisibility(View.GONE);
                            // Contents are replaced in place so the adapter, which holds this same
                            // list, sees them; an empty result shows mBtnNone, and any other size
                            // hides it.
                            fangyuanList.clear();
                            fangyuanList.addAll(bean);
                            mAdapter.notifyDataSetChanged();
                            if (fangyuanList.size() == 0)
                                mBtnNone.setVisibility(View.VISIBLE);
                            else
                                mBtnNone.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onError(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutProbar.setVisibility(View.GONE);
                            // On failure the list keeps its previous contents and the message from
                            // the callback is shown.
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
     * Toggles a listing's shelf state on the server. The direction comes from the button label
     * when the response arrives: "上架" means the item was off-shelf and is now marked "上架", and any
     * other label marks it "下架".
     */
    private void fysjxj(String flag, final long id, final Button button, final int position) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.fysjxj(getApplicationContext(), flag, String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (button.getText().toString().equals("上架")) {
                                fangyuanList.get(position).setSfsj("上架");
                                //上架
                                new StatusPopupWindow(MySaleActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setContentText("上架成功").showPopupWindow();
                            } else {
                                //下架
                                fangyuanList.get(position).setSfsj("下架");
                                new StatusPopupWindow(MySaleActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setContentText("下架成功").showPopupWindow();
                            }
                            // Only this row is rebound, and convert then flips its label and
                            // overlay.
                            mAdapter.notifyItemChanged(position);
                        }
                    });
                }

                @Override
                public void onError(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure shows the server text in a popup and changes nothing
                            // locally.
                            new StatusPopupWindow(MySaleActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText(data).showPopupWindow();
                        }
                    });
                }
            });
        } else
            ToastUtils.showNetBreakToast(getApplicationContext());
    }

    /**
     * Deletes a listing by id; on success it removes the first element of fangyuanList with that
     * id, matching by id rather than by position.
     */
    private void fydel(String flag, final long id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.fydel(getApplicationContext(), flag, String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String data, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loop breaks right after remove, because continuing a for-each
                            // over a list that was just modified can throw
                            // ConcurrentModificationException.
                            for (UserFangYuanBean fangBean : fangyuanList) {
                                if (fangBean.getId() == id) {
                                    fangyuanList.remove(fangBean);
                                    break;
                                }
                            }
                            // Full refresh, because every row after the removed one shifts
                            // position; the server message becomes the toast.
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showToast(getApplicationContext(), data);
                        }
                    });
                }

                @Override
                public void onError(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * Sends one manual refresh. On success it advances the local label one step, for example
     * "手动刷新0/2" to "手动刷新1/2" and "手动刷新1/2" to "手动刷新2/2", so the click handler blocks the next tap
     * without a reload. Any other label is left unchanged.
     */
    private void FcwSdsxkk(String flag, final long id, final Button button, final int position) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.FcwSdsxkk(getApplicationContext(), flag, String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String data, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String txt = button.getText().toString();
                            if (txt.equals("手动刷新0/2"))
                                fangyuanList.get(position).setLjsxsm("手动刷新1/2");
                            else if (txt.equals("手动刷新1/2"))
                                fangyuanList.get(position).setLjsxsm("手动刷新2/2");
                            // Rebinding the row shows the advanced label from the bean.
                            mAdapter.notifyItemChanged(position);
                            ToastUtils.showToast(getApplicationContext(), data);
                        }
                    });
                }

                @Override
                public void onError(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * Submits the recommend-dialog values (price jg, day count tjday, payment way) for one
     * listing; both outcomes only show a toast, and the list is not reloaded, so the row keeps the
     * label from the last load.
     */
    private void fyzd(String flag, final long id, String jg, String tjday, String payWay) {

        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.fyzd(getApplicationContext(), flag, String.valueOf(id), jg, tjday, payWay, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String data, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), data);
                        }
                    });
                }

                @Override
                public void onError(final String data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * Price-only edit for a reviewed listing, called from showJgEditDialog with the trimmed input.
     */
    private void fyedit_v2(final String houseId, final String jg) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.fyedit_v2(getApplicationContext(), houseId, jg, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object object) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new StatusPopupWindow(MySaleActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setContentText(msg).showPopupWindow();
                            // The new price is written into the same element of fangyuanList; the
                            // dialog accepts 1 to 9 numeric characters, so even 999999999 fits in
                            // an int.
                            if (mBean != null) {
                                mBean.setJg(Integer.valueOf(jg));
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure prefixes the message with "Error:" and leaves the local
                            // price unchanged.
                            new StatusPopupWindow(MySaleActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("Error:" + msg).showPopupWindow();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * Numeric input of 1 to 9 characters, prefilled with the current price and using the unit as
     * the hint; allowEmptyInput false keeps the positive button disabled while the field is empty.
     */
    private void showJgEditDialog(final String houseId, String jg, String jgdw) {
        new MaterialDialog.Builder(this).
                title("出售价格").
                content("已审房源，仅限编辑价格。").
                inputType(InputType.TYPE_CLASS_NUMBER).inputRange(1, 9).
                input("单位:" + jgdw, jg, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Surrounding spaces are trimmed before the value is sent and parsed.
                        fyedit_v2(houseId, input.toString().trim());
                    }
                }).build().show();

    }

    /**
     * 推荐置顶dialog
     *
     * @param position
     */
    private void showTjzdDialog(final int position) {
        // Recorded on every call, before the cached dialog is shown, so the positive callback
        // built on first use reads the current row rather than the first one.
        mTjzdPosition = position;
        // The custom view and both EditText fields are created once, so text typed earlier is
        // still there the next time the dialog opens.
        if (mDialog == null) {
            View customView = getLayoutInflater().inflate(R.layout.dialog_recommend_layout, null);

            final EditText dayEdit = customView.findViewById(R.id.dialog_recommend_layout_edit_day);
            final EditText jgEdit = customView.findViewById(R.id.dialog_recommend_layout_edit_jg);
            mDialog = new MaterialDialog.Builder(this).
                    title("推荐竞价排名")
                    .customView(customView, true)
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String day = dayEdit.getText().toString();
                            String jg = jgEdit.getText().toString();
                            // Both fields must be non-empty; an empty one gives a toast and sends
                            // no request, and no other check is made on the values here.
                            if (TextUtils.isEmpty(day)) {
                                ToastUtils.showToast(getApplicationContext(), "天数不能为空");
                                return;
                            }
                            if (TextUtils.isEmpty(jg)) {
                                ToastUtils.showToast(getApplicationContext(), "价格不能为空");
                                return;
                            }
                            // The payment way is always the fixed literal "账户".
                            fyzd("cs", fangyuanList.get(mTjzdPosition).getId(), jg, day, "账户");
                        }
                    }).build();
        }
        // Shown on every call, whether newly built or reused.
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        // Only RESULT_OK reloads; a cancelled add or edit leaves the list unchanged.
        if (result == Activity.RESULT_OK) {
            switch (request) {
                // REQUEST_EDIT covers both add and full edit, so either one reloads the entire
                // list from the server.
                case REQUEST_EDIT:
                    Myfy("cs");
                    break;
            }
        }
    }

}
