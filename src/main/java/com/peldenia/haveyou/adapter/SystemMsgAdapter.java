/*
 * Shows system notices in item_title_content rows, one per SystemMsg, with the creation time
 * formatted by formateDate3. setData swaps the list without notifying the view.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.SystemMsg;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices: title, time, content. setData hands over the caller's list by reference.
 */
public class SystemMsgAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Empty until setData, so the adapter can be attached first and shows no rows.
	 */
	private List<SystemMsg> list = new ArrayList<SystemMsg>();

	public SystemMsgAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<SystemMsg> data) {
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
		// Ids are not used; every row reports 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated only when no view is offered for reuse; ViewHolder then finds its
		// three text views.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_title_content, null);
		}
		TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
		SystemMsg msg = list.get(position);
		tvTitle.setText(msg.getTitle());
		tvTime.setText(StringUtils.formateDate3(msg.getCreateTime()));
		tvContent.setText(msg.getContent());
		return convertView;
	}
}
