package org.linphone.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.linphone.mode.Globle_Mode;
import org.linphone.utils.SPUtils;

/**
 * Launcher. Shows the privacy policy, for a result, until it is accepted, then opens the main
 * screen. Without a stored user the app starts in the visitor state.
 */
public class SplashActivity extends AppCompatActivity {

    private static final int REQUEST_POLICY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((Boolean) SPUtils.get(this, "policy", false)) {
            toMain();
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, PolicyActivity.class), REQUEST_POLICY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_POLICY) return;
        if (resultCode == RESULT_OK) {
            toMain();
        } else {
            startActivityForResult(new Intent(this, PolicyActivity.class), REQUEST_POLICY);
        }
    }

    private void toMain() {
        if (Globle_Mode.getLocalUser(this) == null) {
            VisitorActivity.saveVisitor(this);
        }
        startActivity(new Intent(this, LinphoneActivity.class));
        finish();
    }
}
