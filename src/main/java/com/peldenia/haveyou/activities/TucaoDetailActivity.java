/*
 * Shows one complaint read from the application object: a header built from it, and below it one
 * list that swaps between two adapters, comments and likes. Each tab keeps its own row list and
 * page number. onCreate fetches comment page 1, the first visit to the like tab fetches like page
 * 1, and pulling up fetches the next page of whichever tab showZan names. Each reply is appended
 * to its list. Sending a comment needs a logged-in user; the new comment is put first and the
 * header count is raised locally.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.PinglunTucaoBean;
import com.peldenia.haveyou.data.Tucao;
import com.peldenia.haveyou.data.TucaoPinlunList;
import com.peldenia.haveyou.data.TucaoZan;
import com.peldenia.haveyou.data.TucaoZanList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.BitmapUtilsHelp;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;
import com.peldenia.haveyou.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The complaint held by MyApplication.tucao: its text, then its comments or its likes (two tabs,
 * each paged by pulling up), and a box to comment on it.
 */
public class TucaoDetailActivity extends BaseActivity implements View.OnClickListener {
	private Tucao tucao;
	private PullableListView list;
	private ImageView iv_pinlun_frame;
	private TextView tv_pinlunnum;
	private EditText et_pinlun;
	/**
	 * Both adapters read the lists below; swapping adapters on the one list view switches tabs
	 * without losing either tab's rows.
	 */
	private RowAdapter pAdapter = new RowAdapter(false), zAdapter = new RowAdapter(true);
	private List<PinglunTucaoBean> pinluns = new ArrayList<PinglunTucaoBean>();
	private List<TucaoZan> zans = new ArrayList<TucaoZan>();
	/**
	 * Pages start at 1 and are raised before each load-more request; pinlunNum mirrors the
	 * header's comment count, so a sent comment can bump it.
	 */
	private int pinlunPage = 1, zanPage = 1, pinlunNum;
	/**
	 * True while the like tab is shown; it sends load-more to the like pages.
	 */
	private boolean showZan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tucao_detail);
		// Read once; MyApplication.tucao must be set before this screen starts, since initView
		// reads it at once.
		tucao = MyApplication.getInstance().tucao;
		initView();
		getPinglun();
	}

	private void initView() {
		// Inflated without a parent and made the list's header view, so it scrolls with the rows
		// of either tab.
		View head = LayoutInflater.from(this).inflate(R.layout.activity_tucao_detail_head, null);
		((TextView) head.findViewById(R.id.tv_title)).setText(tucao.getTitle());
		((TextView) head.findViewById(R.id.tv_type)).setText(tucao.getComplainType() == 1 ? "正反面吐槽" : "普通吐槽");
		((TextView) head.findViewById(R.id.tv_time)).setText(StringUtils.formateDate3(tucao.getCreateTime()));
		((TextView) head.findViewById(R.id.tv_content)).setText(tucao.getContent());
		ImageView iv_cover = head.findViewById(R.id.iv_cover);
		// An empty cover hides the image view instead of showing the default image.
		if (StringUtils.isNotEmpty(tucao.getCover())) {
			BitmapUtilsHelp.getImage(this, R.drawable.default_img).display(iv_cover, tucao.getCover());
		} else {
			iv_cover.setVisibility(View.GONE);
		}
		// Seeded from the complaint's own count; after that it changes only when this screen sends
		// a comment.
		pinlunNum = tucao.getCommentNum();
		tv_pinlunnum = head.findViewById(R.id.tv_pinlunnum);
		tv_pinlunnum.setText(pinlunNum + "");
		((TextView) head.findViewById(R.id.tv_zannum)).setText(tucao.getSupportNum() + "");
		iv_pinlun_frame = head.findViewById(R.id.iv_pinlun_frame);
		head.findViewById(R.id.rl_pinglun).setOnClickListener(this);
		head.findViewById(R.id.rl_zan).setOnClickListener(this);
		list = findViewById(R.id.list);
		// The header is added before the first setAdapter, which older ListView versions require,
		// and it stays when the adapter is swapped.
		list.addHeaderView(head);
		list.setAdapter(pAdapter);
		((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(new MyListener() {
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if (showZan) {
					zanPage++;
					getZan();
				} else {
					pinlunPage++;
					getPinglun();
				}
				// The pull indicator ends at once; the loading dialog shown by the request covers
				// the wait for the page.
				pullToRefreshLayout.loadmoreFinish(0);
			}
		});
		et_pinlun = findViewById(R.id.et_pinlun);
		findViewById(R.id.tv_send).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_pinglun:
			showPinglun();
			break;
		case R.id.rl_zan:
			showZan = true;
			// divider2 marks the like tab as active; showPinglun sets divider back for comments.
			iv_pinlun_frame.setImageResource(R.drawable.divider2);
			list.setAdapter(zAdapter);
			// The likes are asked for on the first visit of the tab.
			if (zans.isEmpty()) {
				getZan();
			}
			break;
		case R.id.tv_send:
			String content = et_pinlun.getText().toString().trim();
			// Login is checked before content, so a logged-out user gets the login toast even with
			// an empty box.
			if (MyApplication.getInstance().getUserInfo() == null) {
				showToast("请先登录再进行操作");
			} else if (!StringUtils.isNotEmpty(content)) {
				showToast("请填写评论内容");
			} else {
				pinglun(content);
			}
			break;
		}
	}

	private void showPinglun() {
		showZan = false;
		iv_pinlun_frame.setImageResource(R.drawable.divider);
		// Setting the adapter again redraws its rows from pinluns, so rows added since then show
		// without a separate notifyDataSetChanged.
		list.setAdapter(pAdapter);
	}

	/**
	 * Posts the current pinlunPage under request code 212; no session is sent, so it also runs for
	 * a logged-out user.
	 */
	private void getPinglun() {
		RequestParams params = new RequestParams();
		params.add("complainId", tucao.getId() + "");
		params.add("page", pinlunPage + "");
		showLoad("");
		CoreHttpClient.post("complain/commentList", params, this, 212);
	}

	/**
	 * Same as getPinglun for the like tab, using zanPage and request code 213.
	 */
	private void getZan() {
		RequestParams params = new RequestParams();
		params.add("complainId", tucao.getId() + "");
		params.add("page", zanPage + "");
		showLoad("");
		CoreHttpClient.post("complain/supportList", params, this, 213);
	}

	/**
	 * Reached only from tv_send after the login check, since it reads the session of the logged-in
	 * user.
	 */
	private void pinglun(String content) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("complainId", tucao.getId() + "");
		params.add("content", content);
		showLoad("评论发送中...");
		CoreHttpClient.post("complain/comment", params, this, 214);
	}

	@Override
	public void getTucaoPinglunSuccess(TucaoPinlunList result) {
		super.getTucaoPinglunSuccess(result);
		dismiss();
		// Rows are appended, so each page lands below the ones that came before it.
		pinluns.addAll(result.getData().getRows());
		pAdapter.notifyDataSetChanged();
	}

	@Override
	public void getTucaoPinglunFailed(String result) {
		super.getTucaoPinglunFailed(result);
		dismiss();
		showToast(result);
	}

	@Override
	public void getTucaoZanSuccess(TucaoZanList result) {
		super.getTucaoZanSuccess(result);
		dismiss();
		// Like rows are appended in the same way, below earlier pages.
		zans.addAll(result.getData().getRows());
		zAdapter.notifyDataSetChanged();
	}

	@Override
	public void getTucaoZanFailed(String result) {
		super.getTucaoZanFailed(result);
		dismiss();
		showToast(result);
	}

	/**
	 * The new comment goes to the top of the comment tab, which is shown.
	 */
	@Override
	public void pinglunTucaoSuccess(PinglunTucaoBean result) {
		super.pinglunTucaoSuccess(result);
		dismiss();
		showToast("评论成功");
		et_pinlun.setText("");
		pinluns.add(0, result);
		// The count is raised locally, without fetching the list again; for example, 12 in the
		// header becomes 13.
		tv_pinlunnum.setText(++pinlunNum + "");
		// Switches to the comment tab if the like tab was open, and redraws it with the new row at
		// the top.
		showPinglun();
	}

	@Override
	public void pinglunTucaoFailed(String result) {
		super.pinglunTucaoFailed(result);
		dismiss();
		showToast(result);
	}

	/**
	 * Rows of the comment tab (item_pinlun2, with 举报) or of the like tab (item_zan2).
	 */
	private class RowAdapter extends BaseAdapter {
		/**
		 * Fixed per instance: true reads zans with item_zan2, false reads pinluns with
		 * item_pinlun2.
		 */
		private final boolean zan;

		RowAdapter(boolean zan) {
			this.zan = zan;
		}

		@Override
		public int getCount() {
			return zan ? zans.size() : pinluns.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from the lists, so no item or id is exposed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// setAdapter clears the list's recycled views, so a reused view here has this
			// adapter's layout.
			if (v == null)
				v = LayoutInflater.from(TucaoDetailActivity.this).inflate(
						zan ? R.layout.item_zan2 : R.layout.item_pinlun2, null);
			ImageView iv_head = ViewHolder.get(v, R.id.iv_head);
			TextView tv_name = ViewHolder.get(v, R.id.tv_name);
			TextView tv_time = ViewHolder.get(v, R.id.tv_time);
			// Both tabs use one helper built with unadd_head as its default image.
			BitmapUtilsHelp head = BitmapUtilsHelp.getImage(TucaoDetailActivity.this, R.drawable.unadd_head);
			if (zan) {
				// position counts from the first row after the header, so it indexes zans
				// directly.
				TucaoZan z = zans.get(position);
				head.display(iv_head, z.getSupportorTxUrl());
				tv_name.setText(z.getSupportorNickname());
				tv_time.setText(StringUtils.formateDate3(z.getSupportTime()));
				return v;
			}
			final PinglunTucaoBean p = pinluns.get(position);
			head.display(iv_head, p.getUserPhoto());
			tv_name.setText(p.getNickname());
			tv_time.setText(StringUtils.formateDate3(p.getCreateTime()));
			((TextView) ViewHolder.get(v, R.id.tv_content)).setText(p.getContent());
			// A listener is set on every bind, replacing the one a recycled view carried, so a tap
			// reports the comment shown now.
			ViewHolder.get(v, R.id.tv_jubao).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the comment (JuBaoActivity's Flag "5").
					if (MyApplication.getInstance().getUserInfo() != null) {
						Intent it = new Intent(TucaoDetailActivity.this, JuBaoActivity.class);
						it.putExtra("Flag", "5");
						it.putExtra("commentId", p.getId());
						startActivity(it);
					} else {
						showToast("请登录后再试");
					}
				}
			});
			return v;
		}
	}
}
