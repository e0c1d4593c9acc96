/*
 * Topic detail screen built around the BuluoTiezi stored in MyApplication.tiezi. The header shows
 * its author, counts and like and favourite state, and the list below pages through replies. The
 * reply, send, like, favourite and author-only methods set requestStatus before posting.
 * requestSuccess uses that value to tell the last three apart. Reply pages arrive in
 * onGetPinlunSuccess, which replaces or appends rows depending on PAGE_NUM. Loading starts with a
 * fresh topic fetch; its counts are copied in before the first reply page is requested.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.BuluoTieziReplyAdapter;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.BuluoTiezi;
import com.peldenia.haveyou.data.BuluoTieziReplayList;
import com.peldenia.haveyou.data.TieziBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TieziDetailActivity extends BaseActivity {

	private ImageView bgImg;
	private PullableListView list;
	private EditText pinlunEdit;
	private TextView onlySee;
	private RelativeLayout dian_only;
	private BuluoTieziReplyAdapter adapter;
	/**
	 * Reply page number, starting at 1. It goes back to 1 whenever a list reloads from the start,
	 * and only pull-up loading increases it.
	 */
	private int PAGE_NUM = 1;
	private Drawable likeIcon, likedIcon;
	private RoundImageView img;
	public BuluoTiezi tiezi;
	/**
	 * Kind of the last request: 0 reply list, 1 send reply, 2 like toggle, 3 favourite toggle, 4
	 * author-only replies. requestSuccess reads 1 to 3, and onLoadMore checks for 4.
	 */
	private int requestStatus;
	private View hearderViewLayout;
	private TextView zan;
	private TextView shoucang;
	private RelativeLayout rl_zan;
	private RelativeLayout imgLayou;
	private TextView tv_zan, tv_pinlun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buluo_detail);
		initView();
		initData();
	}

	private void initView() {
		// MyApplication.tiezi must be set before this screen starts, because every header field
		// below reads from it.
		tiezi = MyApplication.getInstance().tiezi;
		((TextView) findViewById(R.id.ac_title)).setText(tiezi.getTitle());
		findViewById(R.id.tan).setVisibility(View.GONE);
		hearderViewLayout = LayoutInflater.from(this).inflate(R.layout.view_baike_detail_head, null);
		img = hearderViewLayout.findViewById(R.id.user_img);
		bgImg = hearderViewLayout.findViewById(R.id.bg_img);
		imgLayou = hearderViewLayout.findViewById(R.id.img_layout);
		// The cover block, which opens the image viewer when tapped, is shown only when the topic
		// has a cover URL.
		imgLayou.setVisibility(StringUtils.isNotEmpty(tiezi.getCover()) ? View.VISIBLE : View.GONE);
		((TextView) hearderViewLayout.findViewById(R.id.name)).setText(tiezi.getNickName());
		((TextView) hearderViewLayout.findViewById(R.id.time)).setText(getTime(tiezi.getCreateTime()));
		((TextView) hearderViewLayout.findViewById(R.id.liulan)).setText(tiezi.getViewNum() + "浏览");
		((TextView) hearderViewLayout.findViewById(R.id.title)).setText(tiezi.getTitle());
		((TextView) hearderViewLayout.findViewById(R.id.content)).setText(tiezi.getContent());
		((TextView) hearderViewLayout.findViewById(R.id.pic_num)).setText(tiezi.getPhotoNum() + "");
		likeIcon = getResources().getDrawable(R.drawable.buluo_zan);
		likeIcon.setBounds(0, 0, likeIcon.getMinimumWidth(), likeIcon.getMinimumHeight());
		likedIcon = getResources().getDrawable(R.drawable.icon1);
		likedIcon.setBounds(0, 0, likedIcon.getMinimumWidth(), likedIcon.getMinimumHeight());
		tv_zan = hearderViewLayout.findViewById(R.id.zan);
		// A supportStatus of 0 means not liked; any other value shows the liked icon and wording.
		// requestSuccess rebuilds these two views after a toggle.
		tv_zan.setCompoundDrawables(tiezi.getSupportStatus() == 0 ? likeIcon : likedIcon, null, null, null);
		tv_zan.setText((tiezi.getSupportStatus() == 0 ? "赞 (" : "已赞(") + tiezi.getSupportNum() + ")");
		tv_pinlun = hearderViewLayout.findViewById(R.id.pinlun);
		tv_pinlun.setText("评论 (" + tiezi.getReplyNum() + ")");
		zan = hearderViewLayout.findViewById(R.id.dian_zan);
		zan.setText(tiezi.getSupportStatus() == 0 ? "点赞" : "已点赞");
		shoucang = hearderViewLayout.findViewById(R.id.dian_fav);
		shoucang.setText(tiezi.getCollectStatus() == 0 ? "收藏" : "已收藏");
		hearderViewLayout.findViewById(R.id.dian_share).setVisibility(View.GONE);
		pinlunEdit = findViewById(R.id.write_pinlun);
		onlySee = findViewById(R.id.only_see);
		dian_only = findViewById(R.id.dian_only);
		dian_only.setVisibility(View.VISIBLE);
		adapter = new BuluoTieziReplyAdapter(this);
		list = findViewById(R.id.list);
		list.addHeaderView(hearderViewLayout);
		list.setAdapter(adapter);
		((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(pullToRefresh);
		// Branch order matters. Back, the cover image and the author-only toggle work without
		// login, and every branch after the login check needs a user. The last two branches can be
		// reached only by the send button, the one registered view left, and it sends only
		// non-empty text.
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.rl_back) {
					finish();
				} else if (v == imgLayou) {
					Intent intent = new Intent(TieziDetailActivity.this, ImageShowActivity.class);
					intent.putExtra("category", "04");
					intent.putExtra("id", tiezi.getId());
					startActivity(intent);
				} else if (v == dian_only) {
					PAGE_NUM = 1;
					// The label text also serves as the mode flag. While it reads 只看楼主 the full
					// list is showing, so a tap loads author-only replies and changes the label.
					if (onlySee.getText().equals("只看楼主")) {
						dianOnly();
						onlySee.setText("查看全部");
					} else {
						getPinlun();
						onlySee.setText("只看楼主");
					}
				} else if (MyApplication.getInstance().getUserInfo() == null) {
					showToast("请先登录再进行操作");
				} else if (v == zan) {
					dianZan();
				} else if (v == shoucang) {
					dianFav();
				} else if (v.getId() == R.id.dian_jubao) {
					Intent intent = new Intent(TieziDetailActivity.this, JuBaoActivity.class);
					intent.putExtra("Flag", "1");
					intent.putExtra("topicId", tiezi.getId());
					startActivity(intent);
				} else if (StringUtils.isNotEmpty(pinlunEdit.getEditableText().toString())) {
					sendPinlun();
				} else {
					showToast("评论内容不能为空 ");
				}
			}
		};
		for (View v : new View[] { findViewById(R.id.rl_back), imgLayou, dian_only, zan, shoucang,
				hearderViewLayout.findViewById(R.id.dian_jubao), findViewById(R.id.send) }) {
			v.setOnClickListener(click);
		}
	}

	private void getTiezi() {
		RequestParams params = new RequestParams();
		params.add("id", tiezi.getId() + "");
		showLoad("");
		CoreHttpClient.post("tribe/loadSingleTopic", params, this, 202);
	}

	private void dianOnly() {
		requestStatus = 4;
		RequestParams params = new RequestParams();
		params.add("topicId", tiezi.getId() + "");
		params.add("page", PAGE_NUM + "");
		showLoad("");
		CoreHttpClient.post("tribe/loadCreatorReply", params, this,
				6);
	}

	private void initData() {
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(tiezi.getUserPhoto(), img,
				ImageLoadOptions.getPersonDisPlayOptions());
		ImageLoader.getInstance().displayImage(tiezi.getCover(), bgImg,
				ImageLoadOptions.getDisPlayOptions());
		getTiezi();
	}

	/**
	 * dianZan, dianFav and sendPinlun all pass 103, so requestSuccess tells their replies apart
	 * only by requestStatus.
	 */
	private void dianZan() {
		requestStatus = 2;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("topicId", tiezi.getId() + "");
		showLoad("");
		CoreHttpClient.post("tribe/supportSingleTopic", params, this,
				103);
	}

	private void dianFav() {
		requestStatus = 3;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("id", tiezi.getId() + "");
		showLoad("");
		CoreHttpClient.post("tribe/collectSingleTopic", params, this,
				103);
	}

	private void sendPinlun() {
		requestStatus = 1;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("topicId", tiezi.getId() + "");
		params.add("commentContent", pinlunEdit.getEditableText().toString());
		showLoad("");
		CoreHttpClient.post("tribe/replySingleTopic", params, this,
				103);
	}

	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		dismiss();
		// After a reply is sent, the input is cleared and page 1 of the full list reloads, so the
		// author-only label resets as well.
		if (requestStatus == 1) {
			pinlunEdit.setText("");
			PAGE_NUM = 1;
			getPinlun();
			onlySee.setText("只看楼主");
			Log.d("BuluoDetailActivity", tiezi.getId() + "");
		} else if (requestStatus == 2) {
			// The toggle direction comes from the button label, not from the server reply. From 点赞
			// the count rises by one, for example 5 to 6, and status becomes 1. Otherwise the
			// count drops by one and status becomes 0.
			if (zan.getText().equals("点赞")) {
				zan.setText("已点赞");
				tiezi.setSupportNum(tiezi.getSupportNum() + 1);
				tiezi.setSupportStatus(1);
			} else {
				zan.setText("点赞");
				tiezi.setSupportNum(tiezi.getSupportNum() - 1);
				tiezi.setSupportStatus(0);
			}
			tv_zan.setCompoundDrawables(
					tiezi.getSupportStatus() == 0 ? likeIcon : likedIcon, null,
					null, null);
			tv_zan.setText((tiezi.getSupportStatus() == 0 ? "赞 (" : "已赞(")
					+ tiezi.getSupportNum() + ")");
			showToast(result);
		} else if (requestStatus == 3) {
			if (shoucang.getText().equals("收藏")) {
				shoucang.setText("已收藏");
				tiezi.setCollectStatus(1);
			} else {
				shoucang.setText("收藏");
				tiezi.setCollectStatus(0);
			}
			showToast(result);
		}
	}

	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		dismiss();
		showToast(result);
	}

	private void getPinlun() {
		requestStatus = 0;
		RequestParams params = new RequestParams();
		params.add("topicId", tiezi.getId() + "");
		params.add("page", PAGE_NUM + "");
		showLoad("");
		CoreHttpClient.post("tribe/loadSingleTopicReply", params, this,
				6);
	}

	@Override
	public void onGetPinlunSuccess(BuluoTieziReplayList bean) {
		dismiss();
		super.onGetPinlunSuccess(bean);
		// Page 1 replaces the adapter's list with the returned rows, and later pages are appended.
		// For example, after two pull-ups PAGE_NUM is 3, and page 3's rows are added to the end.
		if (PAGE_NUM == 1) {
			adapter.list = bean.getData().getRows();
			adapter.notifyDataSetChanged();
		} else {
			adapter.list.addAll(bean.getData().getRows());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetPinlunFailed(String result) {
		super.onGetPinlunFailed(result);
		dismiss();
		showToast(result);
	}

	@Override
	public void onGetTieziDetailSuccess(TieziBean result) {
		super.onGetTieziDetailSuccess(result);
		dismiss();
		// Only the support and reply counts are copied from the fresh detail. The header texts set
		// in initView are not refreshed here.
		tiezi.setSupportNum(result.getSupportNum());
		tiezi.setReplyNum(result.getReplyNum());
		getPinlun();
	}

	@Override
	public void onGetTieziDetailFailed(String result) {
		super.onGetTieziDetailFailed(result);
		dismiss();
		showToast(result);
	}

	MyListener pullToRefresh = new MyListener() {

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Pull-up loads the next page of the last requested list: author-only if requestStatus
			// is 4, otherwise the full list. refreshFinish(0) is called right after the request is
			// sent, not when the page arrives.
			PAGE_NUM++;
			if (requestStatus == 4) {
				dianOnly();
			} else {
				getPinlun();
			}
			pullToRefreshLayout.refreshFinish(0);
		}
	};

	/**
	 * Turns a yyyy-MM-dd HH:mm:ss timestamp into time elapsed, using the largest non-zero unit of
	 * days, hours or minutes. For example, 7500 seconds ago gives MM 125, hh 2 and dd 0, so the
	 * result is 2小时前. If parsing fails, ss stays 0 and the result is 0分钟前.
	 */
	public String getTime(String time) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ss = 0;
		try {
			Date now = new Date();
			Date created = sdf.parse(time);
			long millis = now.getTime() - created.getTime();// 得到的是毫秒级
			ss = millis / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int MM = (int) ss / 60;
		int hh = (int) ss / 3600;
		int dd = hh / 24;

		return dd > 0 ? (dd + "天前") : hh > 0 ? (hh + "小时前") : MM + "分钟前";
	}
}
