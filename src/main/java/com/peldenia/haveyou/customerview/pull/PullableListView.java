package com.peldenia.haveyou.customerview.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 能被 PullToRefreshLayout 下拉（在顶部时）和上拉（在底部时）的 ListView
 */
public class PullableListView extends ListView implements Pullable {
	private boolean isAllowScroll = true;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false 时不拉动也不截获滑动，让头部里的广告图能左右滑
	 */
	public void setIsAllowScroll(boolean isAllowScroll) {
		this.isAllowScroll = isAllowScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isAllowScroll && super.onInterceptTouchEvent(ev);
	}

	/** 没有子 View（空列表）时两头都能拉 */
	@Override
	public boolean canPullDown() {
		if (!isAllowScroll) {
			return false;
		}
		return getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (!isAllowScroll) {
			return false;
		}
		return getChildCount() == 0 || getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
	}
}
