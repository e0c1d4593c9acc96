/*
 * Lists followed users with a checkbox each and keeps the checked users in the public myList so
 * the owner can read the selection. Every check change adds or removes the row's user, then posts
 * a message with what = 10 and myList itself as obj to the handler given to the constructor. The
 * receiver therefore holds the same live list the adapter keeps editing. setList swaps the source
 * list, and getCount treats a null list as empty.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.FollowBean;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseFollowAdapter extends BaseAdapter {
	private Context mContext;
	public List<FollowBean> list = new ArrayList<FollowBean>();
	public List<FollowBean> myList = new ArrayList<FollowBean>();
	private Handler handler;

	/**
	 * The handler must not be null, since every check change sends through it.
	 */
	public ChooseFollowAdapter(Context mContext, List<FollowBean> list,Handler handler) {
		this.mContext = mContext;
		this.handler=handler;
		this.list = list;
	}
	public void setList(List<FollowBean> list) {
		this.list=list;
	}
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_group, null);
		}
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		CheckBox cb_choose = ViewHolder.get(convertView, R.id.cb_choose);
		tvName.setText(list.get(position).getUserNickName());
		// a recycled row shows whether its own user is chosen
		cb_choose.setOnCheckedChangeListener(null);
		// With the listener detached, restoring the box here neither adds, removes nor sends a
		// message as a tap would.
		cb_choose.setChecked(myList.contains(list.get(position)));
		cb_choose
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						if (isChecked) {
							myList.add(list.get(position));
						} else {
							// Removal uses FollowBean equality, the same test contains uses above
							// to restore the box.
							if (myList.size() != 0) {
								myList.remove(list.get(position));
							}
						}
						Message msg=new Message();
						msg.what=10;
						msg.obj=myList;
						handler.sendMessage(msg);
					}
				});
		return convertView;
	}
}
