/*
 * Shows the activity_unlocking_card_add layout as a plain Activity and adds no behaviour of its
 * own.
 */
package org.linphone.activity.unlocking;

import android.app.Activity;
import android.os.Bundle;

import com.example.ltlinphone.R;

public class UnlockingCardAddActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlocking_card_add);
    }
}
