/*
 * Shows the cars returned for the stored user in a list that can be narrowed by a plate search and
 * by one of four status filters. Each onResume fetches the full list into zcl_List. Any change to
 * the search text, the filter menu or the fetched data re-runs getDataList over zcl_List with the
 * current text and mLx, and hands the result to paddingCarDate. The adapter is created on the
 * first refresh and reused afterwards, and whether it exists yet also decides if the loading
 * dialog is shown. Touching outside the focused search box drops its focus and hides the keyboard.
 */
package com.example.litiangpsw_android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.litiangpsw_android.adapter.Adapter_XuFeiList;
import com.example.litiangpsw_android.base.BaseActivity;
import com.example.litiangpsw_android.bean.ListCarBean;
import com.example.litiangpsw_android.bean.UserBean;
import com.example.litiangpsw_android.mode.Globle;
import com.example.litiangpsw_android.mode.User_mode;
import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.linphone.utils.TimeFormatUtils;

/**
 * 续费-车辆列表
 * */
public class Activity_XuFeiCarList extends BaseActivity {


//所有车辆集合
    public ArrayList<ListCarBean> zcl_List = new ArrayList<ListCarBean>();

    private EditText ed_suosou;//搜索框

    private ImageButton imgbt_ClearSuosou;//清除搜索
    private ListView listView;
    private Handler handler;
    private SweetAlertDialog sweetAlertDialog;
    private Adapter_XuFeiList adapter_xuFeiList;

