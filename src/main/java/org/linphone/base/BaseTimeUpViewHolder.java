package org.linphone.base;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.TimerTask;

/**
 * A row holder that carries its own running counter: the elapsed milliseconds shown (future) and
 * the task that advances them, so a rebound row can cancel the task of its previous item.
 */
public class BaseTimeUpViewHolder extends BaseViewHolder {
    public long future;
    public TimerTask mTimerTask;

    public BaseTimeUpViewHolder(View view) {
        super(view);
    }
}
