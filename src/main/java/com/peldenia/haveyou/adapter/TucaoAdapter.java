/*
 * Shows Tucao items, set through setData, as rows of item_tucao with a formatted time, a type
 * label, counts and a cover loaded through BitmapUtilsHelp. Tapping a row stores that Tucao in the
 * MyApplication singleton and opens TucaoDetailActivity with no extras.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.TucaoDetailActivity;
import com.peldenia.haveyou.data.Tucao;
import com.peldenia.haveyou.util.BitmapUtilsHelp;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.List;

public class TucaoAdapter extends BaseAdapter{
	private List<Tucao> data;
	private Context mContext;
	public TucaoAdapter(Context context){
		this.mContext=context;
	}
	/**
	 * Replaces the list reference only; the list view shows the new items after
	 * notifyDataSetChanged.
	 */
	public void setData(List<Tucao> data) {
		this.data = data;
	}
	@Override
	public int getCount() {
		// Until setData is called, or after it is given null, the adapter reports no rows.
		return data!=null?data.size():0;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers get null for any position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_tucao, null);
		}
		LinearLayout root_view = ViewHolder.get(convertView,R.id.root_view);
		TextView tv_content = ViewHolder.get(convertView,R.id.tv_content);
		TextView tv_time = ViewHolder.get(convertView,R.id.tv_time);
		TextView tv_type = ViewHolder.get(convertView,R.id.tv_type);
		TextView tv_title = ViewHolder.get(convertView,R.id.tv_title);
		TextView tv_pinlun = ViewHolder.get(convertView,R.id.tv_pinlun);
		TextView tv_dianzan = ViewHolder.get(convertView,R.id.tv_dianzan);
		TextView tv_zhuanfa = ViewHolder.get(convertView,R.id.tv_zhuanfa);
		ImageView iv_head = ViewHolder.get(convertView,R.id.iv_head);
		final Tucao tucao = data.get(position);
		tv_time.setText(StringUtils.formateDate3(tucao.getCreateTime()));
		// complainType 1 selects the first label; any other value selects the second.
		tv_type.setText((tucao.getComplainType()==1?"正反面吐槽":"普通吐槽"));
		tv_content.setText(tucao.getTitle());
		tv_pinlun.setText(tucao.getCommentNum()+"");
		tv_dianzan.setText(tucao.getSupportNum()+"");
		tv_zhuanfa.setText(tucao.getShareNum()+"");
		BitmapUtilsHelp.getImage(mContext, R.drawable.default_img).display(iv_head, tucao.getCover());
		// Recreated on each bind so a recycled row opens the Tucao it currently shows.
		root_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().tucao = tucao;
				mContext.startActivity(new Intent(mContext, TucaoDetailActivity.class));
			}
		});
		return convertView;
	}
}
