package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.linphone.activity.live.LivePublishActivity;
import org.linphone.beans.live.LiveYhxxBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Live;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;

/**
 * 直播 from the app list: reads the user's live account (yhxx) and, when it is usable, starts the
 * stream at its push address, paid by the user ("jflx" 1).
 */
public class NodePublisherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetUtils.isConnected(getApplicationContext())) {
            LtBaseUtils.showNetBreakPrompt();
            finish();
            return;
        }
        Globle_Live.yhxx(getApplicationContext(), new NormalDataCallbackListener<LiveYhxxBean>() {
            @Override
            public void onSuccess(String msg, LiveYhxxBean bean) {
                runOnUiThread(() -> {
                    if (bean.getQy() == 0) {
                        LtBaseUtils.showErrorPrompt("该账号已被禁用");
                    } else {
                        Intent intent = new Intent(NodePublisherActivity.this, LivePublishActivity.class);
                        intent.putExtra("jflx", 1);
                        intent.putExtra("url", bean.getRtmp_url());
                        startActivity(intent);
                    }
                    finish();
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(() -> {
                    LtBaseUtils.showErrorPrompt(msg);
                    finish();
                });
            }
        });
    }
}
