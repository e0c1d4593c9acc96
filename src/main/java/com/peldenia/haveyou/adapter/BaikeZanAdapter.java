/*
 * Lists the users who liked a wiki entry in item_zan2 rows showing avatar, name and formatted
 * time. Data comes through setData, and a null list shows as empty.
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
import com.peldenia.haveyou.data.BaikeZan;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.List;

public class BaikeZanAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaikeZan> data;

	public BaikeZanAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<BaikeZan> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter works before setData is called.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Always returns null, so callers must index their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int postion, View v, ViewGroup parent) {
		if (v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.item_zan2, null);
		RoundImageView iv_head = ViewHolder.get(v, R.id.iv_head);
		TextView tv_name = ViewHolder.get(v, R.id.tv_name);
		TextView tv_time = ViewHolder.get(v, R.id.tv_time);
		BaikeZan tp = data.get(postion);
		
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(tp.getUsrPhoto(), iv_head, ImageLoadOptions.getPersonDisPlayOptions());
		// Prefers the supportor name and falls back to the nickname only when supportor is null or
		// the empty string.
		if (tp.getSupportor() == null || tp.getSupportor().equals("")) {
			tv_name.setText(tp.getNickname() + "");
		} else {
			tv_name.setText(tp.getSupportor() + "");
		}

		tv_time.setText(StringUtils.formateDate3(tp.getSupportTime()));
		return v;
	}

}
