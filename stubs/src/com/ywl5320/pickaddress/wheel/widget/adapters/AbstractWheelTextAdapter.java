// Stand-in for the ywl5320 wheel's AbstractWheelTextAdapter: each item is a text, the current one in the larger size.
package com.ywl5320.pickaddress.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private final int itemResource;
	private int itemTextResource;
	private final int currentIndex;
	private final int maxsize;
	private final int minsize;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
			int maxsize, int minsize) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		this.currentIndex = currentIndex;
		this.maxsize = maxsize;
		this.minsize = minsize;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** Inflates itemResource (a plain TextView when 0) and shows getItemText(index) in itemTextResource. */
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = itemResource == 0 ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		textView.setText(getItemText(index));
		textView.setTextSize(index == currentIndex ? maxsize : minsize);
		return view;
	}

	@Override
	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);
}
