/*
 * Shows an AlertDialog around a DatePicker and keeps the picked day within optional minimum and
 * maximum bounds. dateTimePickDialog or dateTimePicKDialog inflates the layout, seeds the picker
 * from initDateTime through init, shows the dialog, then runs onDateChanged once to check the
 * starting day. Each later picker change also goes through onDateChanged. It either accepts the
 * day into dqDate and retitles the dialog, or re-inits the picker to the last accepted day and
 * lets OnControlMessage write a notice into messText. The positive button copies dqDate's
 * formatted text into the caller's TextView.
 */
package org.linphone.ui.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.ltlinphone.R;

import java.util.Calendar;

import org.linphone.utils.VeDate;

/**
 * 日期选择对话框
 */
public class DatePickDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
  private DatePicker datePicker;
  private AlertDialog ad;
  private Activity activity;
  /**
   * Last accepted day. init makes it the same object as initDateTime, and each accepted change
   * replaces it with a new Calendar at midnight.
   */
  private Calendar dqDate = null;

  private Calendar minDate = null;
  private Calendar maxDate = null;

  private OnControlMessage onDateControlMessage = null;
  private OnSubmitCallbackListener onSubmitCallbackListener = null;
  private TextView messText = null;
  private String title = "";

  Calendar initDateTime;

  /**
   * 日期时间弹出选择框构造函数
   *
   * @param activity     ：调用的父activity
   * @param initDateTime 初始日期时间值，作为弹出窗口的标题和日期时间初始值
   * @param maxDate      设置的日期时间最大值
   * @param minDate      设置的日期时间最小值
   */
  public DatePickDialog(Activity activity, Calendar initDateTime, Calendar minDate,
                        Calendar maxDate, String title) {
    // A null title keeps the empty prefix, and a null bound leaves the range open on that side,
    // since isMinDate and isMaxDate return false for a null bound.
    this.activity = activity;
    this.initDateTime = initDateTime;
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
   * 初始化日期时间数据
   *
   */
  public void init(DatePicker datePicker) {
    // Must run before the dialog title is built, because the title reads dqDate.
    dqDate = initDateTime;
    datePicker
        .init(initDateTime.get(Calendar.YEAR), initDateTime.get(Calendar.MONTH),
            initDateTime.get(Calendar.DAY_OF_MONTH), this);
  }

  /**
   * 弹出日期时间选择框方法
   *
   * @param inputDate :为需要设置的日期时间文本编辑框
   * @return AlertDialog
   */
  public AlertDialog dateTimePickDialog(final TextView inputDate) {
    LinearLayout dateTimeLayout =
        (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_date, null);
    messText = dateTimeLayout.findViewById(R.id.time_msg);
    datePicker = dateTimeLayout.findViewById(R.id.datepicker);
    init(datePicker);

    // ad is assigned only after show() returns, so the range check below has to come afterwards,
    // because onDateChanged calls ad.setTitle.
    ad = new AlertDialog.Builder(activity)

        .setTitle(title + VeDate.getCalendarByStringDate(dqDate))

        .setView(dateTimeLayout)
        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            inputDate.setText(VeDate.getCalendarByStringDate(dqDate));
            if (onSubmitCallbackListener != null) {
              onSubmitCallbackListener.onSubmit(whichButton);
            }
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          // Cancel also reaches onSubmit, so listeners tell the two buttons apart by whichButton.
          public void onClick(DialogInterface dialog, int whichButton) {
            if (onSubmitCallbackListener != null) {
              onSubmitCallbackListener.onSubmit(whichButton);
            }

          }
        }).show();


    // Checks the starting day against the bounds; the arguments are ignored because onDateChanged
    // reads the picker directly.
    this.onDateChanged(null, 0, 0, 0);
    return ad;
  }


  /**
   * Ignores the time values and repeats the date check on the picker's current day.
   */
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    this.onDateChanged(null, 0, 0, 0);
  }

  /**
   * Takes year, month and day from datePicker rather than from its arguments, so it also works
   * when called with null and zeros.
   */
  public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    Calendar date = Calendar.getInstance();
    // After clear() the time is midnight. The minimum check uses the last moment of the picked
    // day, so a minDate with a time of day still allows that day to be picked.
    date.clear();
    date.set(datePicker.getYear(),
        datePicker.getMonth(),
        datePicker.getDayOfMonth());
    Calendar endOfDay = (Calendar) date.clone();
    endOfDay.add(Calendar.DAY_OF_MONTH, 1);
    endOfDay.add(Calendar.MILLISECOND, -1);

    if (this.isMinDate(endOfDay)) {
      // Rejected: put the picker back on the last accepted day instead of saving the new one.
      datePicker.init(dqDate.get(Calendar.YEAR), dqDate.get(Calendar.MONTH),
          dqDate.get(Calendar.DAY_OF_MONTH), this);
      return;
    }

    // The maximum check uses midnight, so a maxDate at 09:00 on some day still allows that day,
    // while the next day's midnight is after it and is rejected.
    if (this.isMaxDate(date)) {
      datePicker.init(dqDate.get(Calendar.YEAR), dqDate.get(Calendar.MONTH),
          dqDate.get(Calendar.DAY_OF_MONTH), this);
      return;
    }
    // Accepted: only here does dqDate change, so the positive button writes either the starting
    // day or a day that passed both checks.
    dqDate = date;
    ad.setTitle(title + VeDate.getCalendarByStringDate(dqDate));

  }

  /**
   * True only when minDate is set and date is strictly before it; on true it also lets the
   * control-message callback fill messText.
   */
  public boolean isMinDate(Calendar date) {
    if (minDate == null) {
      return false;
    }
    if (date.before(minDate)) {
      if (onDateControlMessage != null) {
        onDateControlMessage.controlMin(messText, minDate);
      }

      return true;
    }
    return false;
  }

  /**
   * Mirror of isMinDate: true only when maxDate is set and date is strictly after it.
   */
  public boolean isMaxDate(Calendar date) {
    if (maxDate == null) {
      return false;
    }

    if (date.after(maxDate)) {
      if (onDateControlMessage != null) {
        onDateControlMessage.controlMax(messText, maxDate);
      }
      return true;
    }

    return false;
  }

  /**
   * Null is ignored, so once set the callback cannot be cleared through this setter.
   */
  public void setOnControlMessage(OnControlMessage onDateControlMessage) {
    if (onDateControlMessage != null) {
      this.onDateControlMessage = onDateControlMessage;
    }
  }

  public void setOnSubmitCallbackListener(OnSubmitCallbackListener onSubmitCallbackListener) {
    if (onSubmitCallbackListener != null) {
      this.onSubmitCallbackListener = onSubmitCallbackListener;
    }
  }

  /**
   * 弹出日期时间选择框方法
   *
   * @param inputDate :为需要设置的日期时间文本编辑框
   * @return AlertDialog
   */
  public AlertDialog dateTimePicKDialog(final TextView inputDate) {
    // Same flow as dateTimePickDialog, but neither button calls onSubmitCallbackListener.
    LinearLayout dateTimeLayout =
        (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_date, null);
    messText = dateTimeLayout.findViewById(R.id.time_msg);

    datePicker = dateTimeLayout.findViewById(R.id.datepicker);
    init(datePicker);
    ad = new AlertDialog.Builder(activity)

        .setTitle(title + VeDate.getCalendarByStringDate(dqDate))

        .setView(dateTimeLayout)
        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            inputDate.setText(VeDate.getCalendarByStringDate(dqDate));
          }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).show();


    this.onDateChanged(null, 0, 0, 0);
    return ad;
  }

}
