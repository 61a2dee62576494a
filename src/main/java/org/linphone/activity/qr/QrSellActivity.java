/*
 * Lists QR codes from the server page by page, filtered by lx, zt and a typed fybh term, and lets
 * the user select rows to transfer them to another account or to set their price. ewm_search loads
 * the picker choices, packages, fees and edit flags into fields once at start. ewm_lst_cx loads
 * pages into the shared mList that the adapter draws: page 1 replaces the list and later pages
 * append to it. Every filter change, pull-to-refresh and successful transfer or price change
 * resets mIndex to 1 and reloads. Selection lives in each QrInfoBean's checked flag, and getBhs
 * and getIds read it back.
 */
package org.linphone.activity.qr;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.qr.QrSellAdapter;
import org.linphone.base.BaseRefreshActivity;
import org.linphone.beans.qr.QrInfoBean;
import org.linphone.beans.qr.QrSelectBean;
import org.linphone.beans.qr.QrSellBean;
import org.linphone.beans.qr.QrTcValueBean;
import org.linphone.beans.rcw.NormalValueBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Ewm;
import org.linphone.ui.ProbarDialog;
import org.linphone.ui.QrPriceDialog;
import org.linphone.ui.pop.StatusPopupWindow;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

/**
 * The boolean "ej" extra (isEj) is passed to the adapter and to the statistics screen, and it
 * keeps the manage button hidden.
 */
public class QrSellActivity extends BaseRefreshActivity implements View.OnClickListener {

    private TextView mBtnAuth;
    private TextView mBtnPrice;
    private TextView mTextCount;
    private TextView mBtnLx;
    private TextView mBtnZt;
    private TextView mBtnManage;
    private TextView mBtnComplete;
    private TextView mBtnBh;
    private TextView mBtnClear;
    private EditText mEditBh;

    private RecyclerView mRecyclerView;
    private QrSellAdapter mAdapter;
    private ImageView mImgNone;
    /**
     * Stays null until ewm_search succeeds; showPriceDialog will not open the price dialog before
     * then.
     */
    private QrSelectBean.EditBean mEditBean;

    /**
     * These three are ArrayList rather than List because they are handed to QrTotalActivity
     * through putParcelableArrayListExtra.
     */
    private ArrayList<NormalValueBean> mLxList = new ArrayList<>();
    private ArrayList<NormalValueBean> mYjjsList = new ArrayList<>();
    private ArrayList<NormalValueBean> mEjjsList = new ArrayList<>();
    private List<NormalValueBean> mZtList = new ArrayList<>();
    private List<QrTcValueBean> mTcList = new ArrayList<>();
    private List<NormalValueBean> mYfList = new ArrayList<>();
    /**
     * The adapter holds this same instance, so it is only cleared and refilled in place, never
     * reassigned, and each change is followed by a notify call.
     */
    private List<QrInfoBean> mList = new ArrayList<>();
    /**
     * Current filter values, sent with every ewm_lst_cx call; nothing in this class assigns mChren
     * or mSj, so they stay empty strings.
     */
    private String mLx = "";
    private String mZt = "";
    private String mChren = "";
    private String mSj = "";
    private String mFybh = "";
    /**
     * One-based number of the last page requested; load-more increments it and a failed load-more
     * rolls it back.
     */
    private int mIndex = 1;

