/*
 * Records a vehicle entry. The user types a plate on a popup plate keyboard, sets the entry time
 * and may attach one photo; confirm then sends qyid, tccid, plate, time and image paths to
 * Globle_Tc.cljc_add. qyid and tccid come from the launching intent, and on success the screen
 * returns RESULT_OK and closes. The time field is first filled with the server time from
 * Globle_Tc.current_time. It can be refreshed, or picked in a dialog limited to the seven days
 * before now and capped at the time shown. mImage backs both the photo grid adapter and the
 * selector's preselection, so every change to it is followed by an adapter refresh.
 */
package org.linphone.activity.tc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.example.ltlinphone.R;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.OnInputChangedListener;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.linphone.activity.PhotoActivity;
import org.linphone.adapter.AddGoodsPicsAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.mode.Globle_Tc;
import org.linphone.ui.ProbarDialog;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.TimeFormatUtils;
import org.linphone.utils.ToastUtils;

public class TcAddCljcActivity extends BaseActivity implements View.OnClickListener {

    private ProbarDialog mProbarDialog;

    private InputView mInputView;
    private Button mBtnChange;
    private TextView mBtnRefresh;
    private TextView mBtnCustom;
    private TextView mBtnConfirm;
    private TextView mTextJrsj;

    private RecyclerView mRv;

    /**
     * Caps attached photos at one: the header opens the selector only while fewer than this many
     * are chosen, and the selector is limited to the same count.
     */
    private final int IMAGE_COUNT = 1;

    /**
     * Request code that onActivityResult matches to recognise the image selector's result.
     */
    private final int REQUEST_IMAGE = 1110;

    /**
     * Both permissions are checked through Globle_Mode.hasPermissions before the image selector is
     * opened.
     */
    private String[] mPermissions = new String[]{
            //拍照权限
            Manifest.permission.CAMERA,
            //SD写入权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private AddGoodsPicsAdapter mAdapter;
    private ArrayList<String> mImage = new ArrayList<>();

    private String mQyid;
    private String mTccid;
    private String mJrsj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("添加在场车辆");

        // getStringExtra returns null when the launcher did not supply an extra; both values are
        // passed unchanged to cljc_add.
        mQyid = getIntent().getStringExtra("qyid");
        mTccid = getIntent().getStringExtra("tccid");

        initView();
        initEvent();
    }

    @Override
    public void initView() {

        mProbarDialog = new ProbarDialog(this);

        mInputView = findViewById(R.id.activity_tc_add_cljc_inputview);
        mBtnChange = findViewById(R.id.activity_tc_add_cljc_btn_change);
        mTextJrsj = findViewById(R.id.activity_tc_add_cljc_text_jrsj);
        mBtnRefresh = findViewById(R.id.activity_tc_add_cljc_btn_refresh);
        mBtnRefresh.setOnClickListener(this);
        mBtnCustom = findViewById(R.id.activity_tc_add_cljc_btn_custom);
        mBtnCustom.setOnClickListener(this);
        mBtnConfirm = findViewById(R.id.activity_tc_add_cljc_btn_confirm);
        mBtnConfirm.setOnClickListener(this);

        // Declared final so the input listener below can dismiss it once a plate is finished.
        final PopupKeyboard popupKeyboard = new PopupKeyboard(this);
        // 附加到窗口以及Input控件
        popupKeyboard.attach(mInputView, this);

        popupKeyboard.getController().setDebugEnabled(true)
                .bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(mBtnChange) {
                    @Override
                    public void onNumberTypeChanged(boolean numberType) {
                        super.onNumberTypeChanged(numberType);
                        if (numberType) {
                            mBtnChange.setBackground(ContextCompat.getDrawable(TcAddCljcActivity.this, R.drawable.btn_green_selector));
                        } else {
                            mBtnChange.setBackground(ContextCompat.getDrawable(TcAddCljcActivity.this, R.drawable.btn_blue_selector));
                        }
                    }
                }).addOnInputChangedListener(new OnInputChangedListener() {
            @Override
            public void onChanged(String number, boolean isCompleted) {
                // Confirm is enabled only while the plate is complete, which is why isConfirmOk
                // checks just the entry time.
                mBtnConfirm.setEnabled(isCompleted);
            }

            @Override
            public void onCompleted(String number, boolean isAutoCompleted) {
                // The keyboard closes only when the user finishes the plate; an automatic
                // completion leaves it open.
                if (!isAutoCompleted) {
                    popupKeyboard.dismiss(TcAddCljcActivity.this);
                }
            }
        });
        // 这里设置的省市地固定的。返回APP时，无论国内的啥省，都是当前传入的省。
        popupKeyboard.getKeyboardEngine().setLocalProvinceName("福建省");
        // 首个字符域视图显示
        mInputView.performFirstFieldView();

        mRv = findViewById(R.id.activity_tc_add_cljc_rv);
        // Four columns with vertical scrolling turned off, so the photo grid never scrolls on its
        // own.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        mRv.setLayoutManager(mGridLayoutManager);

        mAdapter = new AddGoodsPicsAdapter(this, R.layout.photo_picker_recycler_item, mImage);
        mAdapter.setHeaderViewAsFlow(true);
        View headerView = LayoutInflater.from(this).inflate(R.layout.ic_add_layout, null);
        // The inflated add icon is the adapter header, and tapping it is the only way into the
        // image selector.
        mAdapter.setHeaderView(headerView);
        mRv.setAdapter(mAdapter);

