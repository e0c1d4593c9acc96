package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's wikis as raw JSON rows: title, time, content. setData hands over the caller's list by
 * reference; a row tap is handled by the caller's list view.
 */
public class WaitYourWriteAdapter extends BaseAdapter {

	private Context mContext;
	private List<JSONObject> list = new ArrayList<JSONObject>();

	public WaitYourWriteAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<JSONObject> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_title_content, null);
		}
		TextView tvTitle = ViewHolder.get(convertView, R.id.tv_title);
		TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
		TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
		// A missing key shows as empty text.
		JSONObject json = list.get(position);
		tvTitle.setText(json.optString("title"));
		tvTime.setText(StringUtils.formateDate3(json.optString("createTime")));
		tvContent.setText(json.optString("content"));
		return convertView;
	}
}
