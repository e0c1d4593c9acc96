/*
 * Shows one square badge image for each HuiZhang in the list, loading its badge photo through
 * BitmapUtilsHelp with R.drawable.badge. The side length is computed on the first bind from the
 * screen width and kept in a static field shared by all instances of this class. That field is
 * separate from the field of the same name in HuiZhangAdapter.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.HuiZhang;
import com.peldenia.haveyou.util.BitmapUtilsHelp;
import com.peldenia.haveyou.util.DensityUtils;
import com.peldenia.haveyou.util.ScreenUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HuiZhangAdapter2 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<HuiZhang> list = new ArrayList<HuiZhang>();

	private static int radius = 0;

	public HuiZhangAdapter2(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Unlike HuiZhangAdapter, the row count follows the list, so every position has an entry
		// to read.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_huizhang,null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.img);
		// Both branches apply the same square size; only the first bind computes it.
		if (radius != 0) {
			ViewGroup.LayoutParams vlp = img.getLayoutParams();
			vlp.width = radius;
			vlp.height = radius;
			img.setLayoutParams(vlp);
		} else {
			radius = (ScreenUtils.getScreenWidth(context) / 5 * 4
					- DensityUtils.dp2px(context, 21) * 2 - DensityUtils.dp2px(
					context, 19) * 3) / 4;
			ViewGroup.LayoutParams vlp = img.getLayoutParams();
			vlp.width = radius;
			vlp.height = radius;
			img.setLayoutParams(vlp);
		}

		BitmapUtilsHelp.getImage(context, R.drawable.badge).display(
				img, list.get(position).getBadgePhoto());
		return convertView;
	}
	
}
