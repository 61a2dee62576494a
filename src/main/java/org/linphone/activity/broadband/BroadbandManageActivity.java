/*
 * Inflates the broadband management layout and does nothing else; the activity has no behaviour of
 * its own.
 */
package org.linphone.activity.broadband;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.ltlinphone.R;

/**
 * 宽带管理界面
 */

public class BroadbandManageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_manage);
    }
}
