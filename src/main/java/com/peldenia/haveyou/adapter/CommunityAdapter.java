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

/**
 * The user's tribes, in the same rows as BuluoAdapter. setData hands over the caller's list by
 * reference.
 */
public class CommunityAdapter extends BaseAdapter {
	private Context context;
	private List<Buluo> list = new ArrayList<Buluo>();

	public CommunityAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Buluo> data) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_buluo, null);
		}
		RoundImageView img = (RoundImageView) ViewHolder.get(convertView, R.id.img);
		TextView name = (TextView) ViewHolder.get(convertView, R.id.name);
		TextView tips = (TextView) ViewHolder.get(convertView, R.id.tips);
		TextView guanzhu = (TextView) ViewHolder.get(convertView, R.id.guanzhu_num);
		TextView intro = (TextView) ViewHolder.get(convertView, R.id.intro);
		Buluo buluo = list.get(position);

		name.setText(buluo.getTribeName());
		tips.setText(buluo.getTopicNum() + "");
		guanzhu.setText(buluo.getAttentionNum() + "");
		intro.setText(buluo.getTribeBrief());
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(buluo.getTribeLogo(), img, ImageLoadOptions.getPersonDisPlayOptions());
		return convertView;
	}
}
