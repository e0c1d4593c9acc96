// Stand-in for the ywl5320 wheel's WheelViewAdapter: the items a WheelView shows.
package com.ywl5320.pickaddress.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
