/*
 * Shows badge icons in item_huizhang cells sized as squares. The side length is computed once from
 * the screen width and kept in a static field shared by every instance. Callers fill the public
 * list and refresh the adapter.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.BuluoHuizhang;
import com.peldenia.haveyou.util.DensityUtils;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.ScreenUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuluoHuizhangAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<BuluoHuizhang> list = new ArrayList<BuluoHuizhang>();
	/**
	 * The square side in pixels, cached across all instances. It stays 0 until the first getView,
	 * and it is recomputed on later calls while it is not positive.
	 */
	private static int radius = 0;

	public BuluoHuizhangAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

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
			convertView = inflater.inflate(R.layout.item_huizhang, null);
		}

		RoundImageView img = ViewHolder.get(convertView, R.id.img);
		// Both branches apply the same square size to the image's layout params, and the else
		// branch computes the size first.
		if (radius > 0) {
			ViewGroup.LayoutParams params = img.getLayoutParams();
			params.width = radius;
			params.height = radius;
			img.setLayoutParams(params);
		} else {
			// The screen width minus two 80dp margins and three 19dp gaps, split into four cells.
			// For example, on a 1080-pixel screen where dp2px gives 240 and 57, the result is
			// (1080−480−171)/4 = 107 after integer division.
			radius = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 80) * 2 - DensityUtils.dp2px(context, 19) * 3) / 4;
			ViewGroup.LayoutParams params = img.getLayoutParams();
			params.width = radius;
			params.height = radius;
			img.setLayoutParams(params);
		}
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(list.get(position).getIcon(), img, ImageLoadOptions.getDisPlayOptions());
		return convertView;
	}

}
