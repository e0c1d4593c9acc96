/*
 * Shows collected tribe posts in item_collect rows with the post title, the collection time and
 * the fixed label "的部落帖子". setData only swaps the list reference; the view shows the new data once
 * notifyDataSetChanged is called.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.CollectBuluo;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CardCollectAdapter extends BaseAdapter {
	private List<CollectBuluo> list=new ArrayList<CollectBuluo>();
	private Context mContext;
	public CardCollectAdapter(Context mContext) {
		this.mContext = mContext;
	}
	/**
	 * The given list is used as is, not copied; a null list would make getCount throw.
	 */
	public void setData(List<CollectBuluo> data){
		this.list=data;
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
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_collect, null);
		}
		TextView tv_name=ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time=ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_type=ViewHolder.get(convertView, R.id.tv_type);
		CollectBuluo buluo=list.get(position);
		tv_name.setText(buluo.getTitle());
		// The collect time is stored as a numeric string. Long.parseLong throws
		// NumberFormatException on any other text, and a null value skips the time text.
		if (buluo.getCollectTime()!=null) {
			long t=Long.parseLong(buluo.getCollectTime());
			tv_time.setText(StringUtils.getDateFromTime(t));
		}
		tv_type.setText("的部落帖子");
		return convertView;
	}

}
