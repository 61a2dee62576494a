/*
 * Shows an AlertDialog around a 24-hour TimePicker and keeps the picked time between optional
 * minimum and maximum timestamps. dateTimePickDialog inflates the layout, registers this as the
 * change listener, shows the dialog, and only then seeds hour and minute through init.
 * onTimeChanged rebuilds each change on initDateTime's date. It either accepts the time into
 * dqDate and retitles the dialog, or undoes the change by restoring the last accepted hour and
 * minute. The positive button writes dqDate's formatted time into the caller's TextView.
 */
package org.linphone.ui.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.ltlinphone.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.linphone.utils.VeDate;

public class TimePickDialog implements TimePicker.OnTimeChangedListener {

  private TimePicker timePicker;
  private AlertDialog ad;
  private Activity activity;
  /**
   * Last accepted time. It starts as the same object as initDateTime, so the first title and an
   * unchanged confirm both show the initial time.
   */
  private Calendar dqDate = null;

  private Calendar minDate = null;
  private Calendar maxDate = null;

  private OnControlMessage onControlMessage = null;
  private TextView messText = null;
  private String title = "";

  Calendar initDateTime;

  /**
   * 构造函数
   *
   * @param activity
   * @param initDateTime
   * @param minDate
   * @param maxDate
   * @param title
   */
  public TimePickDialog(Activity activity, Calendar initDateTime, Calendar minDate,
                        Calendar maxDate, String title) {
    this.activity = activity;
    this.initDateTime = initDateTime;
    // Set here rather than in init, so the title built in dateTimePickDialog already has a value.
    this.dqDate = initDateTime;
    if (title != null) {
      this.title = title;
    }
    if (minDate != null) {
      this.minDate = minDate;
    }
    if (maxDate != null) {
      this.maxDate = maxDate;
    }
  }

  /**
   * 初始化时间数据
   */
  public void init(TimePicker timePicker) {
    timePicker.setCurrentHour(initDateTime.get(Calendar.HOUR_OF_DAY));
    timePicker.setCurrentMinute(initDateTime.get(Calendar.MINUTE));
  }

  /**
   * 弹出时间选择框方法
   *
   * @param inputDate 需要设置的时间文本框
   * @return AlertDialog
   */
  public AlertDialog dateTimePickDialog(final TextView inputDate) {
    LinearLayout dateTimeLayout =
        (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_time, null);

    messText = dateTimeLayout.findViewById(R.id.time_msg);
    timePicker = dateTimeLayout.findViewById(R.id.timepicker);


    timePicker.setIs24HourView(true);
    timePicker.setOnTimeChangedListener(this);

    ad = new AlertDialog.Builder(activity).setTitle(title + VeDate.getCalendarByStringTime(dqDate))
        .setView(dateTimeLayout)
        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            if (dqDate != null) {
              inputDate.setText(VeDate.getCalendarByStringTime(dqDate));
            }
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).show();
    // Runs after ad is assigned, because onTimeChanged, which the picker may call while its values
    // change, uses ad to retitle the dialog.
    init(timePicker);

    return ad;
  }

  /**
   * Reads hour and minute from timePicker, not from the arguments.
   */
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(initDateTime.get(Calendar.YEAR), initDateTime.get(Calendar.MONTH),
        initDateTime.get(Calendar.DAY_OF_MONTH));
    c.set(java.util.Calendar.HOUR, timePicker.getCurrentHour());
    c.set(java.util.Calendar.MINUTE, timePicker.getCurrentMinute());
    // The date part of c is taken from initDateTime. minDate and maxDate are compared as full
    // timestamps, so they only limit the time of day when they fall on that same date.
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

    //超出最小值或最大值时恢复原值
    if (this.isMinDate(c) || (this.isMaxDate(c))) {
      // Example: with minDate at 08:30 on initDateTime's date, choosing 08:00 builds a time before
      // it, so the picker returns to dqDate's hour and minute and dqDate is left unchanged.
      timePicker.setCurrentHour(dqDate.get(Calendar.HOUR_OF_DAY));
      timePicker.setCurrentMinute(dqDate.get(Calendar.MINUTE));
      return;
    }

    dqDate = c;
    // Later titles use HH:mm from sdf, while the first title comes from VeDate.
    ad.setTitle(title + sdf.format(dqDate.getTime()));

  }

  /**
   * True only when minDate is set and date is strictly earlier; then the control-message callback,
   * if any, fills messText.
   */
  public boolean isMinDate(Calendar date) {
    if (minDate == null) {
      return false;
    }
    if (date.before(minDate)) {
      if (onControlMessage != null) {
        onControlMessage.controlMin(messText, minDate);
      }

      return true;
    }
    return false;
  }

  public boolean isMaxDate(Calendar date) {
    if (maxDate == null) {
      return false;
    }
    if (date.after(maxDate)) {
      if (onControlMessage != null) {
        onControlMessage.controlMax(messText, maxDate);
      }
      return true;
    }
    return false;
  }

  /**
   * Null is ignored, so a callback, once set, cannot be cleared here.
   */
  public void setOnControlMessage(OnControlMessage onControlMessage) {
    if (onControlMessage != null) {
      this.onControlMessage = onControlMessage;
    }
  }
}
