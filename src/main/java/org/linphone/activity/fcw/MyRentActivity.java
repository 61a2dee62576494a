/*
 * Shows the user's rental listings, requested with the "cz" category, in a RecyclerView and lets
 * each row be edited, deleted, opened, toggled between "上架" and "下架", manually refreshed, booked
 * for a scheduled refresh or entered into a ranking bid. The adapter and every network callback
 * share one list, fangyuanList. Each callback returns to the UI thread with runOnUiThread before
 * it touches that list or any view. Adding or fully editing a listing goes through
 * IssueSaleRentActivity with REQUEST_EDIT, and a RESULT_OK for that code reloads the whole list.
 * Other row actions patch the cached beans in place and notify the adapter.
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
import android.view.ViewGroup;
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

/***
 * 我的出租页面
 */
public class MyRentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used by the toolbar add button, the empty-state button and the edit path for
     * "待审" rows; onActivityResult reloads the list only for this code.
     */
    public static final int REQUEST_EDIT=0x12;
    private RecyclerView mRecyclerView;
    private Button mBtnNone;
    private LinearLayout mLayoutProbar;
    /**
     * Built on the same fangyuanList instance, so every change to that list must be followed by a
     * notify call before the rows reflect it.
     */
    private RentAdapter mAdapter;
    //房源数据
    private List<UserFangYuanBean> fangyuanList = new ArrayList<>();
    //修改获取到的数据
    private UserFangYuanBean mBean;
    /**
     * Bid dialog built once and reused; its confirm callback reads mZdPosition when clicked, so it
     * always acts on the row that opened it most recently.
     */
    private MaterialDialog mDialog;
    //推荐竞价对话框当前对应的条目位置
    private int mZdPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_rent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initBar and initView must run before initEvent, because the first load in Myfy uses
        // mLayoutProbar, mAdapter and mBtnNone created in initView.
        super.onCreate(savedInstanceState);
        initBar();
        initView();
        initEvent();
    }

    private void initBar() {
        // The add button is built in code and placed in the toolbar as a custom view, centred
        // vertically.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        TextView btnAdd = new TextView(this);
        btnAdd.setLayoutParams(layoutParams);
        // 8 dp converted to pixels pads the left and right; half of that value pads the top and
        // bottom.
        int padding = DimenUtils.dp2px(getApplicationContext(), 8);
        btnAdd.setPadding(padding, padding / 2, padding, padding / 2);
        btnAdd.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnAdd.setBackgroundResource(R.drawable.btn_trans_selector);
        btnAdd.setText("添加");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish screen with fylb "cz" and no bean, so it creates a new
                // listing; onActivityResult reloads on success.
                Intent intent = new Intent(MyRentActivity.this, IssueSaleRentActivity.class);
                intent.putExtra("fylb","cz");
                startActivityForResult(intent,REQUEST_EDIT);
            }
        });
        getToolBar().setTitle("我的出租信息").setCustomView(btnAdd);
    }

    @Override
    public void initView() {
        mLayoutProbar = findViewById(R.id.main_fm_im_wdfz_chuzu_loading);
        mBtnNone = findViewById(R.id.main_fm_im_wdfz_bt_nodata_addfz);
        mBtnNone.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.activity_my_rent_recycler_view);
        //创建一个垂直的线性布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        // The adapter gets the field's list itself, so Myfy refills it with clear and addAll
        // rather than replacing the reference.
        mAdapter = new RentAdapter(fangyuanList);
        mRecyclerView.setAdapter(mAdapter);
        //item子view事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                Button textView;
                switch (view.getId()) {
                    //修改
                    case R.id.main_fm_im_wdfz_ed:
                        // The bean is kept in mBean so fyedit_v2 can update its price in place
                        // after a successful price edit.
                        mBean = fangyuanList.get(position);
                        // "待审" rows open the full editor with the bean attached, and "已审核" rows
                        // may change only the price; any other status does nothing here, and
                        // convert disables the button for those statuses.
                        switch (mBean.getZt()){
                            case "待审":
                                Intent intent = new Intent(MyRentActivity.this, IssueSaleRentActivity.class);
                                intent.putExtra("fylb","cz");
                                intent.putExtra("com.example.linphone.beans.fcw.UserFangYuanBean",mBean);
                                startActivityForResult(intent,REQUEST_EDIT);
                                break;
                            case "已审核":
                                showJgEditDialog(""+mBean.getId(),""+mBean.getJg(),mBean.getJgdw());
                                break;
                        }
                        break;
                    //删除
                    case R.id.main_fm_im_wdfz_de:
                        new MaterialDialog.Builder(MyRentActivity.this)
                                .title("删除")
                                .content("确定要删除该条房源信息吗？")
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The id is read from the list when the user confirms,
                                        // using the position captured at the time of the tap.
                                        fydel("cz", fangyuanList.get(position).getId());
                                    }
                                })
                                .negativeText("取消")
                                .build().show();
                        break;
                    //详情
                    case R.id.main_fm_im_wdfz_xq:
                        Intent intent = new Intent(MyRentActivity.this, FcwV2DetailActivity.class);
                        // The detail screen takes the id as an int extra, so the long id is cast
                        // before it is sent.
                        intent.putExtra("id", (int) fangyuanList.get(position).getId());
                        startActivity(intent);
                        break;
                    //上下架
                    case R.id.main_fm_im_wdfz_sxj_tx:
                        // The tapped button is passed on so the success handler can tell from its
                        // label whether the request listed the item or took it off.
                        fysjxj("cz", fangyuanList.get(position).getId(), (Button) view, position);
                        break;
                    //刷新
                    case R.id.main_fm_im_wdfz_sx_tx:
                        textView = (Button) view;
                        String str = textView.getText().toString();
                        // The manual refresh counter lives only in the button label; "手动刷新2/2"
                        // means the limit is reached, so no request is sent.
                        if(str.equals("手动刷新2/2")){
                            ToastUtils.showToast(getApplicationContext(),"手动刷新次数已满");
                            break;
                        }
                        FcwSdsxkk("cz", fangyuanList.get(position).getId(),textView,position);
                        break;
                    //预约刷新
                    case R.id.main_fm_im_wdfz_yysx:
                        Intent intent3 = new Intent(MyRentActivity.this, SubscribeRefreshActivity.class);
                        // The whole bean is sent as an extra, which requires UserFangYuanBean to
                        // be Serializable or Parcelable.
                        intent3.putExtra("bean", fangyuanList.get(position));
                        intent3.putExtra("lb", "cz");
                        startActivity(intent3);
                        break;
                    //置顶
                    case R.id.main_fm_im_wdfz_zd:
                        showTjzdDialog(position);
                        break;
                }
            }
        });
    }

    /**
     * Loads the list once on creation; later reloads happen only through onActivityResult.
     */
    @Override
    public void initEvent() {
        //获取服务器出租数据
        Myfy("cz");
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state button is registered with this listener, so it is the only case
        // handled.
        switch (v.getId()) {
            //没有数据时,跳转出租发布页面
            case R.id.main_fm_im_wdfz_bt_nodata_addfz:
                Intent intent = new Intent(MyRentActivity.this, IssueSaleRentActivity.class);
                intent.putExtra("fylb","cz");
                startActivityForResult(intent,REQUEST_EDIT);
                break;
        }
    }

    /**
     * 我的房源
     */
    private void Myfy(String lb) {
        // When offline, only a toast is shown and the current list and spinner are left as they
        // were.
        if (NetUtils.isConnected(getApplicationContext())) {
            mLayoutProbar.setVisibility(View.VISIBLE);
            Globle_Fcw.Myfy(getApplicationContext(), lb, new NormalDataCallbackListener<List<UserFangYuanBean>>() {
                @Override
                public void onSuccess(String data, final List<UserFangYuanBean> bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutProbar.setVisibility(View.GONE);
                            // Contents are replaced in place because the adapter holds this exact
                            // list instance.
                            fangyuanList.clear();
                            fangyuanList.addAll(bean);
                            mAdapter.notifyDataSetChanged();
                            // The empty-state button appears only when the server returns no
                            // listings, and it is hidden again after any non-empty load.
                            if(fangyuanList.size() == 0){
                                mBtnNone.setVisibility(View.VISIBLE);
                            }else{
                                mBtnNone.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On error the spinner is hidden but the previously shown rows stay,
                            // so a failed reload leaves the old data visible.
                            mLayoutProbar.setVisibility(View.GONE);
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
     * 上下架
     */
    private void fysjxj(String lb, long pid, final Button button, final int position) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.fysjxj(getApplicationContext(), lb, String.valueOf(pid), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String data, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The label still shows the requested action: convert labels a listed
                            // item "下架", so a "上架" label means the item was just listed and sfsj
                            // becomes "上架". notifyItemChanged then rebinds the row and flips the
                            // label.
                            if (button.getText().toString().equals("上架")) {
                                fangyuanList.get(position).setSfsj("上架");
                                ToastUtils.showToast(getApplicationContext(), "上架成功");
                            } else {
                                fangyuanList.get(position).setSfsj("下架");
                                ToastUtils.showToast(getApplicationContext(), "下架成功");
                            }
                            mAdapter.notifyItemChanged(position);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * 房源删除
     */
    private void fydel(String lb, final long id) {
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Fcw.fydel(getApplicationContext(), lb, String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String data, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //移除数据集合的数据
                            for(UserFangYuanBean user:fangyuanList){
                                if (user.getId() == id) {
                                    fangyuanList.remove(user);
                                    break;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // The server's reply text is shown as the toast message.
                            ToastUtils.showToast(getApplicationContext(), data);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /** 刷新 */
    private void FcwSdsxkk(String lb, long id, final Button textView, final int position){
        if(NetUtils.isConnected(getApplicationContext())){
            Globle_Fcw.FcwSdsxkk(getApplicationContext(), lb, String.valueOf(id), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String data, Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Advances the counter in the bean: "手动刷新0/2" becomes "手动刷新1/2", and
                            // "手动刷新1/2" becomes "手动刷新2/2". Any other label is left unchanged, but
                            // the row is still rebound and the server message is shown.
                            final String str = textView.getText().toString();
                            if(str.equals("手动刷新0/2")){
                                fangyuanList.get(position).setLjsxsm("手动刷新1/2");
                            }else if(str.equals("手动刷新1/2")){
                                fangyuanList.get(position).setLjsxsm("手动刷新2/2");
                            }
                            mAdapter.notifyItemChanged(position);
                            ToastUtils.showToast(getApplicationContext(), data);
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });
                }
            });
        }else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 房源置顶
     */
    private void fyzd(final String lb, long id, String jg, String day, String type) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The bid's price, number of days and type are passed straight to the server; on
            // success only the reply is shown and the list is not reloaded.
            Globle_Fcw.fyzd(getApplicationContext(), lb, String.valueOf(id), jg, day, type, new NormalDataCallbackListener<Object>() {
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
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
     * Sends a price edit; the second argument is the new price as digits, and results are shown in
     * StatusPopupWindow popups rather than toasts.
     */
    private void fyedit_v2(String lb,final String jg){
        if(NetUtils.isConnected(getApplicationContext())){
            Globle_Fcw.fyedit_v2(getApplicationContext(), lb, jg, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new StatusPopupWindow(MyRentActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_SUCCESS).setContentText(msg).showPopupWindow();
                            // mBean is set only by the edit click, so the null check skips the
                            // local update if no row was chosen. Otherwise the price is parsed as
                            // an integer, for example "1500" becomes 1500, and the whole list is
                            // redrawn.
                            if(mBean != null){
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
                            new StatusPopupWindow(MyRentActivity.this).setType(StatusPopupWindow.Type.POP_TYPE_FAIL).setContentText("Error:"+msg).showPopupWindow();
                        }
                    });
                }
            });
        }else{
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 已审房源 编辑出租价格
     */
    private void showJgEditDialog(final String id, String jg, String jgdw){
        // Numeric-only input of 1 to 9 characters, prefilled with the current price, with the
        // price unit in the hint; the false argument means the input may not be left empty.
        new MaterialDialog.Builder(MyRentActivity.this)
                .title("出租价格")
                .content("已审房源，仅限编辑价格。")
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .inputRange(1,9)
                .input("单位:"+jgdw, jg, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String price = input.toString().trim();
                        // The trimmed text is sent as the new price; the id built from the bean is
                        // passed as the first argument.
                        fyedit_v2(id,price);
                    }
                }).build().show();
    }

    /**
     * 推荐竞价开启
     */
    private void showTjzdDialog(final int position){
        // The position is stored before the dialog is shown so the cached confirm callback targets
        // this row.
        mZdPosition = position;
        // Inflated and built only on first use; the captured EditTexts are reused, so values typed
        // earlier are still there the next time the dialog opens.
        if(mDialog == null){
            View view = getLayoutInflater().inflate(R.layout.dialog_recommend_layout,null);
            final EditText dayEdit = view.findViewById(R.id.dialog_recommend_layout_edit_day);
            final EditText jgEdit = view.findViewById(R.id.dialog_recommend_layout_edit_jg);
            mDialog = new MaterialDialog.Builder(MyRentActivity.this)
                    .title("推荐竞价排名")
                    .customView(view,true)
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            String day = dayEdit.getText().toString();
                            String jg = jgEdit.getText().toString();
                            // Only emptiness is checked here: a missing day count or price shows a
                            // toast and sends nothing; any other value is passed on as typed.
                            if(TextUtils.isEmpty(day)){
                                ToastUtils.showToast(getApplicationContext(),"天数不能为空");
                                return;
                            }
                            if(TextUtils.isEmpty(jg)){
                                ToastUtils.showToast(getApplicationContext(),"价格不能为空");
                                return;
                            }
                            // The category is always "cz" and the type is always "账户" for bids
                            // made from this screen.
                            fyzd("cz",fangyuanList.get(mZdPosition).getId(),jg,day,"账户");
                        }
                    }).build();
        }
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //修改或添加房源 重新获取自己的房源数据
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_EDIT){
                Myfy("cz");
            }
        }
    }

    /**
     * Binds each UserFangYuanBean to a row of the activity_my_sale_recycler_item layout and
     * registers the child views that initView's click switch handles.
     */
    private class RentAdapter extends BaseQuickAdapter<UserFangYuanBean, BaseViewHolder> {

        public RentAdapter(List<UserFangYuanBean> list) {
            super(R.layout.activity_my_sale_recycler_item, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserFangYuanBean bean) {
            // The listing image is loaded by Glide from the bean's image URL into the square image
            // view.
            Glide.with(MyRentActivity.this).load(bean.getImgurl()).into((SquareImageView) helper.getView(R.id.main_fm_im_wdfz_item_img));
            String sfsj = bean.getSfsj();
            //是否上架字段
            if(sfsj != null && sfsj.equals("上架")){
                helper.setVisible(R.id.main_fm_im_wdfz_item_xiajia,false);
                helper.setText(R.id.main_fm_im_wdfz_sxj_tx,"下架");
            }else{
                helper.setVisible(R.id.main_fm_im_wdfz_item_xiajia,true);
                helper.setText(R.id.main_fm_im_wdfz_sxj_tx,"上架");
            }
            //审核状态字段
            String zt = bean.getZt();
            helper.setText(R.id.activity_my_sale_recycler_item_text_zt,zt);
            TextView modifyText = helper.getView(R.id.main_fm_im_wdfz_ed);
            // The edit button is enabled only for "待审" and "已审核", the two statuses the click
            // handler acts on. "重复" gets the red background and a disabled button; any unknown
            // status gets blue and disabled.
            switch (zt){
                case "待审":
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt, R.drawable.btn_red_2_selector);
                    modifyText.setEnabled(true);
                    break;
                case "已审核":
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt,R.drawable.btn_blue_2_selector);
                    modifyText.setEnabled(true);
                    break;
                case "重复":
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt, R.drawable.btn_red_2_selector);
                    modifyText.setEnabled(false);
                    break;
                default:
                    helper.setBackgroundRes(R.id.activity_my_sale_recycler_item_text_zt,R.drawable.btn_blue_2_selector);
                    modifyText.setEnabled(false);
                    break;
            }
            // The ""+ concatenation turns the numeric price into text. The refresh label comes
            // from getLjsxsm, the same counter text the click handler checks and FcwSdsxkk
            // advances.
            helper.setText(R.id.main_fm_im_wdfz_item_hx, bean.getTx())
                    .setText(R.id.main_fm_im_wdfz_item_jg, ""+bean.getJg())
                    .setText(R.id.main_fm_im_wdfz_item_jgdw, bean.getJgdw())
                    .setText(R.id.main_fm_im_wdfz_item_mj, bean.getMj())
                    .setText(R.id.main_fm_im_wdfz_item_title, bean.getTitle())
                    .setText(R.id.main_fm_im_wdfz_item_zxbz, bean.getZhb())
                    .setText(R.id.main_fm_im_wdfz_item_fw, bean.getFw())
                    .setText(R.id.main_fm_im_wdfz_item_time, bean.getDate())
                    .setText(R.id.main_fm_im_wdfz_sx_tx, bean.getLjsxsm())
                    .setText(R.id.main_fm_im_wdfz_yysx, bean.getYysxsm())
                    .setText(R.id.main_fm_im_wdfz_zd, bean.getTjsm());

            // Each registered id has a matching case in initView's OnItemChildClickListener; a
            // view left out here would never reach that handler.
            helper.addOnClickListener(R.id.main_fm_im_wdfz_ed)
                    .addOnClickListener(R.id.main_fm_im_wdfz_xq)
                    .addOnClickListener(R.id.main_fm_im_wdfz_sxj_tx)
                    .addOnClickListener(R.id.main_fm_im_wdfz_de)
                    .addOnClickListener(R.id.main_fm_im_wdfz_zd)
                    .addOnClickListener(R.id.main_fm_im_wdfz_sx_tx)
                    .addOnClickListener(R.id.main_fm_im_wdfz_yysx);
        }
    }
}
