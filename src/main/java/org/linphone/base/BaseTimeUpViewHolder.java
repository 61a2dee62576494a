package org.linphone.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.TimerTask;

/**
 * A list row that counts time up: the adapter keeps the row's ticking task and the elapsed
 * milliseconds (future) here.
 */
public class BaseTimeUpViewHolder extends BaseViewHolder {
    public TimerTask mTimerTask;
    public long future;

    public BaseTimeUpViewHolder(View view) {
        super(view);
    }
}