        headerView.setOnClickListener(v -> {
            if (Globle_Mode.hasPermissions(this, mPermissions)) {
                if (mImage.size() < IMAGE_COUNT) {
                    // Passing mImage as the origin preselects the current photos, so the result
                    // returned replaces the list as a whole.
                    MultiImageSelector.create()
                            .showCamera(true)
                            .count(IMAGE_COUNT)
                            .multi()
                            .origin(mImage)
                            .start(this, REQUEST_IMAGE);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "最多只能选择" + IMAGE_COUNT + "张");
                }
            }
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.photo_picker_recycler_item_btn_remove:

                    // Removes the path at the clicked position from the shared list and redraws
                    // the whole grid.
                    mImage.remove(position);
                    adapter.notifyDataSetChanged();

                    break;
                case R.id.photo_picker_recycler_item_img:
                    Intent intent = new Intent(this, PhotoActivity.class);
                    intent.putExtra("page", position);
                    // Each path is wrapped in an ImgsBean so PhotoActivity gets a parcelable list,
                    // opened at the tapped page.
                    ArrayList<ImgsBean> list = new ArrayList<>();
                    for (String s : mImage) {
                        ImgsBean bean = new ImgsBean();
                        bean.setImg(s);
                        list.add(bean);
                    }
                    intent.putParcelableArrayListExtra("imgs", list);
                    startActivity(intent);
                    break;
            }
        });
    }

    @Override
    public void initEvent() {

        // Fills the time field from the server as soon as the screen opens.
        current_time();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_tc_add_cljc_btn_refresh:
                current_time();
                break;
            case R.id.activity_tc_add_cljc_btn_custom:
                showTimeDialog();
                break;
            case R.id.activity_tc_add_cljc_btn_confirm:
                if (isConfirmOk()) {
                    // The plate is read from the input view at confirm time, and the time comes
                    // from mJrsj as captured by isConfirmOk.
                    cljc_add(mQyid, mTccid, mInputView.getNumber(), mJrsj, mImage);
                }
                break;
            default:
                break;
        }
    }

    //打开时间选择器
    private void showTimeDialog() {
        Calendar selectedDate = Calendar.getInstance(Locale.CHINA);
        // The picker opens at the time currently shown, or at the device's current time when none
        // is shown. It is read back from the same text field that onTimeSelect writes.
        Date shownDate = TimeUtils.string2Date(mTextJrsj.getText().toString());
        if (shownDate != null) {
            selectedDate.setTime(shownDate);
        }
        Calendar startDate = Calendar.getInstance(Locale.CHINA);
        // The earliest pickable time is seven days before the moment the dialog opens; for
        // example, opened on the 10th at 14:00 it is the 3rd at 14:00.
        startDate.add(Calendar.DAY_OF_MONTH, -7);

        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Written in yyyy-MM-dd HH:mm:ss, the pattern TimeUtils.string2Date parses by
                // default, so reopening the picker starts from this value.
                mTextJrsj.setText(TimeFormatUtils.dateToStr("yyyy-MM-dd HH:mm:ss", date));
            }
        });

        // The six flags show year through second. The range ends at selectedDate, so no time later
        // than the one shown can be picked: if the field shows the 9th at 12:00, that is the
        // latest choice.
        builder.setType(new boolean[]{true, true, true, true, true, true})
               .setDate(selectedDate)
               .setRangDate(startDate, selectedDate)
               .build()
               .show();
    }

    private void current_time() {
        if (NetworkUtils.isConnected()) {
            Globle_Tc.current_time(getApplicationContext(), new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String t, Object o) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server's response string is shown exactly as received; the
                            // parsed object is ignored.
                            String nowDate = t;
                            mTextJrsj.setText(nowDate);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(error);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void cljc_add(String qyid, String tccid, String cph, String jrsj, ArrayList<String> img) {
        if (NetworkUtils.isConnected()) {
            // The dialog appears only after the connection check passes, so the offline branch has
            // nothing to dismiss.
            mProbarDialog.show();
            Globle_Tc.cljc_add(getApplicationContext(), qyid, tccid, cph, jrsj, img, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String t, Object o) {
                    runOnUiThread(() -> {
                        mProbarDialog.dismiss();
                        LtBaseUtils.showPrompt(t);
                        // RESULT_OK tells the activity that started this screen that a vehicle was
                        // added.
                        setResult(RESULT_OK);
                        finish();
                    });
                }

                @Override
                public void onError(String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On error the screen stays open with its inputs intact, so the user
                            // can confirm again.
                            mProbarDialog.dismiss();
                            LtBaseUtils.showErrorPrompt(error);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private boolean isConfirmOk() {
        boolean isSubmitOk = true;
        StringBuilder builder = new StringBuilder();


        // mJrsj is captured here from the text field, so confirm always sends the time currently
        // shown; the only check is that it is not empty.
        mJrsj = mTextJrsj.getText().toString();
        if (TextUtils.isEmpty(mJrsj)) {
            builder.append("进场时间不能为空");
            builder.append("\n");
            isSubmitOk = false;
        }

        if (!isSubmitOk) {
            // Each message ends with a newline, and substring cuts the final one, so a single
            // message shows without a trailing blank line.
            ToastUtils.showLongToast(getApplicationContext(), builder.toString()
                                                                     .substring(0, builder.length() - 1));
        }

        return isSubmitOk;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (isShouldHideInput(v, ev)) {
            v.clearFocus();
            hideSoftInput(v.getWindowToken());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            Rect l = new Rect();
            v.getGlobalVisibleRect(l);
            int eventX = (int) event.getRawX();
            int eventY = (int) event.getRawY();
            return !l.contains(eventX, eventY);
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        InputMethodManager manager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(token, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selector returns the full selection, including the preselected photos, so the list
        // is cleared and refilled rather than appended to.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            mImage.clear();
            mImage.addAll(data.getStringArrayListExtra("select_result"));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the input view, the change, refresh, custom and confirm buttons,
        // the time text and the RecyclerView ids used in initView.
        return R.layout.activity_tc_add_cljc;
    }
}
