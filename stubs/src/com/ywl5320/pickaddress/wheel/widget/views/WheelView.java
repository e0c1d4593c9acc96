// Stand-in for the ywl5320 wheel's WheelView: a plain column showing the visible items around the current one.
package com.ywl5320.pickaddress.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ywl5320.pickaddress.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		showItems();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		showItems();
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		showItems();
	}

	private void showItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int first = Math.max(0, currentItem - visibleItems / 2);
		int end = Math.min(viewAdapter.getItemsCount(), first + visibleItems);
		for (int i = first; i < end; i++) {
			addView(viewAdapter.getItem(i, null, this));
		}
	}
}