    private boolean isEj; //是否为二级
    private ProbarDialog mProbarDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("销售管理");
        // Defaults to true when the extra is missing, which keeps the manage button hidden.
        isEj = getIntent().getBooleanExtra("ej", true);
        // initEvent must run after initView because showManageView and the first query use the
        // views and adapter created there.
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        TextView textView = new TextView(this);
        textView.setLayoutParams(layoutParams);
        // Gives 8dp of horizontal padding and half that, 4dp, vertically.
        int pad = DimenUtils.dp2px(getApplicationContext(), 8.0f);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setBackgroundResource(R.drawable.btn_trans_selector);
        textView.setTextColor(getResources().getColor(R.color.colorA));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText("统计");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode first clears every checked flag, so no selection survives the
                // trip to the statistics screen.
                if (mAdapter.isEditMode()) {
                    exitEditMode();
                }
                Intent intent = new Intent(QrSellActivity.this, QrTotalActivity.class);
                intent.putExtra("ej", isEj);
                // The lists are sent as they are at click time; they are still empty if ewm_search
                // has not answered yet.
                intent.putParcelableArrayListExtra("lx", mLxList);
                intent.putParcelableArrayListExtra("yjjs", mYjjsList);
                intent.putParcelableArrayListExtra("ejjs", mEjjsList);
                startActivity(intent);
            }
        });

        getToolBar().setCustomView(textView);
    }

    @Override
    public void initView() {
        mProbarDialog = new ProbarDialog(this);
        mTextCount = this.findViewById(R.id.activity_qr_sell_text_count);
        mImgNone = this.findViewById(R.id.activity_qr_sell_rv_img_none);
        mBtnAuth = this.findViewById(R.id.activity_qr_sell_btn_auth);
        mBtnAuth.setOnClickListener(this);
        mBtnPrice = this.findViewById(R.id.activity_qr_sell_btn_price);
        mBtnPrice.setOnClickListener(this);
        mBtnLx = this.findViewById(R.id.activity_qr_sell_btn_lx);
        mBtnLx.setOnClickListener(this);
        mBtnZt = this.findViewById(R.id.activity_qr_sell_btn_zt);
        mBtnZt.setOnClickListener(this);
        mBtnManage = this.findViewById(R.id.activity_qr_sell_btn_manage);
        mBtnManage.setOnClickListener(this);
        mBtnComplete = this.findViewById(R.id.activity_qr_sell_btn_complete);
        mBtnComplete.setOnClickListener(this);
        mBtnBh = this.findViewById(R.id.activity_qr_sell_btn_bh);
        mBtnBh.setOnClickListener(this);
        mBtnClear = this.findViewById(R.id.activity_qr_sell_btn_clear);
        mBtnClear.setOnClickListener(this);
        mEditBh = this.findViewById(R.id.activity_qr_sell_edit_bh);
        mEditBh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the search field holds text.
                if (s.length() == 0) {
                    mBtnClear.setVisibility(View.GONE);
                } else {
                    mBtnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mRecyclerView = this.findViewById(R.id.activity_qr_sell_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter gets mList itself, not a copy, so the paging code below only needs to notify
        // it.
        mAdapter = new QrSellAdapter(mList, isEj);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances to the next page before fetching; ewm_lst_cx moves mIndex back if that
                // page fails.
                mIndex++;
                ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
            }
        }, mRecyclerView);
    }

    @Override
    public void initEvent() {
        // Shows the manage button only when isEj is false.
        showManageView(true);
        // Both requests are sent together: the filter options, and the first page with all filters
        // empty.
        ewm_search(); //获取筛选条件数据
        ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_sell;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_qr_sell_btn_auth:
                showAuthDialog();
                break;
            case R.id.activity_qr_sell_btn_price:
                showPriceDialog();
                break;
            case R.id.activity_qr_sell_btn_lx:
                // Preselects the entry whose getText matches the button label; with several
                // matches the last one wins, and with none it stays at index 0.
                int selectLx = 0;
                for (int i = 0; i < mLxList.size(); i++) {
                    if (mLxList.get(i).getText().equals(mBtnLx.getText().toString())) {
                        selectLx = i;
                    }
                }

                final OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The button shows getName while mLx keeps getVal, which is the value sent
                        // to the server.
                        mBtnLx.setText(mLxList.get(options1).getName());
                        mLx = mLxList.get(options1).getVal();
                        // Any new filter restarts at page 1, and that reload also leaves edit
                        // mode.
                        mIndex = 1;
                        ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
                    }
                }).setSelectOptions(selectLx).setTitleText("类型").build();
                pvOptions.setPicker(mLxList);
                pvOptions.show();
                break;
            case R.id.activity_qr_sell_btn_zt:
                int selectZt = 0;
                for (int i = 0; i < mZtList.size(); i++) {
                    if (mZtList.get(i).getText().equals(mBtnZt.getText().toString())) {
                        selectZt = i;
                    }
                }

                final OptionsPickerView pvOptions2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        mBtnZt.setText(mZtList.get(options1).getName());
                        mZt = mZtList.get(options1).getVal();
                        mIndex = 1;
                        // Managing is offered only when the chosen zt value equals "未激活", and
                        // never when isEj is true.
                        showManageView(mZt.equals("未激活"));
                        ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
                    }
                }).setSelectOptions(selectZt).setTitleText("状态").build();
                pvOptions2.setPicker(mZtList);
                pvOptions2.show();
                break;
            case R.id.activity_qr_sell_btn_manage:
                enterEditMode();
                break;
            case R.id.activity_qr_sell_btn_complete:
                exitEditMode();
                break;
            case R.id.activity_qr_sell_btn_bh:
                // The term is read only when this button is pressed; typing alone does not query.
                mFybh = mEditBh.getText().toString();
                mIndex = 1;
                ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
                break;
            case R.id.activity_qr_sell_btn_clear:
                // Clearing both the field and mFybh keeps the next query and the field in
                // agreement.
                mEditBh.setText("");
                mFybh = "";
                mIndex = 1;
                ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads from page 1.
        mIndex = 1;
        ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
    }

    /**
     * Shows the transfer, price and complete buttons and hides manage and both filter buttons, so
     * the filters cannot change while rows are being selected.
     */
    private void enterEditMode() {
        mAdapter.setEditMode(true);
        mAdapter.notifyDataSetChanged();
        mBtnAuth.setVisibility(View.VISIBLE);
        mBtnPrice.setVisibility(View.VISIBLE);
        mBtnComplete.setVisibility(View.VISIBLE);
        showManageView(false);
        mBtnLx.setVisibility(View.GONE);
        mBtnZt.setVisibility(View.GONE);
    }

    private void exitEditMode() {
        // Unchecking every row here means getBhs and getIds return null until the user selects
        // again.
        for (QrInfoBean sellBean : mList) {
            sellBean.setChecked(false);
        }
        mAdapter.setEditMode(false);
        mAdapter.notifyDataSetChanged();
        mBtnAuth.setVisibility(View.GONE);
        mBtnPrice.setVisibility(View.GONE);
        mBtnComplete.setVisibility(View.GONE);
        showManageView(true);
        mBtnLx.setVisibility(View.VISIBLE);
        mBtnZt.setVisibility(View.VISIBLE);
    }

    private void showAuthDialog() {
        // Both return null when nothing is checked, and TextUtils.isEmpty treats null as empty.
        final String bhs = getBhs();
        final String ids = getIds();
        if (!TextUtils.isEmpty(bhs)) {
            // Counts the selected codes for the dialog text, for example "101,205,310" splits into
            // 3.
            String[] strArr = bhs.split(",");
            new MaterialDialog.Builder(this).title("分销转出")
                    .content("将以下二维码转出到指定账号:(共" + strArr.length + "个)\r\n" + bhs)
                    .inputType(InputType.TYPE_CLASS_PHONE)
                    .inputRange(8, 11)
                    .input("输入对方账号", null, false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            ewm_gh(input.toString(), ids);
                        }
                    })
                    .positiveText("确定")
                    .negativeText("取消")
                    .negativeColorRes(R.color.text_color_hint)
                    .build().show();
        } else {
            new StatusPopupWindow(this).setContentText("至少选择一个")
                    .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                    .showPopupWindow();
        }
    }


    private void showPriceDialog() {
        String bhs = getBhs();
        String ids = getIds();
        if (!TextUtils.isEmpty(bhs) && !TextUtils.isEmpty(ids)) {
            // The packages, fees and edit flags come with the filter data. Until it has answered
            // (or when it was skipped offline) it is asked for again and no dialog is opened.
            if (mEditBean == null) {
                ToastUtils.showToast(getApplicationContext(), "正在加载数据，请稍后再试");
                ewm_search();
                return;
            }
            // A final copy so the anonymous submit listener can use it.
            final String fIds = ids;
            String[] idList = ids.split(",");
            int sIndex = 0;
            // With exactly one selection, its row supplies the prefilled tc; for example ids "57"
            // found at position 3 gives sIndex 3. With two or more ids, sIndex stays 0 and the
            // first row's tc is used.
            if (idList.length == 1) {
                for (int i = 0; i < mList.size(); i++) {
                    if (Integer.valueOf(idList[0]).intValue() == mList.get(i).getId()) {
                        sIndex = i;
                        break;
                    }
                }
            }
            new QrPriceDialog(this)
                    .setContent("将设置以下二维码价格:(共" + idList.length + "个)\r\n" + bhs)
                    .setPrefill(idList.length, mList.get(sIndex).getTc(), mTcList, mYfList)
                    .setEditEnabled(mEditBean.getSdxsjf().equals("1"), mEditBean.getSdejfcf().equals("1"), mEditBean.getYf().equals("1"))
                    .setOnPriceListener(new QrPriceDialog.OnSubmitClick() {
                        @Override
                        public void onSubmit(String id, String ncz, String acz, String bcz, String ccz, String dcz, String price1, String price2, String price3, String price4, String price5, String price6, String price7, String price8, String price9, String price10) {
                            // Arguments are forwarded by position, so the names change: ncz
                            // becomes decz, acz cedcz, bcz bedcz, ccz aedcz, dcz nedcz, price1 to
                            // price9 become fandian1 to fandian9, and price10 becomes yf.
                            ewm_zdj(fIds, id, ncz, acz, bcz, ccz, dcz, price1, price2, price3, price4, price5, price6, price7, price8, price9, price10);
                        }
                    }).show();
        } else {
            new StatusPopupWindow(this).setContentText("至少选择一个")
                    .setType(StatusPopupWindow.Type.POP_TYPE_WARNING)
                    .showPopupWindow();
        }
    }

    /**
     * Joins the fybh of checked rows in list order, then drops the trailing comma; checked rows
     * with fybh 101 and 205 give "101,205". Returns null when none are checked.
     */
    private String getBhs() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChecked()) {
                sb.append(String.valueOf(mList.get(i).getFybh()));
                sb.append(",");
            }
        }
        if (sb.toString().length() > 0) {
            return sb.substring(0, sb.toString().length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Same walk as getBhs but over getId, so the n-th id and the n-th fybh belong to the same row.
     */
    private String getIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChecked()) {
                sb.append(String.valueOf(mList.get(i).getId()));
                sb.append(",");
            }
        }
        if (sb.toString().length() > 0) {
            return sb.substring(0, sb.toString().length() - 1);
        } else {
            return null;
        }
    }

    /**
     * When isEj is true the button is hidden whatever show says; otherwise it follows show.
     */
    private void showManageView(boolean show) {
        if (isEj) {
            mBtnManage.setVisibility(View.GONE);
        } else {
            if (show) {
                mBtnManage.setVisibility(View.VISIBLE);
            } else {
                mBtnManage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检索
     */
    private void ewm_search() {
        // When offline nothing is loaded and mEditBean stays null, so the price dialog asks again
        // later.
        if (NetUtils.isConnected(getApplicationContext())) {
            Globle_Ewm.ewm_search(getApplicationContext(), new NormalDataCallbackListener<QrSelectBean>() {
                @Override
                public void onSuccess(String msg, QrSelectBean bean) {
                    // Each list is cleared and refilled rather than reassigned; a null bean leaves
                    // all earlier values in place.
                    if (bean != null) {
                        mEditBean = bean.getEdit();
                        mLxList.clear();
                        mLxList.addAll(bean.getLx());
                        mZtList.clear();
                        mZtList.addAll(bean.getZt());
                        mTcList.clear();
                        mTcList.addAll(bean.getTc());
                        mYfList.clear();
                        mYfList.addAll(bean.getYf());

                        mYjjsList.clear();
                        mYjjsList.addAll(bean.getYjjs());
                        mEjjsList.clear();
                        mEjjsList.addAll(bean.getEjjs());
                    }
                }

                @Override
                public void onError(final String msg) {
                    // A failure here shows the message and closes the screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), msg);
                            finish();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 查询
     */
    private void ewm_lst_cx(final String lx, final String zt, final int index, final String chren, final String sj, final String fybh) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The page number goes to the server as a string.
            Globle_Ewm.ewm_lst_cx(getApplicationContext(), lx, zt, String.valueOf(index), chren, sj, fybh, new NormalDataCallbackListener<QrSellBean>() {
                @Override
                public void onSuccess(String msg, QrSellBean bean) {
                    final List<QrInfoBean> list = bean.getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 replaces the loaded rows; any later page is appended to them.
                            if (index == 1) {
                                mList.clear();
                            }
                            mList.addAll(list);
                            stopRefreshing();
                            // Shows how many rows are loaded so far, not a server total.
                            mTextCount.setText(mList.size() + "");
                            // Page 1 goes through exitEditMode, which notifies the adapter and
                            // drops any selection; later pages only notify, so checked rows stay
                            // checked.
                            if (index == 1) {
                                exitEditMode();
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }

                            // An empty page ends load-more, including an empty first page;
                            // otherwise load-more stays available.
                            if (list.size() == 0) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                            // The placeholder image appears only when no rows are loaded at all.
                            if (mList.size() == 0) {
                                mImgNone.setVisibility(View.VISIBLE);
                            } else {
                                mImgNone.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                            // Only a failed later page rolls back, and only if mIndex was not
                            // moved meanwhile: page 3 failing with mIndex at 3 sets it to 2, so
                            // the next scroll asks for page 3 again. If a refresh reset it to 1 in
                            // the meantime, it stays 1.
                            if (index > 1) {
                                if (mIndex == index) {
                                    mIndex = index - 1;
                                }
                                mAdapter.loadMoreFail();
                            }
                            ToastUtils.showToast(getApplicationContext(), msg);
                        }
                    });

                }
            });
        } else {
            // Offline, the same rollback is applied at once without that check, since no other
            // request could have run in between.
            stopRefreshing();
            if (index > 1) {
                mIndex = index - 1;
                mAdapter.loadMoreFail();
            }
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    /**
     * 二维码过户
     */
    private void ewm_gh(final String loginphone, final String ewmbh) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // The progress dialog stays up until either callback dismisses it.
            mProbarDialog.show();
            Globle_Ewm.ewm_gh(getApplicationContext(), loginphone, ewmbh, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // A successful transfer reloads from page 1, which also leaves edit
                            // mode and clears the selection.
                            mIndex = 1;
                            ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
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
     * 二维码更改单价
     */
    private void ewm_zdj(final String fybhs, final String fxxsjf, final String decz, final String cedcz, final String bedcz, final String aedcz, final String nedcz, final String fandian1, final String fandian2, final String fandian3, final String fandian4, final String fandian5, final String fandian6, final String fandian7, final String fandian8, final String fandian9, final String yf) {
        if (NetUtils.isConnected(getApplicationContext())) {
            // Same flow as ewm_gh: the progress dialog shows until the answer arrives, and success
            // reloads page 1.
            mProbarDialog.show();
            Globle_Ewm.ewm_zdj(getApplicationContext(), fybhs, fxxsjf, decz, cedcz, bedcz, aedcz, nedcz, fandian1, fandian2, fandian3, fandian4, fandian5, fandian6, fandian7, fandian8, fandian9, yf, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String msg, Object bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProbarDialog.dismiss();
                            ToastUtils.showToast(getApplicationContext(), msg);
                            // Reloading page 1 shows the new prices and ends edit mode.
                            mIndex = 1;
                            ewm_lst_cx(mLx, mZt, mIndex, mChren, mSj, mFybh);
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap outside the focused EditText clears its focus and hides the keyboard.
        View v = getCurrentFocus();
        if (v != null && v instanceof EditText) {
            Rect outRect = new Rect();
            v.getGlobalVisibleRect(outRect);
            // Compares the touch's raw position with the field's visible rectangle; taps inside
            // the field leave the keyboard open.
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                v.clearFocus();
                // 收起键盘的逻辑
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view it landed on.
        return super.dispatchTouchEvent(ev);
    }
}
