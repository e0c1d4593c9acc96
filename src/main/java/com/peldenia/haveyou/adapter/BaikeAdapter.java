/*
 * Binds wiki posts held in the public list to rows of item_buluo_tiezi, showing author, relative
 * age, counts and an optional cover, and wiring three click targets. Tapping the cover opens
 * ImageShowActivity, and tapping the row opens WikiDetailActivity. Tapping the like label posts a
 * toggle to the server, then flips the post's like state and count in place. Callers fill list
 * directly and refresh the adapter. Any Context passed in must be a BaseActivity, because the like
 * handler casts it to show and dismiss a loading indicator.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.WikiDetailActivity;
import com.peldenia.haveyou.activities.BaseActivity;
import com.peldenia.haveyou.activities.ImageShowActivity;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.MaxBaike;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BaikeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and read by index in getView and in the like handler, so callers mutate it directly
	 * and must call notifyDataSetChanged afterward.
	 */
	public List<MaxBaike> list = new ArrayList<MaxBaike>();
	private static int radius = 0;
	private Drawable drawable1;
	private Drawable drawable2;

	public BaikeAdapter(Context context) {
		this.context = context;
		drawable1 = context.getResources().getDrawable(R.drawable.buluo_zan);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		drawable2 = context.getResources().getDrawable(R.drawable.icon1);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		inflater = LayoutInflater.from(context);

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
		// A recycled row is reused as is, and every widget below is reassigned each call so no
		// value from an earlier position remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_buluo_tiezi, null);
		}
		LinearLayout root = ViewHolder.get(convertView, R.id.root_view);
		RoundImageView img = ViewHolder.get(convertView, R.id.user_img);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView time = ViewHolder.get(convertView, R.id.time);
		TextView liulan = ViewHolder.get(convertView, R.id.liulan);
		TextView title = ViewHolder.get(convertView, R.id.title);
		TextView content = ViewHolder.get(convertView, R.id.content);
		ImageView bgImg = ViewHolder.get(convertView, R.id.bg_img);
		TextView picNum = ViewHolder.get(convertView, R.id.picNum);
		TextView zan = ViewHolder.get(convertView, R.id.zan);
		TextView pinlun = ViewHolder.get(convertView, R.id.pinlun);

		RelativeLayout layout = ViewHolder.get(convertView, R.id.img_layout);

		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(list.get(position).getUserPhoto(), img, ImageLoadOptions.getPersonDisPlayOptions());
		ImageLoader.getInstance().displayImage(list.get(position).getCover(), bgImg, ImageLoadOptions.getDisPlayOptions());

		// The cover block is shown only when the cover URL is non-empty, so posts without a cover
		// collapse that area.
		if (StringUtils.isNotEmpty(list.get(position).getCover())) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
		final MaxBaike tiezi = list.get(position);
		// Opens the image viewer for this post, passing category "03" and the post id as extras.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageShowActivity.class);
				intent.putExtra("category", "03");
				intent.putExtra("id", tiezi.getId());
				context.startActivity(intent);
			}
		});
		final MaxBaike baike = list.get(position);
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post is also kept in the application singleton; the detail screen loads the
				// wiki whose id comes as the "id" extra.
				MyApplication.getInstance().baike = baike;
				Intent intent = new Intent(context, WikiDetailActivity.class);
				intent.putExtra("id", baike.getId() + "");
				context.startActivity(intent);
			}
		});

		name.setText(list.get(position).getNickname());
		time.setText(getTime(list.get(position).getCreateTime()));
		// Numbers are concatenated into strings because TextView.setText(int) would treat an int
		// as a string resource id.
		liulan.setText(list.get(position).getViewNum() + "浏览");
		title.setText(list.get(position).getTitle());
		content.setText(list.get(position).getContent());
		picNum.setText(list.get(position).getPhotoNum() + "");
		zan.setText("赞 (" + list.get(position).getSupportNum() + ")");
		pinlun.setText("评论 (" + list.get(position).getCommentNum() + ")");

		// A supportStatus of 1 selects the already-liked label, and any other value selects the
		// plain label, each followed by the count in parentheses.
		if (list.get(position).getSupportStatus() == 1) {
			zan.setText("已赞 (" + list.get(position).getSupportNum() + ")");
		} else {
			zan.setText("赞 (" + list.get(position).getSupportNum() + ")");

		}

		// The row position is stored as a string tag so the single shared zanClickListener can
		// find which post was tapped.
		zan.setTag(String.valueOf(position));
		zan.setOnClickListener(zanClickListener);

		return convertView;
	}

	/**
	 * Converts a "yyyy-MM-dd HH:mm:ss" timestamp into the elapsed days, hours or minutes since
	 * then, choosing the largest non-zero unit. For example, 2 h 30 min ago gives ss=9000, MM=150,
	 * hh=2, dd=0, which returns "2小时前". If parsing fails, ss stays 0 and the result is "0分钟前".
	 */
	public String getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		long ss = 0;
		int MM = 0;
		int hh = 0;
		int dd = 0;
		try {
			d1 = sdf.parse(time);

			Date date = new Date();
			ss = (date.getTime() - d1.getTime()) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		MM = (int) ss / 60;
		hh = (int) ss / 3600;
		dd = hh / 24;
		if (dd > 0) {
			return dd + "天前";
		} else if (hh > 0) {
			return hh + "小时前";
		} else {
			return MM + "分钟前";
		}

	}

	/**
	 * Shared by every row. It refuses when no user is logged in, then reads the row position back
	 * from the view's tag.
	 */
	private View.OnClickListener zanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (MyApplication.getInstance().getUserInfo() == null) {
				Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
				return;
			}
			final int position = Integer.parseInt(v.getTag().toString());
			// The post object is captured before the request, so the success callback toggles that
			// same object.
			final MaxBaike item = list.get(position);

			RequestParams params = new RequestParams();
			params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
			params.add("topicId", list.get(position).getId() + "");

			((BaseActivity) context).showLoad("");
			// Sends the session id and the post id as topicId. The loading indicator is dismissed
			// in both callbacks.
			CoreHttpClient.post("tribe/supportSingleTopic", params, new HttpRequestReturenJson() {

				@Override
				public void onSuccess(JSONObject json) {
					((BaseActivity) context).dismiss();
					if (json.optString("status").equals("success")) {
						Toast.makeText(context, json.optString("params"), Toast.LENGTH_SHORT).show();
						// Toggles locally rather than reading state from the response. For
						// example, status 0 with 5 likes becomes status 1 with 6, and v then shows
						// "已赞 (6)".
						if (item.getSupportStatus() == 1) {
							item.setSupportStatus(0);
							item.setSupportNum(item.getSupportNum() - 1);
						} else {
							item.setSupportStatus(1);
							item.setSupportNum(item.getSupportNum() + 1);
						}
						// Rebinds visible rows from the updated item, and the clicked view is also
						// set directly.
						notifyDataSetChanged();
						if (item.getSupportStatus() == 1) {
							((TextView) v).setText("已赞 (" + item.getSupportNum() + ")");
						} else {
							((TextView) v).setText("赞 (" + item.getSupportNum() + ")");

						}
					} else {
						Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
					}
					Log.i("xys", json.toString());
				}

				@Override
				public void onFailure() {
					((BaseActivity) context).dismiss();
					Toast.makeText(context, "连接网络失败！", Toast.LENGTH_SHORT).show();
				}
			});

		}
	};
}
