/*
 * Lists comments on a wiki entry in item_pinlun2 rows showing the commenter's avatar, name,
 * formatted time and text. Each row's report link opens JuBaoActivity for that comment, but only
 * when a user is logged in. Data is supplied through setData and may be null, which shows an empty
 * list.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.JuBaoActivity;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.BaikePinlun;
import com.peldenia.haveyou.util.BitmapUtilsHelp;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.List;

public class BaikePinlunAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaikePinlun> data;

	public BaikePinlunAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the caller's list by reference, and the caller must refresh the adapter after
	 * changing it.
	 */
	public void setData(List<BaikePinlun> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Always returns null, so callers must read comments from their own list rather than
		// through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int postion, View v, ViewGroup parent) {
		if (v == null)
			v = LayoutInflater.from(mContext).inflate(R.layout.item_pinlun2, null);
		RoundImageView iv_head = ViewHolder.get(v, R.id.iv_head);
		TextView tv_name = ViewHolder.get(v, R.id.tv_name);
		TextView tv_time = ViewHolder.get(v, R.id.tv_time);
		TextView tv_content = ViewHolder.get(v, R.id.tv_content);
		TextView tv_jubao = ViewHolder.get(v, R.id.tv_jubao);
		// Declared final so the report click listener can read this row's comment id.
		final BaikePinlun tp = data.get(postion);
		// R.drawable.unadd_head is passed along with the commenter's photo URL for the avatar
		// view.
		BitmapUtilsHelp.getImage(mContext, R.drawable.unadd_head).display(iv_head, tp.getUsrPhoto());
		tv_name.setText(tp.getCommenter());
		tv_time.setText(StringUtils.formateDate3(tp.getCommentTime()));
		tv_content.setText(tp.getCommentContent());

		tv_jubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reporting needs a logged-in user. The "Flag" and "commentId" extras are what
				// JuBaoActivity receives.
				if (MyApplication.getInstance().getUserInfo() != null) {
					Intent it = new Intent(mContext, JuBaoActivity.class);
					it.putExtra("Flag", "4");
					it.putExtra("commentId", tp.getId());
					mContext.startActivity(it);
				} else {
					Toast.makeText(mContext, "请登录后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return v;
	}

}
