package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.WriteWaitActiivty;
import com.peldenia.haveyou.data.WaitWrite;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Wiki titles waiting to be written. The list is public and filled by callers. A row tap opens
 * WriteWaitActiivty for that title.
 */
public class WaitWriteAdapter extends BaseAdapter {
	private Context context;
	public List<WaitWrite> list = new ArrayList<WaitWrite>();

	public WaitWriteAdapter(Context context) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wait_write, null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.user_img);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView time = ViewHolder.get(convertView, R.id.time);
		TextView title = ViewHolder.get(convertView, R.id.title);
		final WaitWrite wait = list.get(position);

		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(wait.getUsrPhoto(), img, ImageLoadOptions.getPersonDisPlayOptions());
		name.setText(wait.getNickname());
		time.setText(StringUtils.formateDate3(wait.getCreateTime()));
		title.setText(wait.getTitle());
		// The list view of BaiKeActivity has no item listener, so the row handles its own tap.
		// The write screen reads the title from the application object.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().waitWrite = wait;
				context.startActivity(new Intent(context, WriteWaitActiivty.class));
			}
		});
		return convertView;
	}
}
