/*
 * Builds one row per followed user from item_liaotian_follow: the photo loaded through the shared
 * ImageLoader, the nickname, and the latest activity or a fallback text. Row views are reused, and
 * their children are found through ViewHolder.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.FollowBean;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.List;

/**
 * Followed users of the chat tab. The list is public and set by the caller; a row tap is handled
 * by the caller's list view.
 */
public class LiaoTianFollowAdapter extends BaseAdapter {

	private Context mContext;
	public List<FollowBean> list;

	/**
	 * A null list gives zero rows until the caller sets one.
	 */
	public LiaoTianFollowAdapter(Context context, List<FollowBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		// Only a null convertView is inflated; a reused one already has the three views that
		// ViewHolder looks up.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_liaotian_follow, null);
		}
		ImageView imgHead = ViewHolder.get(convertView, R.id.img_head);
		TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
		TextView tvDescribe = ViewHolder.get(convertView, R.id.tv_describe);
		FollowBean bean = list.get(position);

		// Runs for every row, so images load even if nothing else has set up ImageLoader; later
		// init calls keep the first configuration.
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(bean.getUserPhoto(), imgHead,
				ImageLoadOptions.getPersonDisPlayOptions());
		tvName.setText(bean.getUserNickName());
		// When isNotEmpty is false, the row shows 暂无动态 instead.
		if (StringUtils.isNotEmpty(bean.getLastestOp())) {
			tvDescribe.setText(bean.getLastestOp());
		} else {
			tvDescribe.setText("暂无动态");
		}
		return convertView;
	}
}
