/*
 * Builds an alert dialog around the two date pickers from dialog_date_picker and reports both
 * dates together when the positive button is pressed.
 */
package com.ixnotix.main.teacher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.ixnotix.R;

/**
 * Picks a start and an end date at once. Both pickers start on the given date; months are 0-based,
 * as in DatePicker, both going in and coming out.
 */
public class DoubleDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth,
				DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth);
	}

	private final DatePicker startPicker;
	private final DatePicker endPicker;
	private final OnDateSetListener listener;

	public DoubleDatePickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear,
			int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
		setView(view);
		setTitle("请选择起止日期");
		startPicker = (DatePicker) view.findViewById(R.id.datePickerStart);
		endPicker = (DatePicker) view.findViewById(R.id.datePickerEnd);
		// The pickers start with no change listener, so nothing is reported while the user
		// scrolls; values are read only on confirm.
		startPicker.init(year, monthOfYear, dayOfMonth, null);
		endPicker.init(year, monthOfYear, dayOfMonth, null);
		// Both buttons route to onClick below. The negative one only closes the dialog, as any
		// alert dialog button does after its handler runs.
		setButton(BUTTON_POSITIVE, "确  定", this);
		setButton(BUTTON_NEGATIVE, "取  消", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null listener, the positive button simply closes the dialog.
		if (which == BUTTON_POSITIVE && listener != null) {
			// Clearing focus first commits any date typed into a picker's text field, so the
			// values read next include it.
			startPicker.clearFocus();
			endPicker.clearFocus();
			listener.onDateSet(startPicker, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
					endPicker, endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
		}
	}
}
