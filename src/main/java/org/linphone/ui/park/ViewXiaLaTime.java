/*
 * Shows a 24-hour hour and minute picker with cancel, confirm and restore-default buttons, and
 * reports the outcome through OnSelectListenerRight. Two Calendars are kept: selectTime is the
 * last confirmed time, and nowTime is a working copy that onTimeChanged updates as the picker
 * scrolls. Confirm copies nowTime into selectTime, cancel puts the picker back to selectTime, and
 * restore default returns to midnight. Each button reports to the listener with a flag and either
 * a Calendar or null. No result leaves the view unless setOnSelectListener has been called.
 */
package org.linphone.ui.park;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.example.ltlinphone.R;

import java.util.Calendar;

import org.linphone.ui.ViewBaseAction;
import org.linphone.utils.VeDate;

/**
 * 下拉框的内容布局
 */

public class ViewXiaLaTime extends RelativeLayout implements ViewBaseAction,TimePicker.OnTimeChangedListener {


    /**
     * Last confirmed time; cancel resets the picker to it and passes it to the listener unchanged.
     */
    private Calendar selectTime=null;//当前显示的值
    /**
     * Working time edited in place by onTimeChanged; only the confirm button copies it into
     * selectTime.
     */
    private Calendar nowTime=null;//当前选择的值

    private Button cancelBt=null;
    private Button settingBt=null;
    private TimePicker timePicker=null;

    public ViewXiaLaTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewXiaLaTime(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Keeps the caller's Calendar as selectTime without copying it, and clones it into nowTime, so
     * scrolling never edits the caller's object. Confirm later replaces selectTime with a clone
     * instead of writing into it.
     */
    public ViewXiaLaTime(Context context, Calendar selectTime) {
        super(context);
        // A null time falls back to 00:00.
        if(selectTime==null){
            this.selectTime= VeDate.getCalendarByInintTime("00:00");
            nowTime=(Calendar)this.selectTime.clone();
        }else{
            this.selectTime=selectTime;
            nowTime=(Calendar)selectTime.clone();
        }
        init(context);
    }

    /**
     * 初始化布局
     */
    private void init(Context context){
        // Covers the two layout-inflation constructors, which reach here with selectTime still
        // null; the Calendar constructor has already set it.
        if(selectTime==null){
            selectTime=VeDate.getCalendarByInintTime("00:00");
            nowTime=(Calendar)selectTime.clone();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true returns this RelativeLayout, so the lookups below
        // search its newly added children.
        View v = inflater.inflate(R.layout.view_timeselect, this, true);
        timePicker = v.findViewById(R.id.view_timeselect_timepicker);
        // The picker is seeded from selectTime before the listener is registered, so this first
        // setting does not pass through onTimeChanged.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selectTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selectTime.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);
        cancelBt = v.findViewById(R.id.view_timeselect_cancelbt);
        cancelBt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Cancel discards the scrolled value by putting the picker back to selectTime and
                // reports false with the unchanged selection.
                timePicker.setCurrentHour(selectTime.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(selectTime.get(Calendar.MINUTE));
                if(mOnSelectListener!=null){
                    mOnSelectListener.getValue(false,selectTime);
                }
            }

        });
        settingBt = v.findViewById(R.id.view_timeselect_yesbt);
        settingBt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Confirm stores a clone of nowTime as selectTime, so later scrolling, which
                // mutates nowTime in place, cannot change the confirmed value or the Calendar
                // already handed to the listener.
                timePicker.setCurrentHour(nowTime.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(nowTime.get(Calendar.MINUTE));
                selectTime=(Calendar)nowTime.clone();
                if(mOnSelectListener!=null){
                    mOnSelectListener.getValue(true,selectTime);
                }
            }
        });
        /**
         * 恢复默认
         */
        v.findViewById(R.id.view_timeselect_hfmr).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Restore default sets the picker and selectTime to 00:00 and reports true with
                // null, so a null time marks this reset rather than a chosen time.
                timePicker.setCurrentHour(0);
                timePicker.setCurrentMinute(0);
                selectTime=VeDate.getCalendarByInintTime("00:00");
                if(mOnSelectListener!=null){
                    mOnSelectListener.getValue(true,null);
                }
            }
        });

        this.setBackgroundResource(R.color.white);//背景颜色

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {//滑动
        // When nowTime is missing, a new Calendar is built from an unpadded string; for example,
        // hour 9 and minute 5 give "9:5". Otherwise only the hour and minute of the existing
        // Calendar change, and its date fields stay as they were.
        if(nowTime==null){
            nowTime=VeDate.getCalendarByInintTime(hourOfDay+":"+minute);
        }else{
            nowTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            nowTime.set(Calendar.MINUTE, minute);
        }
    }

    /**
     * 选择完时间后，点击确定设置，点击取消关闭
     */
    private OnSelectListenerRight mOnSelectListener;
    /**
     * getValue receives true with the confirmed time, false with the unchanged time on cancel, or
     * true with null after restore default.
     */
    public interface OnSelectListenerRight {
        public void getValue(boolean showflag,Calendar time);
    }

    public void setOnSelectListener(OnSelectListenerRight onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @Override
    public void show() {


    }
    @Override
    public void hide() {

    }
}
