/*
 * Lists the tribes the signed-in user belongs to, with pull-up paging, and opens BuluoListActivity
 * for a tapped tribe. The first page is requested with only the session id, and later pages add a
 * "page" number, both to "userInfo/getMyTribe". `refresh` decides whether the next successful
 * reply replaces the shown rows or is appended to them. `total_NUM` from each reply caps how far
 * load-more can go. onResume resets to page one, so returning to this screen reloads the list from
 * the start.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.CommunityAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.Buluo;
import com.peldenia.haveyou.data.BuluoList;
import com.peldenia.haveyou.data.BuluoListBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CommunityActivity extends BaseActivity{

	private ImageView iv_back;
	private RelativeLayout rl_back;
	private PullableListView list;
	private List<Buluo> data;
	private CommunityAdapter cAdapter;
	private PullToRefreshLayout refreshLayout;

	private int PAGE_NUM = 1;
	/**
	 * Zero until the first reply arrives, so load-more does nothing before then.
	 */
	private int total_NUM = 0;
	/**
	 * True makes the next reply replace `data`; false makes it append.
	 */
	private boolean refresh ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset so paging restarts from page one; `refresh` is set true so the reply replaces
		// rather than extends the list.
		PAGE_NUM = 1;
		if(MyApplication.getInstance().getUserInfo() != null){
			getCommunity();
		}else{
			showToast("请检查是否登录");
		}
		refresh = true;
	}
	private void initView() {
		list = findViewById(R.id.list);
		refreshLayout = findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		rl_back = findViewById(R.id.rl_back);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CommunityActivity.this,BuluoListActivity.class);
				// The tapped tribe is passed through the shared MyApplication field rather than
				// intent extras; `position` indexes `data`, the same list the adapter shows.
				MyApplication.getInstance().buluo=data.get(position);
				startActivity(intent);
			}
		});
		
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	private void initData() {
		data=new ArrayList<Buluo>();
		cAdapter = new CommunityAdapter(CommunityActivity.this);
		cAdapter.setData(data);
		list.setAdapter(cAdapter);
		if(MyApplication.getInstance().getUserInfo() != null){
			getCommunity();
		}else{
			showToast("请检查是否登录");
		}
	}

	/**
	 * Sends no page number; the reply is handled by onGetSheQunSuccess under the current `refresh`
	 * value.
	 */
	private void getCommunity() {
		RequestParams params = new RequestParams();
		params.put("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("userInfo/getMyTribe", params, CommunityActivity.this,
				200);

		Log.d("CommunityActivity", "userInfo/getMyTribe");
	}

	private void getCommunityMore() {
		RequestParams params = new RequestParams();
		params.put("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.put("page", PAGE_NUM);
		CoreHttpClient.post("userInfo/getMyTribe", params, CommunityActivity.this,
				200);

		Log.d("CommunityActivity", "userInfo/getMyTribe");
	}
	/**
	 * Example: total pages 3 with page 1 shown; one pull-up sets page 2 and refresh false, so that
	 * reply's rows are added below the first page's.
	 */
	@Override
	public void onGetSheQunSuccess(BuluoList result) {
		super.onGetSheQunSuccess(result);
		dismiss();
		BuluoListBean listBean = result.getData();
		// Updated from every reply, including appended pages.
		total_NUM = result.getTotalPage();
		if (refresh) {
			data.clear();
			data.addAll(listBean.getRows());
			cAdapter.notifyDataSetChanged();
		}else {
			data.addAll(listBean.getRows());
			cAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetSheQunFailed(String result) {
		super.onGetSheQunFailed(result);
		dismiss();
		showToast(result);
	}
	
	MyListener pullToRefresh = new MyListener(){

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// More pages are only requested while the server reported pages beyond this one.
			if (PAGE_NUM < total_NUM) {
				PAGE_NUM ++;
				// further pages are appended to the list
				refresh = false;
				getCommunityMore();
			}
			// Called right away whether or not a request was sent, so the pull indicator closes
			// without waiting for the reply.
			pullToRefreshLayout.refreshFinish(0);
		}
	};
}
