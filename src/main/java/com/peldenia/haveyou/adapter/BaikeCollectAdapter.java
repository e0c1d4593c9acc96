/*
 * Shows a user's collected wiki entries, one item_collect row per entry with its title, the
 * collection time formatted by StringUtils, and a fixed type label.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.CollectBaike;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BaikeCollectAdapter extends BaseAdapter {

	private List<CollectBaike> list = new ArrayList<CollectBaike>();
	private Context mContext;

	public BaikeCollectAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the list reference rather than copying it, so the caller must refresh the adapter
	 * afterward.
	 */
	public void setData(List<CollectBaike> data) {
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
	public View getView(int postion, View v, ViewGroup parent) {
		if (v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.item_collect, null);
		TextView tv_name = ViewHolder.get(v, R.id.tv_name);
		TextView tv_time = ViewHolder.get(v, R.id.tv_time);
		TextView tv_type = ViewHolder.get(v, R.id.tv_type);
		CollectBaike baike = list.get(postion);
		tv_name.setText(baike.getTitle());
		// collectTime is epoch milliseconds as a string. Non-numeric text throws. When it is null,
		// no time is shown.
		if (baike.getCollectTime() != null) {
			long t = Long.parseLong(baike.getCollectTime());
			tv_time.setText(StringUtils.getDateFromTime(t));
		} else {
			tv_time.setText("");
		}
		// Every row gets the same fixed type label, because this adapter only lists wiki
		// collections.
		tv_type.setText("的百科");
		return v;
	}

}
