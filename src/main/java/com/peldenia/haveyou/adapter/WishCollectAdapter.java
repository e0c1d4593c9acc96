package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.CollectWish;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists collected wishes. setData hands over the caller's list by reference.
 */
public class WishCollectAdapter extends BaseAdapter {

	private Context mContext;
	private List<CollectWish> list = new ArrayList<CollectWish>();

	public WishCollectAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<CollectWish> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wish_collect, null);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		CollectWish wish = list.get(position);
		tvName.setText(wish.getTitle());
		// collectTime is epoch milliseconds as a string, as in the other collect lists.
		if (wish.getCollectTime() != null) {
			tvTime.setText(StringUtils.getDateFromTime(Long.parseLong(wish.getCollectTime())));
		} else {
			tvTime.setText("");
		}
		return convertView;
	}
}
