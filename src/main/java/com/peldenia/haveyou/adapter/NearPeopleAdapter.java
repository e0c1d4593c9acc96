/*
 * Fills item_near_people rows for nearby users: the photo through ImageLoader, the nickname, sex,
 * signature and distance. The list starts empty so the adapter can be attached before any data
 * arrives. setData swaps the list but does not notify the view itself.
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
import com.peldenia.haveyou.data.NearPeople;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Nearby users with sex, signature and distance. setData hands over the caller's list by reference.
 */
public class NearPeopleAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 before setData.
	 */
	private List<NearPeople> list = new ArrayList<NearPeople>();

	public NearPeopleAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<NearPeople> data) {
		list = data;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_near_people, null);
		}
		ImageView imgHead = ViewHolder.get(convertView, R.id.img_head);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvSex = ViewHolder.get(convertView, R.id.tv_sex);
		TextView tvSign = ViewHolder.get(convertView, R.id.tv_sign);
		TextView tvDistance = ViewHolder.get(convertView, R.id.tv_distance);
		NearPeople people = list.get(position);

		// Repeated for every row; ImageLoader keeps its first configuration and ignores later init
		// calls.
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(people.getPhotoUrl(), imgHead,
				ImageLoadOptions.getPersonDisPlayOptions());
		tvName.setText(people.getNickname());
		// Only 1 reads as 男; every other value, 0 included, shows 女.
		tvSex.setText(people.getSex() == 1 ? "男" : "女");
		tvSign.setText(people.getSign());
		// 1000 米以内显示米，否则显示一位小数的千米：1530 -> "1.5千米"
		int d = people.getDistance();
		// Distance is in metres: 999 gives 999米, 1000 gives 1.0千米, and String.format uses the
		// default locale's decimal sign.
		tvDistance.setText(d < 1000 ? d + "米" : String.format("%.1f千米", d / 1000f));
		return convertView;
	}
}
