/*
 * Shows hobby tiles from a list of HobbyBean items, each with its name, an image and a mark
 * telling whether it is among the user's hobbies. The user's hobby names arrive at construction
 * and the tiles through setData, and getView matches each tile by exact name against that list.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.HobbyBean;
import com.peldenia.haveyou.util.ImageLoadOptions;

import java.util.List;

public class HobbyAdapter extends BaseAdapter{

	private Context mContext;
	private List<HobbyBean> data;
	/**
	 * Matched through List.contains, which uses String.equals, so the test is exact and
	 * case-sensitive.
	 */
	private List<String> myHobbyStr;

	public HobbyAdapter(Context context, List<String> myHobbyStr) {
		this.mContext = context;
		this.myHobbyStr = myHobbyStr;
	}
	
	public void setData(List<HobbyBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// A new row view gets a Holder stored as its tag, so a recycled view skips the
			// findViewById lookups.
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hobby, null);
			holder.image = convertView.findViewById(R.id.iv_image);
			holder.iv_hobby = convertView.findViewById(R.id.iv_hobby);
			holder.tv = convertView.findViewById(R.id.tv_hobby);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		HobbyBean hb = data.get(position);
		holder.tv.setText(hb.getName());
		// Names in the user's list show the checkmark and all others the add icon; both branches
		// set an icon because the view may be reused.
		if (myHobbyStr.contains(hb.getName())) {
			holder.iv_hobby.setImageResource(R.drawable.checkmark);
		}else {
			holder.iv_hobby.setImageResource(R.drawable.add2);
		}
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(hb.getImageUrl(), holder.image,
				ImageLoadOptions.getUpLoadOptions());
		
		return convertView;
	}
	
	class Holder {
		ImageView image;
		ImageView iv_hobby;
		TextView tv;
	}

}
