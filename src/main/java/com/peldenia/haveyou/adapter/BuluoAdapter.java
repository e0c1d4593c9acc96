/*
 * Lists tribes in item_buluo rows showing logo, name, topic count, follower count and brief.
 * Callers fill the public list directly and refresh the adapter. No click handling is set here.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.Buluo;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuluoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and read by index in getView, so callers add items here and then call
	 * notifyDataSetChanged.
	 */
	public List<Buluo> list = new ArrayList<Buluo>();

	public BuluoAdapter(Context context) {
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
			convertView = inflater.inflate(R.layout.item_buluo, null);
		}

		RoundImageView img = ViewHolder.get(convertView, R.id.img);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView tips = ViewHolder.get(convertView, R.id.tips);
		TextView guanzhu = ViewHolder.get(convertView, R.id.guanzhu_num);

		TextView intro = ViewHolder.get(convertView, R.id.intro);

		name.setText(list.get(position).getTribeName());

		// The counts are turned into strings because TextView.setText(int) would treat the number
		// as a string resource id.
		tips.setText(list.get(position).getTopicNum() + "");
		guanzhu.setText(list.get(position).getAttentionNum() + "");

		intro.setText(list.get(position).getTribeBrief());

		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		// The tribe logo is loaded with the person display options, the same ones used for user
		// avatars elsewhere.
		ImageLoader.getInstance().displayImage(list.get(position).getTribeLogo(), img, ImageLoadOptions.getPersonDisPlayOptions());

		return convertView;
	}

}