    private TextView mBtnLx;//类型
    /**
     * Current status filter. It must be one of the four labels matched in getDataList's switch,
     * and it starts at "全部" so nothing is filtered out by status at first.
     */
    private String mLx = "全部";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xu_fei_car_list);
        // Bound to the main looper so the network callbacks in getData can post their UI work back
        // to the main thread.
        handler = new Handler(getMainLooper());
        initView();
        initEvent();

    }

    private void initEvent()
    {


    }

    /**
     * 返回键
     * @param v
     */
    public  void finshActivity(View v)
    {
        finish();
    }


    private void initView() {
        listView = findViewById(R.id.activity_xu_fei_list);
        listView.setEmptyView(findViewById(R.id.activity_xu_fei_text_empty));

        ed_suosou = findViewById(R.id.activity_xufeicarlist_ed_suosou);
        ed_suosou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches re-filter the same way, because getDataList reads the field's text
                // itself; the only difference is the clear button's visibility, which is hidden
                // when the box is empty.
                if (s.length() == 0) {
                    paddingCarDate(getDataList(zcl_List, mLx));
                    imgbt_ClearSuosou.setVisibility(View.GONE);
                } else {
                    imgbt_ClearSuosou.setVisibility(View.VISIBLE);
                    paddingCarDate(getDataList(zcl_List, mLx));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgbt_ClearSuosou = findViewById(R.id.activity_xufeicarlist_ed_clear);
        imgbt_ClearSuosou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged above, which restores the unsearched list
                // and hides this button.
                ed_suosou.setText("");
            }
        });

        mBtnLx = findViewById(R.id.activity_xufeicarlist_btn_lx);
        mBtnLx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLxDialog(v);
            }
        });

        // Progress dialog built once here; getData shows it only while no list has been displayed
        // yet.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.jiazaizhongqingshaohou));
        sweetAlertDialog.setContentText("");
    }


    /**
     * 获取数据
     */
    public void getData()
    {

        // The adapter stays null until paddingCarDate first runs, so the spinner appears only on
        // the first load and later resumes refresh silently.
        if (adapter_xuFeiList == null)
        {
            sweetAlertDialog.show();
        }

        // Without a stored user no request is sent and the list keeps its current contents.
        UserBean db_user = Globle.getUser(getApplicationContext());
        if (db_user != null) {
            User_mode.getAllCarList(this, db_user.getUserName(), db_user.getPassword(), new User_mode.LoginAllCarListListener() {
                @Override
                public void onGetAllCar(final boolean isLogin, final ArrayList<ListCarBean> zc_list, final String msg) {
                    // Every outcome is posted through the main-looper handler, so the dialog,
                    // zcl_List and the adapter are touched only on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sweetAlertDialog.dismiss();
                            if (isLogin) {
                                // The full list is replaced, not merged, then re-filtered with the
                                // current search text and mLx, so an active search or filter
                                // survives the reload.
                                zcl_List.clear();
                                zcl_List.addAll(zc_list);
                                paddingCarDate(getDataList(zcl_List, mLx));
                            } else {
                                // On a refused request the server's msg is toasted and the
                                // previous list stays as it was.
                                LiTianUtil.showToast(getApplication(), msg, 0);
                            }
                        }
                    });
                }

                @Override
                public void netWorkErr() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Network errors and timeouts only dismiss the dialog and toast a
                            // message; the previous data stays on screen.
                            sweetAlertDialog.dismiss();
                            LiTianUtil.showToast(getApplication(), LiTianUtil.getContentString(getApplicationContext(), R.string.networderror), 0);
                        }
                    });

                }

                @Override
                public void netConnectTimeOut() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sweetAlertDialog.dismiss();
                            LiTianUtil.showToast(getApplication(), LiTianUtil.getContentString(getApplicationContext(), R.string.conntionout), 0);
                        }
                    });

                }
            });
        }
    }

    /**
     * 获取显示集合
     * @param car_list 原始集合
     * @param paixu  筛选类型
     * @return
     */
    private ArrayList<ListCarBean> getDataList(ArrayList<ListCarBean> car_list, String paixu)
    {
        // Stage one keeps cars whose plate contains the search text, ignoring case; for example,
        // "ab" matches plate "XAB12". An empty box keeps every car.
        ArrayList<ListCarBean> jihe1 = new ArrayList<>();//搜索结果集合
        String carName = ed_suosou.getText().toString();
        if(!TextUtils.isEmpty(carName))
        {
            for (ListCarBean listCarBean : car_list) {
                if (listCarBean.getCarNO().toUpperCase().contains(carName.toUpperCase())) {
                    jihe1.add(listCarBean);
                }
            }
        }
        else
        {
            jihe1.addAll(car_list);
        }
        // Stage two splits by status. A car counts as normal when getOverServiceTime lacks "服务费到期"
        // and getSfky is not "0". Every other car goes to "已过期" or "已销卡" depending on how many
        // days ago its date was. A label not listed here returns an empty list.
        ArrayList<ListCarBean> jihe2 = new ArrayList<>();//筛选结果集合
        switch (paixu) {
            case "全部":
                jihe2.addAll(jihe1);
                break;
            case "正常":
                for (ListCarBean bean : jihe1) {
                    if (!bean.getOverServiceTime().contains("服务费到期")) {
                        if (!bean.getSfky().equals("0"))
                        {
                            jihe2.add(bean);
                        }
                    }
                }
                break;
            case "已过期":
                for (ListCarBean bean : jihe1) {
                    // 正常车辆跳过
                    if (!bean.getOverServiceTime().contains("服务费到期") && !bean.getSfky().equals("0")) {
                        continue;
                    }
                    int days = getDaysOfOverTime(bean.getOverServiceTime());
                    // The threshold is inclusive: 60 days past stays in "已过期" and 61 moves to
                    // "已销卡". Zero or negative results, from dates today or later, also land here.
                    if (days <= 60)
                    {
                        jihe2.add(bean);
                    }
                }
                break;
            case "已销卡":
                for (ListCarBean bean : jihe1) {
                    // 正常车辆跳过
                    if (!bean.getOverServiceTime().contains("服务费到期") && !bean.getSfky().equals("0")) {
                        continue;
                    }
                    int days = getDaysOfOverTime(bean.getOverServiceTime());
                    // This is the exact complement of the test in "已过期", so each car that is not
                    // normal appears under exactly one of those two labels.
                    if (days > 60)
                    {
                        jihe2.add(bean);
                    }
                }
                break;
        }
        return jihe2;
    }

    /**
     * 获取到期天数
     * @param date
     * @return
     */
    private int getDaysOfOverTime(String date)
    {
        // Strips the "服务费到期" marker and parses the rest with the pattern yyyy-MM-dd, so the text
        // is expected to hold a date in that form.
        Date olddate = TimeFormatUtils.strToDate("yyyy-MM-dd", date.replace("服务费到期","").trim());
        Date nowDate = Calendar.getInstance(Locale.CHINA).getTime();
        long time1 = olddate.getTime();
        long time2 = nowDate.getTime();
        // One day is 86,400,000 ms, which fits in an int. Long division truncates toward zero: a
        // date 2 days and 20 hours back gives 2, and one 10 hours ahead gives 0.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);
        return (int)between_days;
    }


    /**
     * Null input is ignored. The first call creates the adapter and attaches it to the ListView;
     * later calls swap the adapter's data and notify it instead of rebuilding it.
     */
    public void paddingCarDate(ArrayList<ListCarBean> carList) {
        if (carList != null) {
            if (adapter_xuFeiList == null) {
                adapter_xuFeiList = new Adapter_XuFeiList(this, carList);
                listView.setAdapter(adapter_xuFeiList);
            } else {
                adapter_xuFeiList.setDataList(carList);
                adapter_xuFeiList.notifyDataSetChanged();
            }
        }
    }

    private void showLxDialog(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_gpsw_lx, popupMenu.getMenu());
        // Each item stores its label in mLx, shows it on the button and re-filters zcl_List with
        // it. The label strings must match the cases in getDataList exactly, or the list comes
        // back empty.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.menu_gpsw_lx_1:
                    mLx= "全部";
                    mBtnLx.setText("全部");
                    paddingCarDate(getDataList(zcl_List, mLx));
                    break;
                case R.id.menu_gpsw_lx_2:
                    mLx= "正常";
                    mBtnLx.setText("正常");
                    paddingCarDate(getDataList(zcl_List, mLx));
                    break;
                case R.id.menu_gpsw_lx_3:
                    mLx= "已过期";
                    mBtnLx.setText("已过期");
                    paddingCarDate(getDataList(zcl_List, mLx));
                    break;
                case R.id.menu_gpsw_lx_4:
                    mLx= "已销卡";
                    mBtnLx.setText("已销卡");
                    paddingCarDate(getDataList(zcl_List, mLx));
                    break;
                default:
                    break;
            }
            return false;
        });
        popupMenu.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls getData on every resume, so the list is reloaded each time the screen returns to
        // the foreground, not only on first creation.
        getData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is cleared and the keyboard hidden only when the focused view is an EditText and
        // the touch falls outside its visible rectangle. The event is then dispatched as usual, so
        // the touched view still receives it.
        View v = this.getCurrentFocus();
        if (null != v) {
            if (v != null && (v instanceof EditText)) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
