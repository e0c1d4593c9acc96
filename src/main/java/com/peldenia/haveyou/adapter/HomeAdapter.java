/*
 * Binds forum posts (BuluoTiezi) into feed rows and handles their like button. getView fills the
 * avatar, the optional cover image, the text and the counts, and wires three clicks: the cover
 * opens the image viewer, the row opens the post detail, and the like label goes to one shared
 * listener. That listener finds its row from the position string stored in the label's tag and
 * posts the like request to the server. On success it flips the post's like status and count in
 * the list. The loading indicator comes from the fragment when one was given, otherwise from the
 * context cast to BaseActivity.
 */
package com.peldenia.haveyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and never reassigned to null here; getCount and getItem read it directly, so callers
	 * fill or replace it and then call notifyDataSetChanged.
	 */
	public List<BuluoTiezi> list = new ArrayList<BuluoTiezi>();
	private static int radius = 0;
	private HomeFragment homeFragment = null;

	public HomeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public HomeAdapter(Context context, HomeFragment fragment) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.homeFragment = fragment;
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
			convertView = inflater.inflate(R.layout.item_home, null);
		}
		LinearLayout rootView = ViewHolder.get(convertView, R.id.root_view);
		RoundImageView userImg = ViewHolder.get(convertView, R.id.user_img);
		TextView name = ViewHolder.get(convertView, R.id.name);
		TextView content = ViewHolder.get(convertView, R.id.content);
		ImageView bgImg = ViewHolder.get(convertView, R.id.bg_img);
		TextView picNum = ViewHolder.get(convertView, R.id.picNum);
		TextView zan = ViewHolder.get(convertView, R.id.zan);
		TextView pinlun = ViewHolder.get(convertView, R.id.pinlun);

		FrameLayout fLayout = ViewHolder.get(convertView, R.id.img_layout);
		// 设置值
		ImageLoader.getInstance()
				.displayImage(list.get(position).getUserPhoto(), userImg,
						ImageLoadOptions.getPersonDisPlayOptions());
		ImageLoader.getInstance().displayImage(list.get(position).getCover(),
				bgImg, ImageLoadOptions.getDisPlayOptions());
		// The image frame is hidden when the post has no cover; visibility is set in both cases
		// because row views are reused.
		if(StringUtils.isNotEmpty(list.get(position).getCover())){
			fLayout.setVisibility(View.VISIBLE);
		}else {
			fLayout.setVisibility(View.GONE);
		}
		// The position is stored as a string tag so the shared zanClickListener can tell which
		// post was tapped; it is rewritten on every bind because the label may now belong to
		// another row.
		zan.setTag(String.valueOf(position));
		final BuluoTiezi tiezi = list.get(position);
		fLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageShowActivity.class);
				intent.putExtra("category", "04");
				intent.putExtra("id", tiezi.getId());
				context.startActivity(intent);
			}
		});
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The post is handed to the detail screen through the application singleton rather
				// than as an intent extra.
				MyApplication.getInstance().tiezi = tiezi;
				Intent intent = new Intent(context, TieziDetailActivity.class);
				context.startActivity(intent);

			}
		});
		zan.setOnClickListener(zanClickListener);
		name.setText(list.get(position).getNickName());
		content.setText(list.get(position).getContent());
		picNum.setText(list.get(position).getPhotoNum() + "");
		zan.setText("赞 (" + list.get(position).getSupportNum() + ")");
		pinlun.setText("评论 (" + list.get(position).getReplyNum() + ")");
		// A supportStatus of 1 means the current user has liked the post and picks the liked
		// label; any other value shows the plain label.
		if (list.get(position).getSupportStatus() == 1) {
			zan.setText("已赞 (" + list.get(position).getSupportNum() + ")");
		} else {
			zan.setText("赞 (" + list.get(position).getSupportNum() + ")");
		}
		return convertView;
	}

	/**
	 * One listener serves every like label and keeps no per-row state; everything it needs comes
	 * from the tag and the list.
	 */
	private View.OnClickListener zanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Liking needs a logged-in user because the request carries the session id; without
			// one only a toast is shown.
			if (MyApplication.getInstance().getUserInfo() == null) {
				Toast.makeText(context, "请先登录！", Toast.LENGTH_SHORT).show();
				return;
			}
			final int position = Integer.parseInt(v.getTag().toString());
			RequestParams params = new RequestParams();
			params.add("sessionId", MyApplication.getInstance().getUserInfo()
					.getSessionId());
			params.add("topicId", list.get(position).getId() + "");
			// Without a fragment, the context must be a BaseActivity, or this cast throws
			// ClassCastException.
			if (homeFragment == null) {
				((BaseActivity) context).showLoad("");
			} else {
				homeFragment.showLoad("");
			}
			CoreHttpClient.post("tribe/supportSingleTopic", params,
					new HttpRequestReturenJson() {

						@Override
						public void onSuccess(JSONObject json) {
							if (homeFragment == null) {
								((BaseActivity) context).dismiss();
							} else {
								homeFragment.dismiss();
							}
							// The server signals success with a "status" of "success", and its
							// "params" text is shown as the toast.
							if (json.optString("status")
									.equals("success")) {
								Toast.makeText(context,
										json.optString("params"), Toast.LENGTH_SHORT).show();
								// The change is applied locally on success. For example, status 0
								// with 5 likes becomes status 1 with 6, and a second successful
								// tap returns it to status 0 with 5.
								if (list.get(position).getSupportStatus() == 1) {
									list.get(position).setSupportStatus(0);
									list.get(position).setSupportNum(
											list.get(position).getSupportNum() - 1);
								} else {
									list.get(position).setSupportStatus(1);
									list.get(position).setSupportNum(
											list.get(position).getSupportNum() + 1);
								}
								// v is the clicked like TextView, so its label is updated directly
								// without notifyDataSetChanged.
								// only while the clicked label still shows this row
								if (String.valueOf(position).equals(v.getTag())) {
									if (list.get(position).getSupportStatus() == 1) {
										((TextView) v).setText("已赞 ("
												+ list.get(position).getSupportNum()
												+ ")");
									} else {
										((TextView) v).setText("赞 ("
												+ list.get(position).getSupportNum()
												+ ")");
									}
								}
							} else {
								Toast.makeText(context, "操作失败！", Toast.LENGTH_SHORT).show();
							}
							Log.i("HomeAdapter", json.toString());
						}

						@Override
						public void onFailure() {
							// The loading indicator is dismissed in both callbacks, so it does not
							// stay up after the request ends.
							if (homeFragment == null) {
								((BaseActivity) context).dismiss();
							} else {
								homeFragment.dismiss();
							}
							Toast.makeText(context, "链接网络失败！", Toast.LENGTH_SHORT).show();
						}
					});
		}
	};
}
