/*
 * Shows one entry/exit record. onCreate requires the "jcid" extra and closes the screen with an
 * error when it is missing or empty. Otherwise initEvent fetches the record list, and show() fills
 * the fields from the first element only. The exit and note sections are hidden when their text is
 * empty and each picture is hidden without a URL, so a car still inside shows only its entry.
 */
package org.linphone.activity.tc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.base.BaseActivity;
import org.linphone.beans.tc.TcJcrzBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Tc;
import org.linphone.utils.LtBaseUtils;

/**
 * 进出详情: the entry/exit record "jcid" (jcrz_20220725): plate, entry time and picture, exit time
 * and picture once the car has left, and the note.
 */
public class TcSrrzDetailActivity extends BaseActivity {

    private String mJcid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tc_srrz_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("进出详情");
        mJcid = getIntent().getStringExtra("jcid");
        // The return after finish() keeps initView and initEvent from running; finish() alone does
        // not end onCreate.
        if (TextUtils.isEmpty(mJcid)) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        initView();
        initEvent();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initEvent() {
        if (NetworkUtils.isConnected()) {
            Globle_Tc.jcrz_20220725(getApplicationContext(), mJcid, new NormalDataCallbackListener<List<TcJcrzBean>>() {
                @Override
                public void onSuccess(String msg, List<TcJcrzBean> data) {
                    runOnUiThread(() -> {
                        // An empty list shows a message and leaves the fields as the layout has
                        // them.
                        if (data.isEmpty()) {
                            LtBaseUtils.showErrorPrompt("暂无记录");
                        } else {
                            // Only the first record is shown; any further entries are ignored.
                            show(data.get(0));
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    private void show(TcJcrzBean bean) {
        ((TextView) findViewById(R.id.activity_tc_srrz_detail_text_cph)).setText(bean.getCph());
        ((TextView) findViewById(R.id.activity_tc_srrz_detail_text_jrsj)).setText(bean.getJrsj());
        ((TextView) findViewById(R.id.activity_tc_srrz_detail_text_cqsj)).setText(bean.getCqsj());
        ((TextView) findViewById(R.id.activity_tc_srrz_detail_text_bz)).setText(bean.getBz());
        // The entry section is always shown; the exit and note sections depend on whether their
        // text is empty.
        findViewById(R.id.activity_tc_srrz_detail_layout_jr).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_tc_srrz_detail_layout_cq).setVisibility(TextUtils.isEmpty(bean.getCqsj()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.activity_tc_srrz_detail_layout_bz).setVisibility(TextUtils.isEmpty(bean.getBz()) ? View.GONE : View.VISIBLE);
        picture(R.id.activity_tc_srrz_detail_img_jr, bean.getJrimg());
        picture(R.id.activity_tc_srrz_detail_img_cq, bean.getCqimg());
    }

    /**
     * An empty URL hides the view and skips loading.
     */
    private void picture(int id, String url) {
        ImageView img = findViewById(id);
        img.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            // Glide.with(this) ties the load to this activity's lifecycle, so it is cancelled when
            // the activity is destroyed.
            Glide.with(this).load(url).into(img);
        }
    }
}
