package com.peldenia.haveyou.customerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.util.ScreenUtils;

import java.util.Calendar;

/**
 * 选日期的对话框：点确定把选中的日期交给 onDateListener 并关闭
 */
public class CustomDatePickerDialog extends Dialog {
	private onDateListener listener;

	public CustomDatePickerDialog(Context context, Calendar calendar) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.custom_datepicker_dialog);
		getWindow().setLayout(ScreenUtils.getScreenWidth(context) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
		final CustomDatePicker picker = findViewById(R.id.cdp);
		picker.setDate(calendar);
		findViewById(R.id.sure_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.dateFinish(picker.getDate());
				dismiss();
			}
		});
		findViewById(R.id.cancel_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void addDateListener(onDateListener listener) {
		this.listener = listener;
	}

	public interface onDateListener {
		void dateFinish(Calendar c);
	}
}
