/*
 * Shows a pull-to-refresh list of wiki entries with two tabs: a left tab that pages through the
 * most-supported, most-commented, latest or awaiting-writing lists, and a right tab with the
 * signed-in user's own entries. Each list request goes through CoreHttpClient, and the answer
 * comes back through the overridden BaseActivity callbacks, which replace or extend the adapter
 * data depending on PAGE_NUM. The fields requestStatus, PAGE_NUM, clickIndex and myBaike are
 * shared by the click handlers, the refresh listener and the callbacks, and together they decide
 * which request a pull repeats. When the server answers with code 40002, the activity logs in
 * again using the stored phone number and password.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.BaikeAdapter;
import com.peldenia.haveyou.adapter.MyBaikeAdapter;
import com.peldenia.haveyou.adapter.WaitWriteAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.MaxBaiKeList;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.data.WaitWriteList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;

import java.util.ArrayList;

public class BaiKeActivity extends BaseActivity {

	private PullableListView list;
	private RadioButton maxZAN, maxComment, maxNew, maxWirte;
	private LinearLayout headLayout;
	private View leftView;
	private BaikeAdapter adapter;
	private LinearLayout leftLayout, rightLayout;
	private WaitWriteAdapter waitAdapter;
	private MyBaikeAdapter myBaiKeAdapter;
	/**
	 * Page number sent with every paged list request. It is reset to 1 when the category changes
	 * or on a refresh, and the load-more listener increments it.
	 */
	private int PAGE_NUM = 1;
	/**
	 * Current list: 1 most supported, 2 most commented, 3 latest, 4 awaiting writing, 5 the user's
	 * own entries. The refresh listener uses it to pick which request to repeat.
	 */
	private int requestStatus = 1;
	/**
	 * Set to 1 by del and to -1 by the favourite and share actions, so requestSuccess reloads the
	 * own-entries list only after a delete.
	 */
	private int optStatus = -1;
	/**
	 * 1 when the left tab is selected and 2 for the right tab. Together with myBaike == 11, it
	 * lets load-more and refresh reach getMyBaike.
	 */
	private int clickIndex = 1;
	private int myBaike;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baike_main);
		initView();
	}

	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		dismiss();
		// After a delete, the user's entries are fetched again so the removed row disappears.
		if (optStatus == 1) {
			PAGE_NUM = 1;
			getMyBaike();
		}
		showToast(result);
	}

	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		dismiss();
		// 40002 is handled by logging in again with the credentials saved in shared preferences.
		// Other failure codes only hide the loading indicator.
		if (result.equals("40002")) {
			String tel = SPUtils.getShareString(this, "Tel");
			String pass = SPUtils.getShareString(this, "password");
			reLogin(tel, pass);
		}
	}

	private void dianFav(String id) {
		optStatus = -1;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		params.add("wikiId", id);
		showLoad("");
		CoreHttpClient.post("wiki/collection", params, this, 103);
	}

	private void dianShare(String id) {
		optStatus = -1;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		params.add("wikiId", id);
		// The share destination is always sent as "qq".
		params.add("destination", "qq");
		showLoad("");
		CoreHttpClient.post("wiki/share", params, this, 103);
	}

	private void del(String id) {
		optStatus = 1;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		showLoad("");
		// The entry id goes in the URL path, not in the parameters.
		CoreHttpClient.post("wiki/delete/" + id, params, this, 103);
	}

	private void initView() {
		leftView = LayoutInflater.from(this).inflate(
				R.layout.view_baike_list_head, null);
		maxZAN = leftView.findViewById(R.id.max_zan);
		maxComment = leftView.findViewById(R.id.max_comment);
		maxNew = leftView.findViewById(R.id.max_fabu);
		maxWirte = leftView.findViewById(R.id.max_write);
		leftLayout = findViewById(R.id.left_layout);
		rightLayout = findViewById(R.id.right_layout);
		leftView.findViewById(R.id.rl_search).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		findViewById(R.id.rl_add).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo() != null) {
					Intent intent = new Intent(BaiKeActivity.this,
							BaikeCreateActiivty.class);
					intent.putExtra("from", "发布百科");
					startActivity(intent);
				} else {
					startActivity(new Intent(BaiKeActivity.this,
							LoginActivity.class));
				}

			}
		});
		leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickIndex = 1;
				myBaike = 0;
				// Returning to the left tab takes the list type from whichever radio button is
				// checked, without sending a new request, and only puts the matching adapter back.
				// Setting myBaike to 0 stops load-more from fetching own entries while this tab is
				// shown.
				requestStatus = maxZAN.isChecked() ? 1 : maxComment.isChecked() ? 2 : maxNew.isChecked() ? 3 : 4;
				findViewById(R.id.left_viwe).setVisibility(View.VISIBLE);
				findViewById(R.id.right_viwe).setVisibility(View.INVISIBLE);
				headLayout.setVisibility(View.VISIBLE);
				if (requestStatus == 4) {
					list.setAdapter(waitAdapter);
				} else {
					list.setAdapter(adapter);
				}

			}
		});
		rightLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickIndex = 2;
				findViewById(R.id.right_viwe).setVisibility(View.VISIBLE);
				findViewById(R.id.left_viwe).setVisibility(View.INVISIBLE);
				headLayout.setVisibility(View.GONE);
				// A signed-out user gets an empty own-entries list instead of a request, because
				// getMyBaike reads the session id from the user info.
				if (MyApplication.getInstance().getUserInfo() != null) {
					myBaike = 11;
					getMyBaike();
				} else {
					requestStatus = 5;
					myBaiKeAdapter.list = new ArrayList<>();
					myBaiKeAdapter.notifyDataSetChanged();
					list.setAdapter(myBaiKeAdapter);
				}

			}
		});
		maxZAN.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getZanBaike();
			}
		});
		maxComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getCommentBaike();

			}
		});
		maxNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getFabuBaike();
			}
		});
		maxWirte.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getWait();
			}
		});
		list = findViewById(R.id.list);
		adapter = new BaikeAdapter(this);
		waitAdapter = new WaitWriteAdapter(this);
		headLayout = leftView.findViewById(R.id.rt_layout);
		myBaiKeAdapter = new MyBaikeAdapter(this, mhandler);
		// The header is added before the first setAdapter call. On older Android versions,
		// ListView rejects headers that are added after an adapter is set.
		list.addHeaderView(leftView);
		list.setAdapter(adapter);
		((PullToRefreshLayout) findViewById(R.id.refresh_view))
				.setOnRefreshListener(pullToRefresh);
		maxZAN.setChecked(true);
		// requestStatus already starts at 1, so this first request asks for page 1 with no reset
		// needed.
		getZanBaike();

	}

	// Item actions from MyBaikeAdapter: 1 = favourite, 2 = share, 3 = delete
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dianFav(msg.obj + "");
				break;
			case 2:
				dianShare(msg.obj + "");
				break;
			case 3:
				del(msg.obj + "");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getZanBaike() {
		// Switching from another category resets paging. For example, with status 2 and PAGE_NUM
		// 3, tapping this button sets status 1 and requests page 1. Repeating the same category
		// keeps PAGE_NUM, which lets load-more ask for the next page.
		if (requestStatus != 1) {
			PAGE_NUM = 1;
			requestStatus = 1;
		}

		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		// Unlike the other list requests, this one shows no loading indicator, although the
		// success callback still calls dismiss.
		CoreHttpClient.post("wiki/maxSupport", params, this, 104);
	}

	private void getWait() {
		if (requestStatus != 4) {
			PAGE_NUM = 1;
			requestStatus = 4;
		}

		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		showLoad("");
		CoreHttpClient.post("wiki/titleList", params, this, 105);
	}

	@Override
	public void onGetWaitSuccess(WaitWriteList bean) {
		super.onGetWaitSuccess(bean);
		dismiss();
		// On page 1 the rows replace the adapter data and the wait adapter is set again. Later
		// pages are appended, so they must arrive after page 1 has set the list.
		if (PAGE_NUM == 1) {
			list.setAdapter(waitAdapter);
			waitAdapter.list = bean.getData().getRows();
			waitAdapter.notifyDataSetChanged();
		} else {
			waitAdapter.list.addAll(bean.getData().getRows());
			waitAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetWaitFailed(String result) {
		super.onGetWaitFailed(result);
		dismiss();
	}

	private void getCommentBaike() {
		if (requestStatus != 2) {
			PAGE_NUM = 1;
			requestStatus = 2;
		}

		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		showLoad("");
		CoreHttpClient.post("wiki/maxComment", params, this, 104);
	}

	private void getFabuBaike() {
		if (requestStatus != 3) {
			PAGE_NUM = 1;
			requestStatus = 3;
		}

		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		showLoad("");
		CoreHttpClient.post("wiki/lastWiki", params, this, 104);
	}

	/**
	 * No page parameter is sent, so every call returns the full own-entries list. The success
	 * handler replaces that list rather than appending to it.
	 */
	private void getMyBaike() {
		requestStatus = 5;
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		showLoad("");
		CoreHttpClient.post("wiki/getMyWiki", params, this, 104);
	}

	@Override
	public void onGetBaiKeSuccess(MaxBaiKeList bean) {
		dismiss();
		// Own entries always replace the current list. For the paged lists, PAGE_NUM 1 swaps the
		// adapter in and replaces its rows, and a higher page appends them. For example, a
		// load-more that moves PAGE_NUM from 1 to 2 adds the second page below the first.
		if (requestStatus == 5) {
			list.setAdapter(myBaiKeAdapter);
			myBaiKeAdapter.list = bean.getData().getRows();
			myBaiKeAdapter.notifyDataSetChanged();
		} else {
			if (PAGE_NUM == 1) {
				list.setAdapter(adapter);
				adapter.list = bean.getData().getRows();
				adapter.notifyDataSetChanged();
			} else {
				adapter.list.addAll(bean.getData().getRows());
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onGetBaiKeFailed(String result) {
		dismiss();
		if (result.equals("40002")) {
			String tel = SPUtils.getShareString(this, "Tel");
			String pass = SPUtils.getShareString(this, "password");
			reLogin(tel, pass);
		}
	}

	private void reLogin(String tel, String pass) {
		RequestParams params = new RequestParams();
		params.add("tel", tel);
		params.add("password", pass);
		// loginWay is always sent as "1" for this phone-and-password login.
		params.add("loginWay", "1");
		CoreHttpClient.post("usr/login", params, this, 101);
	}

	@Override
	public void onLoginSuccess(UserInfo bean) {
		Gson gson = new Gson();
		// The new session is saved three ways: as JSON under "user_info", as the "is_login" flag,
		// and on the in-memory user field. Later requests read the session id from that field.
		MyApplication.getInstance().setStringValue("user_info",
				gson.toJson(bean));
		MyApplication.getInstance().setBooleanValue("is_login", true);
		MyApplication.getInstance().user = bean;
	}

	MyListener pullToRefresh = new MyListener() {

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// The page is incremented before the request is dispatched, so getters that keep their
			// category send the next page. For example, in status 3 with PAGE_NUM 2, the listener
			// posts page 3 to lastWiki.
			PAGE_NUM++;
			if (requestStatus == 1) {
				getZanBaike();
			} else if (requestStatus == 2) {
				getCommentBaike();
			} else if (requestStatus == 3) {
				getFabuBaike();
			} else if (requestStatus == 4) {
				getWait();
			} else if (myBaike == 11 && clickIndex == 2) {
				getMyBaike();
			}
			// The pull indicator is closed as soon as the request is sent, without waiting for the
			// response.
			pullToRefreshLayout
					.refreshFinish(0);

		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// A refresh always reloads from page 1 of the current list. The success callbacks then
			// replace the rows rather than append them.
			PAGE_NUM = 1;
			if (requestStatus == 1) {
				getZanBaike();
			} else if (requestStatus == 2) {
				getCommentBaike();
			} else if (requestStatus == 3) {
				getFabuBaike();
			} else if (requestStatus == 4) {
				getWait();
			} else if (myBaike == 11 && clickIndex == 2) {
				getMyBaike();
			}
			pullToRefreshLayout.refreshFinish(0);
		}
	};
}
