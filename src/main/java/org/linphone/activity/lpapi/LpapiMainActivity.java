/*
 * Builds the label once when the screen opens and keeps the bitmap in mLabel, which print() later
 * sends. The printer address field is filled from the "lpapi" preferences and written back on each
 * print attempt, before connecting. Connecting reports through two callbacks: a failure goes
 * straight to done(), and a success prints on a new thread and then calls done(), which re-enables
 * the button that print() disabled.
 */
package org.linphone.activity.lpapi;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ltlinphone.R;
import com.solnevo.sdk.Base.LabelRenderer;
import com.solnevo.sdk.PuQuPrintManager;

import org.linphone.base.BaseActivity;
import org.linphone.utils.ToastUtils;

/**
 * 标签打印: the label of a work order (its code "bq" as text and QR code, and its address
 * "lxdz") drawn with LabelRenderer and shown, then sent to the Bluetooth label printer whose
 * address the user gives (kept for the next time) through PuQuPrintManager.
 */
public class LpapiMainActivity extends BaseActivity {
    /** 48 mm at 8 dots per mm. */
    private static final int LABEL_WIDTH = 384;
    /**
     * QR area width in dots; with LABEL_WIDTH it gives the left offset (384 - 240) / 2 = 72, which
     * centres it.
     */
    private static final int QR_SIZE = 240;

    private Bitmap mLabel;
    private EditText mEditMac;
    private TextView mTextState;
    private TextView mBtnPrint;
    private PuQuPrintManager mPrinter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lpapi_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("标签打印");
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        mEditMac = findViewById(R.id.activity_lpapi_main_edit_mac);
        mTextState = findViewById(R.id.activity_lpapi_main_text_state);
        mBtnPrint = findViewById(R.id.activity_lpapi_main_btn_print);
        mBtnPrint.setOnClickListener(v -> print());
        // Empty on first use; after that it holds the last address a print was tried with.
        mEditMac.setText(prefs().getString("mac", ""));
    }

    @Override
    public void initEvent() {
        String bq = getIntent().getStringExtra("bq");
        String lxdz = getIntent().getStringExtra("lxdz");
        ((TextView) findViewById(R.id.activity_lpapi_main_text_bq)).setText(bq);
        if (TextUtils.isEmpty(bq)) {
            mTextState.setText("该工单没有标签编号");
            // Without a code no label is rendered, and the disabled button keeps print() from
            // running with a null mLabel.
            mBtnPrint.setEnabled(false);
            return;
        }
        LabelRenderer renderer = new LabelRenderer();
        renderer.reset(LABEL_WIDTH, -1);
        renderer.setFontSize(28);
        renderer.addText("工单标签 " + bq);
        renderer.setFontSize(22);
        // A missing address becomes one space, so a text line is still added.
        renderer.addText(TextUtils.isEmpty(lxdz) ? " " : lxdz);
        renderer.advanceY(8);
        // Moves the drawing position to x 72 so the QR_SIZE-wide block below sits in the middle of
        // the label.
        renderer.setPosX((LABEL_WIDTH - QR_SIZE) / 2);
        renderer.addTextLines(bq, QR_SIZE);
        mLabel = renderer.render();
        ((ImageView) findViewById(R.id.activity_lpapi_main_img_label)).setImageBitmap(mLabel);
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("lpapi", MODE_PRIVATE);
    }

    private void print() {
        // Trimmed and upper-cased, so lower- and upper-case entries of the same address are saved
        // and used alike.
        String mac = mEditMac.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(mac)) {
            ToastUtils.showToast(getApplicationContext(), "请输入打印机地址");
            return;
        }
        // The address is saved before connecting, so it is kept even when the connection fails.
        prefs().edit().putString("mac", mac).apply();
        // Stays disabled until done() runs from one of the connect callbacks, which stops a second
        // press while a print is under way.
        mBtnPrint.setEnabled(false);
        mTextState.setText("正在连接打印机");
        // One manager is reused across presses, and its two callbacks are set again before each
        // open.
        if (mPrinter == null) mPrinter = new PuQuPrintManager(getApplicationContext());
        mPrinter.setConnectFailed(() -> runOnUiThread(() -> done("连接打印机失败")));
        // printBitmap returns a boolean and runs off the UI thread; only the result goes back
        // through runOnUiThread.
        mPrinter.setConnectSuccess(() -> new Thread(() -> {
            boolean ok = mPrinter.printBitmap(mLabel);
            runOnUiThread(() -> done(ok ? "打印成功" : "打印失败"));
        }).start());
        mPrinter.openPrinter(mac);
    }

    private void done(String state) {
        mTextState.setText(state);
        mBtnPrint.setEnabled(true);
        ToastUtils.showToast(getApplicationContext(), state);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the link only when one is open; a manager that never connected is left as it is.
        if (mPrinter != null && mPrinter.isConnected()) mPrinter.closePrinter();
    }
}
