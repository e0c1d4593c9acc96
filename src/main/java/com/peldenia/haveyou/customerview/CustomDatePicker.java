package com.peldenia.haveyou.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三个选择器，日的范围随年月变化。年份从一百年前到一百年后，选日期的人自己检查范围
 */
public class CustomDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
	private NumberPicker year, month, day;

	public CustomDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		year = addPicker(thisYear - 100, thisYear + 100);
		month = addPicker(1, 12);
		day = addPicker(1, 31);
		setDate(Calendar.getInstance());
	}

	private NumberPicker addPicker(int min, int max) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// 只能滚动选择，不弹输入法
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(this);
		addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	public void setDate(Calendar c) {
		year.setValue(c.get(Calendar.YEAR));
		month.setValue(c.get(Calendar.MONTH) + 1);
		onValueChange(month, 0, 0);
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 选中的日期，时分秒为当前时刻
	 */
	public Calendar getDate() {
		Calendar c = Calendar.getInstance();
		c.set(year.getValue(), month.getValue() - 1, day.getValue());
		return c;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		Calendar c = Calendar.getInstance();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}
}
