package com.peldenia.haveyou.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.peldenia.haveyou.util.ScreenUtils;

/**
 * 侧滑面板。唯一的子 View 是横向 LinearLayout，里面先放面板、再放主内容：面板宽为屏宽的 4/5，主内容宽为屏宽。
 * 关闭时只看到主内容；打开时面板在左，右边露出主内容的 1/5，由 setMaskView 给的遮罩盖住。只由代码开关，不跟手滑动。
 */
public class SlidingMenu extends HorizontalScrollView {
	public static boolean isOpen;
	private Context context;
	private View maskView;
	private int menuWidth;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setHorizontalScrollBarEnabled(false);
		isOpen = false;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 面板打开时显示的遮罩
	 */
	public void setMaskView(View maskView) {
		this.maskView = maskView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		int screenWidth = ScreenUtils.getScreenWidth(context);
		menuWidth = screenWidth - screenWidth / 5;
		wrapper.getChildAt(0).getLayoutParams().width = menuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		scrollTo(isOpen ? 0 : menuWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			scrollTo(0, 0);
			isOpen = true;
		}
	}

	public void closeMenu() {
		scrollTo(menuWidth, 0);
		isOpen = false;
	}

	/**
	 * 按 isOpen 显示或隐藏遮罩
	 */
	public void showView() {
		maskView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
	}
}
