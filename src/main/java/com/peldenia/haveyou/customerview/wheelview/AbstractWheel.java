package com.peldenia.haveyou.customerview.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件的基类，只为本包的监听接口提供类型；应用里没有滚轮用到它
 */
public abstract class AbstractWheel extends View {

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
