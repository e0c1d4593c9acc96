/*
 * Shows the users the signed-in user follows as a paged, pull-to-load list, with a per-row action
 * that sends a follow request for that user and removes the row on success. Loaded pages go into
 * the RDataContext follow data, replacing it for page 1 and appending afterwards, and the adapter
 * is then pointed at what RDataContext returns. The row position travels from the adapter through
 * the handler message into the pos field, which onGuanzhuSuccess reads, so pos holds only the most
 * recent message's position.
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
import com.peldenia.haveyou.adapter.FollowAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.FollowList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.util.MyApplication;

/**
 * 关注列表
 */
public class FollowListActivity extends BaseActivity implements View.OnClickListener {
	private FollowAdapter adapter;
	private ImageView imgBack;
	private RelativeLayout rl_back;
	private TextView tvListName;
	private PullableListView list;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Next page to request; the load-more listener increments it before each further request.
	 */
	private int PAGE_NUM = 1;
	/**
	 * Row index taken from the latest message-1 payload and used by onGuanzhuSuccess to drop that
	 * row.
	 */
	private int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);
		if (MyApplication.getInstance().getUserInfo() != null) {
			getFollowList();
		} else {
			showToast("请检查是否登录");
		}
		initView();
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 消息内容为 "用户名##位置"
				String result = (String) msg.obj;
				// Example: "name##3" splits into {"name", "3"}, so pos becomes 3 and the request
				// goes out for "name"; a payload without "##" has no parts[1] and throws.
				String[] parts=result.split("##");
				pos=Integer.parseInt(parts[1]);
				guanzhu(parts[0]);
				break;
			}
		};
	};
	protected void guanzhu(String name) {
		RequestParams params = new RequestParams();
		params.add("uname", name);
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("userInfo/attentionUser", params, this, 16);
	}
	public void onGuanzhuSuccess(String message) {
		super.onGuanzhuSuccess(message);
		dismiss();
		showToast(message);
		if(adapter!=null){
        	// Removing by int index drops the row at position pos, so pos must still match the
        	// tapped row when the response arrives.
        	adapter.list.remove(pos);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGuanzhuFailed(String result) {
		super.onGuanzhuFailed(result);
		dismiss();
		showToast(result);
	}
	private void initView() {
		rl_back = findViewById(R.id.rl_back);
		tvListName = findViewById(R.id.tv_list_name);
		list = findViewById(R.id.list);
		refreshLayout = findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		adapter = new FollowAdapter(FollowListActivity.this,handler);
		list.setAdapter(adapter);
		tvListName.setText("关注列表");
		rl_back.setOnClickListener(this);
	}

	private void getFollowList() {
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM+"");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		showLoad("");
		CoreHttpClient.post("userInfo/loadSelfAttentionList", params, this, 303);
	}

	// //////////////// 回调 ////////////////////
	MyListener pullToRefresh = new MyListener() {
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			if (MyApplication.getInstance().getUserInfo() != null) {
				PAGE_NUM++;
				getFollowList();
			}
			pullToRefreshLayout.refreshFinish(0);
		}
	};
	

	public void onGetFollowListSuccess(FollowList result) {
		super.onGetFollowListSuccess(result);
		dismiss();
		if (result != null && result.getData() != null) {
			if (result.getData().getRows().size() != 0) {
				if (PAGE_NUM == 1) {
				     RDataContext.getInstance().setFollowData(result.getData().getRows());
				     
				} else {
				     RDataContext.getInstance().addFollowArray(result.getData().getRows());
				}
				// The adapter is pointed at the list RDataContext returns after the update, so for
				// later pages it shows every row gathered so far.
				adapter.list = RDataContext.getInstance().getFollowData();
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void onGetFollowListFailed(String result) {
		super.onGetFollowListFailed(result);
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
