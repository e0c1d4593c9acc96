/*
 * Shows one wiki entry, looked up by the "id" string from the launching intent, with a header of
 * its details, a paged comment list, and buttons to like, follow, collect, report, share and
 * comment, plus a button that replays loaded comments as floating danmu. Views are built only
 * after the entry request answers in getWikiSuccess, so every click handler and callback that
 * reads baike or the header fields depends on that step having run. Comment posts, follows and
 * collections all answer through requestSuccess, and requestStatus tells them apart. Comment pages
 * either replace or extend the adapter list, depending on PAGE_NUM.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.BuluoTieziReplyAdapter;
import com.peldenia.haveyou.customerview.RoundImageView;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.Baike;
import com.peldenia.haveyou.data.BuLuoTieziReply;
import com.peldenia.haveyou.data.BuluoTieziReplayList;
import com.peldenia.haveyou.data.LiulanBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.AnimationHelper;
import com.peldenia.haveyou.util.DensityUtils;
import com.peldenia.haveyou.util.ImageLoadOptions;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.ScreenUtils;
import com.peldenia.haveyou.util.ShareUtils;
import com.peldenia.haveyou.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class WikiDetailActivity extends BaseActivity {
	private ImageView bgImg;
	private Baike baike;
	private TextView name;
	private TextView time;
	private TextView title;
	private TextView content;
	private TextView liulan;
	private TextView zan;
	private PullableListView list;
	private RoundImageView img;
	private MyHandler handler;
	private BuluoTieziReplyAdapter adapter;
	private View hearderViewLayout;
	private RelativeLayout imgLayou;
	private TextView pic_num;
	private EditText pinlunEdit;
	private LinearLayout headLayout;
	/**
	 * Comment page for the next request. It starts at 1, goes back to 1 after a posted comment,
	 * and grows by one on each pull-up load.
	 */
	private int PAGE_NUM = 1;
	private String id;
	private ShareUtils shareUtil;
	/**
	 * MyHandler turns these what codes into share success, cancel and failure toasts; what 1 is
	 * kept for danmu items.
	 */
	private static final int ACTION_CANCEL = 5;
	private static final int ACTION_COMPLETE = 6;
	private static final int ACTION_ERRO = 7;
	/**
	 * Set before each request so requestSuccess knows which kind answered: 1 is a posted comment,
	 * 2 is a follow or collection, and 0 is set by getPinlun. Only the value from the latest call
	 * counts.
	 */
	private int requestStatus=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buluo_detail);
		// The share SDK is set up here, before any share dialog can be opened from the header.
		ShareSDK.initSDK(this);
		initData();
	}

	/**
	 * Reports one view of the current entry. The session is sent only when a user is logged in, so
	 * anonymous views are still reported; the answer comes back on callback code 17.
	 */
	private void liulan() {
		RequestParams params = new RequestParams();
		if (MyApplication.getInstance().getUserInfo() != null) {
			params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		}
		params.add("wikiId", baike.getId() + "");
		CoreHttpClient.post("wiki/view", params, this, 17);
	}

	/**
	 * The header label shows the view count that came with the entry plus one for this visit, not
	 * a count from the reply: viewNum 41 is shown as 42浏览.
	 */
	@Override
	public void onLiulanSuccess(LiulanBean liulanBean) {
		super.onLiulanSuccess(liulanBean);
		dismiss();
		((TextView) hearderViewLayout.findViewById(R.id.liulan)).setText((baike.getViewNum() + 1) + "浏览");
	}

	@Override
	public void onLiulanFailed(String result) {
		super.onLiulanFailed(result);
		dismiss();
	}

	/**
	 * Read by CreateTanmuThread, where it gates the whole run and each item; cleared when the
	 * screen is destroyed.
	 */
	private boolean flag = true;
	private boolean tanFlag = true;

	/**
	 * Needs baike to be set, so it runs only from getWikiSuccess. It inflates the header once,
	 * fills the field references that initValue and the callbacks use, and wires every button.
	 */
	private void initView() {
		((TextView) findViewById(R.id.ac_title)).setText(baike.getTitle());
		hearderViewLayout = LayoutInflater.from(this).inflate(R.layout.view_baike_detail_head, null);
		img = hearderViewLayout.findViewById(R.id.user_img);
		bgImg = hearderViewLayout.findViewById(R.id.bg_img);
		imgLayou = hearderViewLayout.findViewById(R.id.img_layout);
		name = hearderViewLayout.findViewById(R.id.name);
		time = hearderViewLayout.findViewById(R.id.time);
		liulan = hearderViewLayout.findViewById(R.id.liulan);
		title = hearderViewLayout.findViewById(R.id.title);
		content = hearderViewLayout.findViewById(R.id.content);
		pic_num = hearderViewLayout.findViewById(R.id.pic_num);
		RelativeLayout shareLayout = hearderViewLayout.findViewById(R.id.dian_share);
		shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo() != null) {
					shareUtil.createShareDialog().show();
				} else {
					showToast("请先登录");
				}
			}
		});
		zan = hearderViewLayout.findViewById(R.id.zan);
		// Likes go to the tribe endpoint with topicId set to the entry id. The count and label are
		// then changed locally from the previous status rather than read from the reply.
		zan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				if (MyApplication.getInstance().getUserInfo() == null) {
					Toast.makeText(WikiDetailActivity.this,"请先登录！",Toast.LENGTH_SHORT).show();
				}else {
					RequestParams params = new RequestParams();
					params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
					params.add("topicId", baike.getId()+"");
					showLoad("");
					CoreHttpClient.post("tribe/supportSingleTopic", params,new HttpRequestReturenJson() {
						
						@Override
						public void onSuccess(JSONObject json) {
							dismiss();
							if (json.optString("status").equals("success")) {
								Toast.makeText(WikiDetailActivity.this,json.optString("params"),Toast.LENGTH_SHORT).show();
								// Toggle the local like state and count
								if (baike.getSupportStatus().equals("1")) {
									baike.setSupportStatus("0");
									baike.setSupportNum(baike.getSupportNum()- 1);
								} else {
									baike.setSupportStatus("1");
									baike.setSupportNum(baike.getSupportNum()+ 1);
								}
								// For example, status "0" with 4 likes becomes "1" with 5, and the
								// label reads 已赞 (5).
								if (baike.getSupportStatus().equals("1")) {
									((TextView) v).setText("已赞 ("+ baike.getSupportNum() + ")");
								} else {
									((TextView) v).setText("赞 ("+ baike.getSupportNum() + ")");
								}
							}else {
								Toast.makeText(WikiDetailActivity.this,"操作失败！",Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure() {
							dismiss();
							Toast.makeText(WikiDetailActivity.this,"链接网络失败！",Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		((TextView) hearderViewLayout.findViewById(R.id.pinlun)).setText("评论 (" + baike.getCommentNum() + ")");

		// Created here, before getWikiSuccess passes it to ShareUtils, so the share helper has a
		// handler that can turn its results into toasts.
		handler = new MyHandler();
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		hearderViewLayout.findViewById(R.id.dian_zan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo() != null) {
					dianZan();
				} else {
					startActivity(new Intent(WikiDetailActivity.this, LoginActivity.class));
				}
			}
		});

		findViewById(R.id.tan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new thread, so several taps play their runs side by side and
				// their items interleave on screen.
				new Thread(new CreateTanmuThread()).start();
			}
		});

		hearderViewLayout.findViewById(R.id.dian_fav).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo() != null) {
					dianFav();
				} else {
					showToast("请先登录再进行操作");
				}
			}
		});

		hearderViewLayout.findViewById(R.id.dian_jubao).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo() != null) {
					Intent intent = new Intent(WikiDetailActivity.this, JuBaoActivity.class);
					intent.putExtra("Flag", "3");
					intent.putExtra("wikiId", baike.getId());
					startActivity(intent);
				} else {
					showToast("请先登录再进行操作");
				}

			}
		});

		pinlunEdit = findViewById(R.id.write_pinlun);
		
		// Opens the image viewer for this entry, under category "03".
		imgLayou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(WikiDetailActivity.this,ImageShowActivity.class);
				intent.putExtra("category", "03");
				intent.putExtra("id", baike.getId());
				startActivity(intent);
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo() != null) {
					// An empty comment is rejected locally, so no request is sent.
					if (StringUtils.isNotEmpty(pinlunEdit.getEditableText().toString())) {
						sendPinlun();
					} else {
						showToast("评论内容不能为空 ");
					}
				} else {
					showToast("请先登录再进行操作");
				}
			}
		});
		// The picture area, including its photo count, is shown only when the entry has a cover.
		if (StringUtils.isNotEmpty(baike.getCover())) {
			imgLayou.setVisibility(View.VISIBLE);
		} else {
			imgLayou.setVisibility(View.GONE);
		}
		adapter = new BuluoTieziReplyAdapter(this);
		adapter.setFlag_jump(1);
		list = findViewById(R.id.list);
		headLayout = new LinearLayout(this);
		headLayout.addView(hearderViewLayout);
		// The header goes in before the adapter is set, as the list's first row above the
		// comments.
		list.addHeaderView(headLayout);
		list.setAdapter(adapter);
		((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(pullToRefresh);
	}

	private void initData() {
		id = getIntent().getStringExtra("id");
		getWiki();
	}

	/**
	 * Fetches the entry using the path suffix "03" followed by the id, with no parameters; the
	 * reply is handled by getWikiSuccess.
	 */
	private void getWiki() {
		CoreHttpClient.post("index/getIndexDetail/03" + id, null, this, 217);
	}

	/**
	 * Follows the entry. Status 2 makes requestSuccess show the server's text instead of reloading
	 * comments.
	 */
	private void dianZan() {
		requestStatus= 2;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("wikiId", baike.getId() + "");
		showLoad("");
		CoreHttpClient.post("wiki/attention", params, this, 103);
	}

	/**
	 * Collects the entry. Like dianZan, it uses status 2 and callback code 103, so only the
	 * server's message is shown.
	 */
	private void dianFav() {
		requestStatus= 2;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("wikiId", baike.getId() + "");
		showLoad("");
		CoreHttpClient.post("wiki/collection", params, this, 103);
	}

	/**
	 * Posts the comment box text. Status 1 makes a success clear the box and reload from page one.
	 */
	private void sendPinlun() {
		requestStatus= 1;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("wikiId", baike.getId() + "");
		params.add("commentContent", pinlunEdit.getEditableText().toString());
		showLoad("");
		CoreHttpClient.post("wiki/comment", params, this, 103);
	}
	
	@Override
	public void requestSuccess(String result){
		super.requestSuccess(result);
		dismiss();
		// After a posted comment, page one is fetched again so the new comment appears, and that
		// replaces the whole adapter list.
		if (requestStatus==1) {
			pinlunEdit.setText("");
			PAGE_NUM = 1;
			getPinlun();
		}else {
			showToast(result);
		}
	}
	
	@Override
	public void requestFailed(String result){
		super.requestFailed(result);
		dismiss();
		showToast(result);
	}

	/**
	 * Sets status 0 so that a later requestSuccess does not take this load for a comment post; the
	 * page rows come back on callback code 6.
	 */
	private void getPinlun() {
		requestStatus= 0;
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		showLoad("");
		CoreHttpClient.post("wiki/commentList/" + baike.getId(), params, this, 6);
	}

	/**
	 * Sets baike to the fetched entry, builds the screen on it (the share helper after its
	 * handler), counts the view, then fills the header and loads the first comments.
	 */
	@Override
	public void getWikiSuccess(Baike result) {
		super.getWikiSuccess(result);
		baike = result;
		initView();
		// Has to follow initView, because the handler it gets is created there.
		shareUtil = new ShareUtils(this, handler);
		// Runs after initView, so onLiulanSuccess can find the header's view label.
		liulan();
		initValue();
	}

	private void initValue() {
		name.setText(baike.getNickName());
		time.setText(getTime((baike.getCreateTime())));
		liulan.setText(baike.getViewNum() + "浏览");
		title.setText(baike.getTitle());
		content.setText(baike.getContent());
		pic_num.setText(String.valueOf(baike.getPhotoNum()));
		zan.setText("赞 ("+ baike.getSupportNum() + ")");
		ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
		ImageLoader.getInstance().displayImage(baike.getUserPhoto(), img, ImageLoadOptions.getPersonDisPlayOptions());
		ImageLoader.getInstance().displayImage(baike.getCover(), bgImg, ImageLoadOptions.getDisPlayOptions());
		getPinlun();
	}

	@Override
	public void onGetPinlunSuccess(BuluoTieziReplayList bean) {
		dismiss();
		super.onGetPinlunSuccess(bean);
		// Page 1 replaces the list with the fetched rows. Later pages append, so a pull that loads
		// page 3 adds its rows after those of pages 1 and 2.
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

	MyListener pullToRefresh = new MyListener() {

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// The page number goes up before the request is sent, and the pull is marked finished
			// right away, without waiting for the rows.
			PAGE_NUM++;
			getPinlun();
			pullToRefreshLayout.refreshFinish(0);
		}
	};

	/**
	 * Created on the UI thread in initView, so its messages run there. The danmu thread posts to
	 * it because views may only be changed on that thread.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what == 1: show the comment at index arg1 as a floating danmu item
			if (msg.what == 1) {
				// arg1 is the list index the thread sent, and the row is read when the message is
				// handled.
				final BuLuoTieziReply reply = adapter.list.get(msg.arg1);
				final View view = LayoutInflater.from(WikiDetailActivity.this).inflate(R.layout.item_danmu, null);
				final RoundImageView img = view.findViewById(R.id.img);
				final TextView text = view.findViewById(R.id.text);
				ImageLoader.getInstance().init(ImageLoadOptions.getOptions());
				ImageLoader.getInstance().displayImage(reply.getReplierPhoto(), img, ImageLoadOptions.getPersonDisPlayOptions());
				text.setText(reply.getCommentContent());
				Animation anim = AnimationHelper.createTranslateAnim(WikiDetailActivity.this, ScreenUtils.getScreenHeight(WikiDetailActivity.this) / 2, DensityUtils.dp2px(WikiDetailActivity.this, 48));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Each item is half the screen wide, sits against the right edge and is held 20dp
				// above the bottom.
				params.width = ScreenUtils.getScreenWidth(WikiDetailActivity.this) / 2;
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, 0, 0, DensityUtils.dp2px(WikiDetailActivity.this, 20));
				view.setLayoutParams(params);
				// When its animation ends, each item removes itself from the root layout, so
				// finished items do not pile up.
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						((RelativeLayout) findViewById(R.id.root)).removeView(view);
					}
				});
				view.startAnimation(anim);
				((RelativeLayout) findViewById(R.id.root)).addView(view);
			}
			if (msg.what == ACTION_COMPLETE) {
				showToast("分享成功");
			}
			if (msg.what == ACTION_CANCEL) {
				showToast("分享取消");
			}
			if (msg.what == ACTION_ERRO) {
				showToast("分享失败");
			}
		}
	}

	// Posts every loaded comment to the handler as a danmu, one every 1.2 seconds
	private class CreateTanmuThread implements Runnable {

		@Override
		public void run() {
			// The count is taken once when the run starts, so rows loaded later are not played. A
			// 10-row list takes about 12 seconds.
			int N = adapter.list.size();
			if (flag) {
				// flag is checked before every item, so onDestroy stops a running loop within one
				// pause.
				for (int i = 0; i < N && flag; i++) {
					handler.obtainMessage(1, i, 0).sendToTarget();
					SystemClock.sleep(1200);
				}
			}
		}
	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" time into a rough age measured against the device clock: whole
	 * days if there is at least one, otherwise whole hours, otherwise minutes. For example, 90
	 * minutes ago gives ss 5400, MM 90, hh 1 and dd 0, so the result is 1小时前. A string that cannot
	 * be parsed leaves ss at 0 and gives 0分钟前.
	 */
	public String getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		long ss = 0;
		try {
			ss = (new Date().getTime() - sdf.parse(time).getTime()) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int MM = (int) (ss) / 60;
		int hh = (int) (ss) / 3600;
		int dd = hh / 24;
		return dd > 0 ? dd + "天前" : hh > 0 ? hh + "小时前" : MM + "分钟前";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		flag = false;
	}
}
