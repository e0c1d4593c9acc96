/*
 * Fills a badge grid with twelve cells, drawing each earned badge from the list and a placeholder
 * circle in the remaining cells. Every cell is sized to a square whose side is computed on the
 * first bind from the screen width. That side is cached in a static field, so every instance of
 * this class shares it.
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

public class HuiZhangAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<HuiZhang> list = new ArrayList<HuiZhang>();
	private static int radius = 0;

	public HuiZhangAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The cell count stays twelve whatever the list holds; cells past list.size() fall through
		// to the circle image.
		return 12;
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
		if (radius != 0) {
			ViewGroup.LayoutParams vlp = img.getLayoutParams();
			vlp.width = radius;
			vlp.height = radius;
			img.setLayoutParams(vlp);
		} else {
			// The side is four fifths of the screen width, minus two 21 dp and three 19 dp gaps,
			// split four ways. For a 1080-pixel screen with dp2px giving 63 and 57, that is (864 -
			// 126 - 171) / 4 = 141 after integer division.
			radius = (ScreenUtils.getScreenWidth(context) / 5 * 4
					- DensityUtils.dp2px(context, 21) * 2 - DensityUtils.dp2px(
					context, 19) * 3) / 4;
			ViewGroup.LayoutParams vlp = img.getLayoutParams();
			vlp.width = radius;
			vlp.height = radius;
			img.setLayoutParams(vlp);
		}
		if (list.size() >0) {
			if (position < list.size()) {
				BitmapUtilsHelp.getImage(context, R.drawable.badge).display(
						img, list.get(position).getIcon());
			}else {
				img.setImageDrawable(context.getResources().getDrawable(
						R.drawable.circle));
			}
		}else {
			img.setImageDrawable(context.getResources().getDrawable(
					R.drawable.circle));
		}
		return convertView;
	}
	
}
