/*
 * Lists recharge records and colours each one by its status text. Records whose status is "充电中"
 * also get a per-row elapsed-time counter. Binding cancels the holder's previous TimerTask and
 * seeds holder.future with sysdate minus adddate. It then schedules a new task on one shared
 * daemon Timer; the task adds 1000 ms each second and posts the formatted value to the UI thread
 * through the activity. Every scheduled task is also recorded in timerTaskMap, so cancelAllTimers
 * can stop them all.
 */
package org.linphone.adapter.unlocking;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.base.BaseTimeUpViewHolder;
import org.linphone.beans.unlocking.RechargeRecordsBean;

public class RechargeStatusAdapter extends BaseQuickAdapter<RechargeRecordsBean, BaseTimeUpViewHolder> {

    /**
     * Keyed by the time TextView's hashCode, so rebinding a recycled row replaces that view's
     * entry instead of adding one; entries are cancelled but never removed.
     */
    private SparseArray<TimerTask> timerTaskMap = new SparseArray<>();
    private AppCompatActivity mActivity;
    /**
     * The true argument makes the timer thread a daemon, so it does not keep the process alive;
     * this one thread serves every row.
     */
    private final Timer mTimer = new Timer(true);

    public RechargeStatusAdapter(AppCompatActivity activity, List<RechargeRecordsBean> data) {
        super(R.layout.recharge_status_recycler_item, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(final BaseTimeUpViewHolder helper, RechargeRecordsBean item) {
        // Stop-button taps are reported to the adapter's item-child click listener, which is set
        // outside this class.
        helper.setText(R.id.recharge_status_recycler_item_text_dz, item.getDz())
                .setText(R.id.recharge_status_recycler_item_text_zt, item.getZt())
                .setText(R.id.recharge_status_recycler_item_text_end, item.getLksj())
                .setText(R.id.recharge_status_recycler_item_text_start, item.getAdddate())
                .addOnClickListener(R.id.recharge_status_recycler_item_btn_stop);

        // Matching uses exact string equality; any other status text gets the default colour, with
        // the stop button and bottom line hidden.
        switch (item.getZt()) {
            case "充电中":
                helper.setTextColor(R.id.recharge_status_recycler_item_text_zt, ContextCompat.getColor(mContext, R.color.lightred))
                        .setVisible(R.id.recharge_status_recycler_item_line_bottom, true)
                        .setVisible(R.id.recharge_status_recycler_item_btn_stop, true);
                break;
            case "已完成":
                helper.setTextColor(R.id.recharge_status_recycler_item_text_zt, ContextCompat.getColor(mContext, R.color.green))
                        .setVisible(R.id.recharge_status_recycler_item_line_bottom, false)
                        .setVisible(R.id.recharge_status_recycler_item_btn_stop, false);
                break;
            default:
                helper.setTextColor(R.id.recharge_status_recycler_item_text_zt, ContextCompat.getColor(mContext, R.color.colorD))
                        .setVisible(R.id.recharge_status_recycler_item_line_bottom, false)
                        .setVisible(R.id.recharge_status_recycler_item_btn_stop, false);
                break;
        }

// 计时处理
        handleTimeCountView(helper, item);
    }


    private void handleTimeCountView(final BaseTimeUpViewHolder helper, RechargeRecordsBean item) {
        // A recycled holder may still carry a running task from its previous record; without this
        // cancel, two tasks would advance the same future and update the same view.
        if (helper.mTimerTask != null) {//取消该条目之前的计时任务
            helper.mTimerTask.cancel();
        }
        final TextView cdTextView = helper.getView(R.id.recharge_status_recycler_item_text_time);
        final TextView promptTextView = helper.getView(R.id.recharge_status_recycler_item_text_prompt_time);
        if (item.getZt().equals("充电中")) {
            cdTextView.setVisibility(View.VISIBLE);
            promptTextView.setVisibility(View.VISIBLE);
            // Both timestamps must fit this pattern exactly, or parse throws and no counter starts
            // for the row.
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date adddate = myFmt.parse(item.getAdddate());
                Date date = myFmt.parse(item.getSysdate());
                if (adddate != null && date != null) {
                    // Example: adddate 10:00:00 and sysdate 11:30:00 on the same day give
                    // 5,400,000 ms, so the counter starts at 01:30:00 plus the first tick.
                    helper.future = date.getTime() - adddate.getTime();
                }

                helper.mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread; the schedule below has no initial delay, so
                        // the first tick fires at once and shows one second past the seed.
                        helper.future += 1000;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cdTextView.setText(getStringFromLong(helper.future));
                            }
                        });
                    }
                };
                // Clears cancelled tasks from the timer queue, so tasks cancelled on rebind do not
                // pile up.
                mTimer.purge();
                mTimer.schedule(helper.mTimerTask, 0, 1000); // 1000ms is 1 second
                timerTaskMap.put(cdTextView.hashCode(), helper.mTimerTask);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            cdTextView.setVisibility(View.GONE);
            promptTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Formats milliseconds as HH:MM:SS and drops leftover milliseconds. Example: 3,725,500 ms
     * gives 3725 s, 62 minutes and 1 hour, so the parts are 05, 02 and 01, and the result is
     * 01:02:05. Hours do not wrap at 24, so 100 hours prints as 100.
     */
    private String getStringFromLong(long future) {
        future /= 1000; //分离成秒为单位
        long minutes = future / 60;
        long hours = minutes / 60;
        String second = "";
        long sec = future % 60;
        if (sec < 10) {
            second = "0" + sec;
        } else {
            second = "" + sec;
        }
        String min = "";
        long mins = minutes % 60;
        if (mins < 10) {
            min = "0" + mins;
        } else {
            min = "" + mins;
        }
        String hour = "";
        long hs = hours;
        if (hs < 10) {
            hour = "0" + hs;
        } else {
            hour = "" + hs;
        }
        return hour + ":" + min + ":" + second;
    }


    /**
     * 取消全部定时器
     */
    public void cancelAllTimers() {
        if (timerTaskMap == null) {
            return;
        }
        int len = timerTaskMap.size();
        // Cancelled tasks stay in the map; cancelling a TimerTask a second time has no effect, so
        // calling this twice does no harm.
        for (int i = 0; i < len; i++) {
            int key = timerTaskMap.keyAt(i);
            TimerTask timerTask = timerTaskMap.get(key);
            if (timerTask != null) {
                timerTask.cancel();
            }
        }
    }
}
