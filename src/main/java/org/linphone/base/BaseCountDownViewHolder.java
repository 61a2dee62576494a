package org.linphone.base;

import android.os.CountDownTimer;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A list row that runs a countdown; the adapter keeps the row's timer here to cancel it when the
 * row is bound again.
 */
public class BaseCountDownViewHolder extends BaseViewHolder {
    public CountDownTimer countDownTimer;

    public BaseCountDownViewHolder(View view) {
        super(view);
    }
}
