/*
 * Shows tribe posts held as raw JSONObjects in rows of item_buluo_tiezi, reading each field with
 * opt getters so a missing key yields an empty string or zero instead of an exception. Tapping the
 * image block opens the image viewer for the post id. Tapping the row copies the JSON into a
 * BuluoTiezi, stores it in the MyApplication singleton and opens the post detail. The like label
 * posts to tribe/supportSingleTopic and on success rewrites supportStatus and supportNum inside
 * the same JSONObject, so later binds read the new values. Every listener finds its row through a
 * position string kept in the clicked view's tag.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.peldenia.haveyou.activities.BaseActivity;
import com.peldenia.haveyou.activities.TieziDetailActivity;
import com.peldenia.haveyou.activities.ImageShowActivity;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.data.BuluoTiezi;
import com.peldenia.haveyou.fragment.HomeFragment;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBuluoTieziAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private static int radius = 0; 
	/**
	 * The caller's list itself is kept, not a copy, so changes the caller makes to it show up at
	 * the next bind.
	 */
	public List<JSONObject> list;
	/**
	 * Chooses where the loading dialog is shown: while null, through the context cast to
	 * BaseActivity, otherwise through this fragment.
	 */
	private HomeFragment homeFragment = null;
	public SearchBuluoTieziAdapter(Context context,List<JSONObject> list) {
		this.context = context;
		this.list = list;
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
			convertView = inflater.inflate(R.layout.item_buluo_tiezi, null);
		}
		// Views are looked up on every bind with no holder cache; the generic findViewById lets
		// each result be assigned without a cast.
		LinearLayout root_view = convertView.findViewById(R.id.root_view);
		RoundImageView user_img = convertView.findViewById(R.id.user_img);
		TextView name = convertView.findViewById(R.id.name);
		TextView time = convertView.findViewById(R.id.time);
		TextView liulan = convertView.findViewById(R.id.liulan);
		TextView title = convertView.findViewById(R.id.title);
		TextView content = convertView.findViewById(R.id.content);
		ImageView bg_img = convertView.findViewById(R.id.bg_img);
		TextView picNum = convertView.findViewById(R.id.picNum);
		TextView zan = convertView.findViewById(R.id.zan);
		TextView pinlun = convertView.findViewById(R.id.pinlun);
		RelativeLayout img_layout = convertView.findViewById(R.id.img_layout);
		
		final JSONObject item = list.get(position);
		
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(item.optString("userPhoto"), user_img, ImageLoadOptions.getPersonDisPlayOptions());
		ImageLoader.getInstance().displayImage(item.optString("cover"), bg_img, ImageLoadOptions.getDisPlayOptions());
		// optString returns "" for a missing cover, which hides the image block.
		if(StringUtils.isNotEmpty(item.optString("cover"))){
			img_layout.setVisibility(View.VISIBLE);
		}else{
			img_layout.setVisibility(View.GONE);
		}
		
		// Tags are set on each bind so a recycled row's listeners read the position it now shows.
		zan.setTag(String.valueOf(position));
		img_layout.setTag(String.valueOf(position));
		img_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ImageShowActivity.class);
				// "04" is passed as the category to ImageShowActivity together with the post id; a
				// missing id is sent as 0.
				intent.putExtra("category", "04");
				intent.putExtra("id", list.get(Integer.parseInt(v.getTag().toString())).optInt("id"));
				context.startActivity(intent);
			}
		});
		
		root_view.setTag(String.valueOf(position));
		root_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position comes from the tag at click time, and the item is looked up in the
				// list again rather than taken from the bind.
				int position = Integer.parseInt(v.getTag().toString());
				JSONObject item = list.get(position);
				BuluoTiezi tiezi = new BuluoTiezi();
				tiezi.setCollectionNum(item.optLong("collectionNum"));
				tiezi.setCollectStatus(item.optInt("collectStatus"));
				tiezi.setContent(item.optString("content"));
				tiezi.setCover(item.optString("cover"));
				tiezi.setCreateTime(item.optString("createTime"));
				tiezi.setCreator(item.optString("creator"));
				tiezi.setCreatorId(item.optString("creatorId"));
				tiezi.setDelStatus(item.optInt("delStatus"));
				tiezi.setId(item.optInt("id"));
				tiezi.setNickName(item.optString("nickName"));
				// The photo count is set to 0 whatever photoNum the JSON holds.
				tiezi.setPhotoNum(0);
				tiezi.setReplyNum(item.optLong("replyNum"));
				tiezi.setShareNum(item.optInt("shareNum"));
				tiezi.setStatus(item.optInt("status"));
				tiezi.setSupportNum(item.optInt("supportNum"));
				tiezi.setSupportStatus(item.optInt("supportStatus"));
				tiezi.setTitle(item.optString("title"));
				tiezi.setTribeId(item.optInt("tribeId"));
				tiezi.setUserPhoto(item.optString("userPhoto"));
				tiezi.setViewNum(item.optLong("viewNum"));
				MyApplication.getInstance().tiezi =  tiezi;
				Intent intent = new Intent(context,TieziDetailActivity.class);
				context.startActivity(intent);
			}
		});
		zan.setOnClickListener(zanClickListener);
		
		name.setText(item.optString("creator"));
		time.setText(getTime(item.optString("createTime")));
		liulan.setText(item.optString("viewNum")+"浏览");
		title.setText(item.optString("title"));
		content.setText(item.optString("content"));
		picNum.setText(item.optString("photoNum"));
		zan.setText("赞 ("+item.optString("supportNum")+")");
		pinlun.setText("评论 ("+item.optString("replyNum")+")");
		// supportStatus 1 shows the liked label; a missing key reads as 0 and shows the plain one.
		if(item.optInt("supportStatus") == 1){
			zan.setText("已赞 ("+item.optString("supportNum")+")");
		}else{
			zan.setText("赞 ("+item.optString("supportNum")+")");
		}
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
				final JSONObject item = list.get(position);
				RequestParams params = new RequestParams();
				params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
				// topicId is sent as the id's string form, or "" if the post has no id.
				params.add("topicId", item.optString("id"));
				if(homeFragment == null){
					((BaseActivity)context).showLoad("");
				}else{
					homeFragment.showLoad("");
				}
				CoreHttpClient.post("tribe/supportSingleTopic", params, new HttpRequestReturenJson() {
					@Override
					public void onSuccess(JSONObject json) {
						if(homeFragment == null){
							((BaseActivity)context).dismiss();
						}else{
							homeFragment.dismiss();
						}
						// On "success" the like state is flipped in the JSONObject itself.
						// Example: supportStatus 1 and supportNum 3 become 0 and 2, and a matching
						// label reads "赞 (2)".
						if(json.optString("status").equals("success")){
							Toast.makeText(context, json.optString("params"), Toast.LENGTH_SHORT).show();
							try {
								if(item.optInt("supportStatus") == 1){
									item.put("supportStatus", 0);
									item.put("supportNum", item.optInt("supportNum")-1);
								}else{
									item.put("supportStatus", 1);
									item.put("supportNum",item.optInt("supportNum")+1);
								}
							} catch (JSONException e) {
								// A failed put is only printed; the label step below still runs
								// with whatever values the object holds.
								e.printStackTrace();
							}
							// Only the clicked TextView is redrawn. notifyDataSetChanged is not
							// called here.
							// only while the clicked label still shows this row
							if (String.valueOf(position).equals(v.getTag())) {
								if(item.optInt("supportStatus") == 1){
									((TextView)v).setText("已赞 ("+item.optInt("supportNum")+")");
								}else{
									((TextView)v).setText("赞 ("+item.optInt("supportNum")+")");
								}
							}
						}
						else{
							Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
						}
						Log.i("xys", json.toString());
					}
					@Override
					public void onFailure() {
						// Both callbacks close the dialog through the same choice of fragment or
						// activity that opened it.
						if(homeFragment == null){
							((BaseActivity)context).dismiss();
						}else{
							homeFragment.dismiss();
						}
						Toast.makeText(context, "链接网络失败！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};
	
	/**
	 * A null time gives "", and an unparseable one leaves between at 0 and gives "0分钟前". Example:
	 * 3,000 seconds ago gives mm 50 and hh 0, so "50分钟前".
	 */
	public String getTime(String postTime){
		if(postTime == null){
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long between = 0;
		try {
			between = (new Date().getTime() - sdf.parse(postTime).getTime()) / 1000;	//除以1000是为了转换成秒
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Days win over hours, hours over minutes: 200,000 seconds gives hh 55 and dd 2, so "2天前".
		int mm = (int) between / 60;
		int hh = (int) between / 3600;
		int dd = hh / 24;
		return dd > 0 ? (dd + "天前") : (hh > 0 ? (hh + "小时前") : (mm + "分钟前"));
	}
}
