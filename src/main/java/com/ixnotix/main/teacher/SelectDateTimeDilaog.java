/*
 * Edits a leave's start and end times with one shared date picker and one time picker. A radio
 * group chooses which end is being edited by pointing current at start or end. The pickers'
 * listeners write into current, and the two text views show both times after each change.
 */
package com.ixnotix.main.teacher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixnotix.R;
import com.ixnotix.utils.FrameUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择请假开始、结束时间：单选切换正在编辑的一端，确定时返回两者
 */
public class SelectDateTimeDilaog extends Dialog implements View.OnClickListener {

    public interface ICallback {
        void select(Date startDate, Date endDate);
    }

    private Calendar start = Calendar.getInstance();
    private Calendar end = Calendar.getInstance();
    /**
     * Always refers to start or end itself, never a copy, so edits made through current change
     * that calendar.
     */
    private Calendar current = start;
    private ICallback callback;
    private DatePicker date_picker;
    private TimePicker time_picker;
    private TextView start_time;
    private TextView end_time;

    public SelectDateTimeDilaog(Context context, Date startDate, Date endDate, ICallback callback) {
        super(context, R.style.dialog_bg);
        start.setTime(startDate);
        end.setTime(endDate);
        // 只精确到分钟，秒不计入小时数
        for (Calendar c : new Calendar[]{start, end}) {
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_select_datetime_layout);
        date_picker = (DatePicker) findViewById(R.id.date_picker);
        time_picker = (TimePicker) findViewById(R.id.time_picker);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        // Hours run from 0 to 23, matching the HOUR_OF_DAY field written below.
        time_picker.setIs24HourView(true);
        // Start is loaded into the pickers before any listener is attached, so this first fill
        // writes nothing back.
        showPickers();
        date_picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the date fields change; the hour and minute already in current are kept.
                current.set(year, monthOfYear, dayOfMonth);
                showTimes();
            }
        });
        time_picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                current.set(Calendar.HOUR_OF_DAY, hourOfDay);
                current.set(Calendar.MINUTE, minute);
                showTimes();
            }
        });
        ((RadioGroup) findViewById(R.id.rg_time)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // After current is repointed, the pickers are refilled with the chosen end's date
                // and time.
                current = checkedId == R.id.rd_end ? end : start;
                showPickers();
            }
        });
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        showTimes();
    }

    private void showPickers() {
        // Values are read from a copy because each picker update fires the listeners above, which
        // write into current. Setting the hour first reports the picker's old minute into current,
        // so only the copy still holds the target minute for the next call.
        Calendar c = (Calendar) current.clone();
        date_picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        time_picker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        time_picker.setCurrentMinute(c.get(Calendar.MINUTE));
    }

    private void showTimes() {
        start_time.setText(FrameUtil.fomatTime(start.getTime()));
        end_time.setText(FrameUtil.fomatTime(end.getTime()));
    }

    @Override
    public void onClick(View v) {
        // Only OK with a callback reports the times; both buttons dismiss.
        if (v.getId() == R.id.bt_ok && callback != null) {
            callback.select(start.getTime(), end.getTime());
        }
        dismiss();
    }
}
