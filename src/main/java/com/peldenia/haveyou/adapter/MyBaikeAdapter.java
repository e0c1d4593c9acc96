/*
 * Binds MaxBaike items from the public list to rows of item_my_baike, showing the signed-in user's
 * name, a relative time from getTime, counts and an optional cover image. Favourite, share and
 * delete taps are not handled here but passed to the Handler given to the constructor. The comment
 * and row taps store the item in the MyApplication singleton and start an activity. A tap on the
 * like label posts to tribe/supportSingleTopic and, on success, flips the item's like state and
 * count in place and redraws. The list starts empty and rows exist only for items put into it; the
 * context must be a BaseActivity, since the like flow casts it to show its loading dialog.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.peldenia.haveyou.activities.BaikePinlunActivity;
import com.peldenia.haveyou.activities.BaseActivity;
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

public class MyBaikeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row buttons send their Message here, so the work for those taps runs on this Handler's
	 * thread after the click returns.
	 */
	private Handler mHandler;
	private LayoutInflater inflater;
	private static int radius = 0; 
	/**
	 * Public so callers can fill or replace the items; getCount, getItem and getView all read it
	 * by position.
	 */
	public List<MaxBaike> list = new ArrayList<MaxBaike>();
	public MyBaikeAdapter(Context context,Handler mhandler) {
		this.context = context;
		this.mHandler = mhandler;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent only when there is no recycled row to reuse, so every
			// field and listener below is set again on each bind to avoid showing a previous
			// item's data.
			convertView = inflater.inflate(R.layout.item_my_baike, null);
		}
		LinearLayout root_view = ViewHolder.get(convertView,R.id.root_view);
		RoundImageView user_img = ViewHolder.get(convertView,R.id.user_img);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView time = ViewHolder.get(convertView, R.id.time);
		TextView liulan = ViewHolder.get(convertView, R.id.liulan);
		TextView title = ViewHolder.get(convertView, R.id.title);
		TextView content = ViewHolder.get(convertView, R.id.content);
		ImageView bg_img = ViewHolder.get(convertView, R.id.bg_img);
		TextView picNum = ViewHolder.get(convertView, R.id.picNum);
		TextView zan = ViewHolder.get(convertView, R.id.zan);
		TextView pinlun = ViewHolder.get(convertView, R.id.pinlun);
		RelativeLayout img_layout = ViewHolder.get(convertView, R.id.img_layout);
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(list.get(position).getUserPhoto(), user_img, ImageLoadOptions.getPersonDisPlayOptions());
		ImageLoader.getInstance().displayImage(list.get(position).getCover(), bg_img, ImageLoadOptions.getDisPlayOptions());
		// The cover is requested even when empty; an empty cover just hides the image block.
		if(StringUtils.isNotEmpty(list.get(position).getCover())){
			img_layout.setVisibility(View.VISIBLE);
		}else{
			img_layout.setVisibility(View.GONE);
		}
		
		// Captured as final so the listeners below act on the item bound at this moment, not on
		// whatever the recycled row shows later.
		final MaxBaike baike = list.get(position);
		// The Handler owner receives the item id in obj. what=1 here, what=2 for dian_share and
		// what=3 for dian_del let it tell the actions apart.
		root_view.findViewById(R.id.dian_fav).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.obj = baike.getId();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		});
		
		// Opens the comment screen with the id and the current like and comment counts as extras,
		// and also leaves the full item in the singleton.
		root_view.findViewById(R.id.rl_pinlun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().baike = baike;
				Intent intent = new Intent(context,BaikePinlunActivity.class);
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("zan_num", list.get(position).getSupportNum());
				intent.putExtra("pl_num", list.get(position).getCommentNum());
				context.startActivity(intent);
			}
		});
		root_view.findViewById(R.id.dian_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.obj = baike.getId();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		});
		root_view.findViewById(R.id.dian_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.obj = baike.getId();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
		});
		root_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected item is kept in the application singleton, its creator overwritten
				// with the current user's nickname; the detail screen loads the wiki of the "id"
				// extra.
				MyApplication.getInstance().baike = baike;
				MyApplication.getInstance().baike.setCreator(MyApplication.getInstance().getUserInfo().getParams().getNickname());
				Intent intent = new Intent(context,WikiDetailActivity.class);
				intent.putExtra("id", baike.getId() + "");
				context.startActivity(intent);
			}
		});
		// Every row shows the signed-in user's own nickname, not a per-item author. This line
		// expects getUserInfo() and its params to be present.
		name.setText(MyApplication.getInstance().getUserInfo().getParams().getNickname());
		// createTime is expected in the "yyyy-MM-dd HH:mm:ss" form that getTime parses.
		time.setText(getTime(list.get(position).getCreateTime()));
		liulan.setText(list.get(position).getViewNum()+"浏览");
		title.setText(list.get(position).getTitle());
		content.setText(list.get(position).getContent());
		picNum.setText(list.get(position).getPhotoNum()+"");
		pinlun.setText("评论 ("+list.get(position).getCommentNum()+")");
		// supportStatus 1 means already liked; any other value shows the plain like label.
		if(list.get(position).getSupportStatus() == 1){
			zan.setText("已赞 ("+list.get(position).getSupportNum()+")");
		}else{
			zan.setText("赞 ("+list.get(position).getSupportNum()+")");
		}
		// The single shared zanClickListener has no row of its own, so the position is stored as a
		// string tag and parsed back on click.
		zan.setTag(String.valueOf(position));
		zan.setOnClickListener(zanClickListener);
		return convertView;
	}
	
	/**
	 * 点赞
	 */
	private View.OnClickListener zanClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if(MyApplication.getInstance().getUserInfo() == null){
				Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
			}else{
				final int position = Integer.parseInt(v.getTag().toString());
				// The item object is held before the request, so the reply changes that object
				// even if the rows are rebound meanwhile.
				final MaxBaike item = list.get(position);
				RequestParams params = new RequestParams();
				params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
				params.add("topicId", list.get(position).getId()+"");
				((BaseActivity)context).showLoad("");
				CoreHttpClient.post("tribe/supportSingleTopic", params, new HttpRequestReturenJson() {
					@Override
					public void onSuccess(JSONObject json) {
						((BaseActivity)context).dismiss();
						// Only a "success" status changes local state, and the toast shows the
						// server's params text. Example: supportStatus 0 and supportNum 4 become 1
						// and 5, and the label reads "已赞 (5)".
						if(json.optString("status").equals("success")){
							Toast.makeText(context, json.optString("params"), Toast.LENGTH_SHORT).show();
							if(item.getSupportStatus() == 1){
								item.setSupportStatus(0);
								item.setSupportNum(item.getSupportNum()-1);
							}else{
								item.setSupportStatus(1);
								item.setSupportNum(item.getSupportNum()+1);
							}
							// Rebinds the visible rows from the list; the label is also set
							// directly on the clicked view just below.
							notifyDataSetChanged();
							if(item.getSupportStatus() == 1){
								((TextView)v).setText("已赞 ("+item.getSupportNum()+")");
							}else{
								((TextView)v).setText("赞 ("+item.getSupportNum()+")");
							}
						}
						else{
							Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
						}
						Log.i("xys", json.toString());
					}
					@Override
					public void onFailure() {
						((BaseActivity)context).dismiss();
						Toast.makeText(context, "链接网络失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};
	
	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" time into a relative text in days, hours or minutes. If
	 * parsing fails the stack trace is printed and between stays 0, giving "0分钟前".
	 */
	public String getTime(String postTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long between = 0;
		try {
			between = (new Date().getTime() - sdf.parse(postTime).getTime()) / 1000;	//除以1000是为了转换成秒
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Each unit is a truncating division of the seconds, and the largest non-zero one is
		// chosen. Example: 7,500 seconds gives mm 125, hh 2 and dd 0, so "2小时前"; 90,000 seconds
		// gives dd 1, so "1天前".
		int mm = (int) between / 60;
		int hh = (int) between / 3600;
		int dd = hh / 24;
		return dd > 0 ? (dd + "天前") : (hh > 0 ? (hh + "小时前") : (mm + "分钟前"));
	}
}
