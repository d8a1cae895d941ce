/*
 * Two-step picker: a date dialog opens first, and picking a date opens a 24-hour time dialog that
 * writes the result into the target field. Both dialogs start from one Calendar seeded from the
 * initial text, so a later show starts from the previous pick.
 */
package com.dranonia.huaan.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 先选日期再选时间，按 AppData.dateTimeFormat 写入输入框
 */
public class DatePickerHelper {
	private final Context context;
	private final Calendar calendar = Calendar.getInstance();

	public DatePickerHelper(Context context, String initial) {
		this.context = context;
		try {
			// Text that cannot be parsed is only logged, which leaves the calendar at the current
			// time.
			calendar.setTime(AppData.dateTimeFormat.parse(initial));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void show(final EditText target) {
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The dialog reports the month zero-based, the same way Calendar stores it.
				calendar.set(year, month, day);
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						// Seconds and milliseconds are kept from the seed, but the pattern shows
						// only minutes.
						target.setText(AppData.dateTimeFormat.format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
