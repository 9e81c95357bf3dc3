/*
 * Dialog that picks a date between 1900-01-01 and now and writes it as yyyy-MM-dd into a TextView
 * of the host activity. The target view is found at construction, and its text preselects the
 * picker. OK writes the picked date back, and both buttons close the dialog.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateSelectorDialog extends Dialog implements
		android.view.View.OnClickListener {

	private DatePicker datePicker;

	private TextView okBtn;

	private TextView cancelBtn;

	private TextView fromView;

	private int mViewId;

	private Activity mContext;

	private SimpleDateFormat format;

	/**
	 * The id must name a TextView in the activity's current layout, because initView reads it
	 * right away.
	 */
	public DateSelectorDialog(Activity context, int id) {
		super(context, R.style.date_selector_dialog);
		mViewId = id;
		mContext = context;
		initView();
	}

	/**
	 * 初始化dialog布局
	 */
	private void initView() {
		setContentView(R.layout.dialog_birthday_selecter);
		datePicker = (DatePicker) findViewById(R.id.dp_birthday);
		okBtn = (TextView) findViewById(R.id.tv_ok);
		cancelBtn = (TextView) findViewById(R.id.tv_cancel);
		// The upper limit is the moment the dialog is built, so future dates cannot be picked.
		datePicker.setMaxDate(CalendarUtils.getCalendarInstance().getTimeInMillis());
		format = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
		Calendar minDate = CalendarUtils.getCalendarInstance();
		try {
			minDate.setTime(format.parse("1900-01-01"));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		datePicker.setMinDate(minDate.getTimeInMillis());
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		fromView = (TextView) mContext.findViewById(mViewId);
		if (fromView.getText() != null) 
		{
			String birthday = fromView.getText().toString().trim();
			// Text that is empty or fails to parse leaves the picker on today: the parse exception
			// keeps this default, and empty text skips setTime.
			Date currentBirthday = new Date();
			try {
				currentBirthday = format.parse(birthday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar c = CalendarUtils.getCalendarInstance();
			if (!StringUtils.isEmpty(birthday)) 
			{
				c.setTime(currentBirthday);
			}
			datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
	}

	@Override
	public void onClick(View v) {
		String birthday = null;
		if (v.getId() == R.id.tv_ok) {

			// DatePicker months are 0-based, so 1 is added and single digits are padded; year
			// 1990, month 2, day 5 gives "1990-03-05".
			String month = (datePicker.getMonth() + 1 < 10) ? "0"
					+ (datePicker.getMonth() + 1) : ""
					+ (datePicker.getMonth() + 1);
			String day = (datePicker.getDayOfMonth() < 10) ? "0"
					+ datePicker.getDayOfMonth() : ""
					+ datePicker.getDayOfMonth();
			birthday = datePicker.getYear() + "-" + month + "-" + day;

			fromView.setText(birthday);
		} else if (v.getId() == R.id.tv_cancel) {
		}
		this.dismiss();
	}
}
