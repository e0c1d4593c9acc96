/*
 * Shows the signed-in user's fans as a paged, pull-to-load list and lets each row follow a fan.
 * onCreate sends the page-1 request before initView builds the adapter. Each load-more gesture
 * raises PAGE_NUM and requests the next page, and onGetFanListSuccess replaces the adapter's list
 * for page 1 and appends for later pages. The adapter reports a follow tap by sending handler
 * message 1 with the user name, which guanzhu turns into a follow request whose result is shown as
 * a toast.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.FanListAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.FanList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;

/**
 * 粉丝列表
 */
public class FanListActivity extends BaseActivity implements View.OnClickListener {
	private FanListAdapter adapter;
	private ImageView imgBack;
	private RelativeLayout rl_back;
	private TextView tvListName;
	private PullableListView list;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Page to request next; it starts at 1 and only grows, so the first-page branch in
	 * onGetFanListSuccess is taken only for the initial load.
	 */
	private int PAGE_NUM = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);
		// getFanList reads the session id from getUserInfo(), so the request is only sent when a
		// user is present. Otherwise only a toast is shown.
		if (MyApplication.getInstance().getUserInfo() != null) {
			getFanList();
		} else {
			showToast("请检查是否登录");
		}
		initView();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 comes from FanListAdapter, which receives this handler in initView; obj
			// must be a String user name or the cast throws.
			case 1:
				String name = (String) msg.obj;
				guanzhu(name);
				break;
			}
		};
	};
	/**
	 * Posts the follow request with the target name and the current session id, so getUserInfo()
	 * must be non-null here; the loading indicator shown here is dismissed by either result hook.
	 */
	protected void guanzhu(String name) {
		RequestParams params = new RequestParams();
		params.add("uname", name);
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		showLoad("");
		CoreHttpClient.post("userInfo/attentionUser", params, this, 16);
	}
	public void onGuanzhuSuccess(String message) {
		super.onGuanzhuSuccess(message);
		dismiss();
		showToast(message);
	}

	public void onGuanzhuFailed(String result) {
		super.onGuanzhuFailed(result);
		dismiss();
		showToast(result);
	}
	private void getFanList() {
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM+ "");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		showLoad("");
		CoreHttpClient.post("userInfo/loadSelfFansList", params, this, 302);
	}
	private void initView() {
		rl_back = findViewById(R.id.rl_back);
		tvListName = findViewById(R.id.tv_name);
		list = findViewById(R.id.list);
		refreshLayout = findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		adapter = new FanListAdapter(FanListActivity.this, handler);
		list.setAdapter(adapter);
		rl_back.setOnClickListener(this);
	}

	// //////////////// 回调 ////////////////////
	MyListener pullToRefresh = new MyListener() {
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			if (MyApplication.getInstance().getUserInfo() != null) {
				PAGE_NUM++;
				getFanList();
			}
			// The pull indicator is finished right after the request is sent, not when the page
			// arrives; without a signed-in user the page number stays put and nothing is
			// requested.
			pullToRefreshLayout.refreshFinish(0);
		}
	};
	public void onGetFanListSuccess(FanList result) {
		super.onGetFanListSuccess(result);
		dismiss();
		// An empty rows list leaves the adapter untouched. Example: page 1 with 20 rows sets the
		// list to those 20, page 2 with 5 rows makes it 25, and an empty page 3 changes nothing.
		if (result != null) {
			if (result.getData().getRows().size() != 0) {
				if (PAGE_NUM == 1) {
					adapter.list = result.getData().getRows();
					adapter.notifyDataSetChanged();
				} else {
					adapter.list.addAll(result.getData().getRows());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void onGetFanListFailed(String result) {
		super.onGetFanListFailed(result);
		dismiss();
		showToast(result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}

	}
}
