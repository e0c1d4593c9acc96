/*
 * Shows a paged list of complaint posts from "complain/getComplain", appending each page to the
 * one list that backs the adapter, and passes a typed search word on to TucaoChaxunActivity.
 * initData must run after initView because it binds the adapter to the list view found there, then
 * requests page 1. Pulling up asks for another page only while PAGE_NUM is below the page total
 * taken from the last reply.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.TucaoAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.Tucao;
import com.peldenia.haveyou.data.TucaoList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class TucaoActivity extends BaseActivity{

	private EditText et_search;
	private ImageView iv_search_btn;
	
	private List<Tucao> data;

	private PullableListView list;
	private TucaoAdapter tAdapter;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Page to request next; in this class it only grows, by one for each accepted load-more pull.
	 */
	private int PAGE_NUM = 1;
	//列表的总页数
	private int total_NUM = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tucao);
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView(){
		list = findViewById(R.id.list);
		refreshLayout = findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		et_search = findViewById(R.id.et_search);
		iv_search_btn = findViewById(R.id.iv_search_btn);
		iv_search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 跳转到搜索页面
				if(!et_search.getText().toString().equals("")){
					// Blank input opens nothing, and the field is cleared before the new screen
					// starts, so coming back shows an empty box.
					Intent it = new Intent(TucaoActivity.this, TucaoChaxunActivity.class);
					it.putExtra("word", et_search.getText().toString());
					et_search.setText("");
					startActivity(it);
				}
			}
		});
	}
	
	private void initData(){
		data = new ArrayList<Tucao>();
		tAdapter = new TucaoAdapter(this);
		tAdapter.setData(data);
		list.setAdapter(tAdapter);
		getTucaoList();
	}
	
	/**
	 * 获取吐槽列表
	 */
	private void getTucaoList(){
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM+"");
		// Without a logged-in user the session id is sent blank, so the null user is never read.
		params.add("sessionId", MyApplication.getInstance().getUserInfo()==null?"":MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("complain/getComplain", params, TucaoActivity.this, 209);
		showLoad("获取吐槽列表中...");
	}
	
	@Override
	public void onGetTucaoListSuccess(TucaoList result) {
		dismiss();
		// Replies append rather than replace, so pages pile up in order, and the stored total
		// decides whether onLoadMore asks again. Example: a total of 3 lets pulls fetch pages 2
		// and 3, after which further pulls only close the footer.
		total_NUM = result.getTotalPage();
		data.addAll(result.getData().getRows());
		tAdapter.notifyDataSetChanged();
	}

	@Override
	public void onGetTucaoListFailed(String result) {
		dismiss();
		showToast(result);
	}

	MyListener pullToRefresh = new MyListener() {
		
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Another page is requested only while pages beyond this one are known to exist.
			if(PAGE_NUM<total_NUM){
				PAGE_NUM++;
				getTucaoList();
			}

			// The pull indicator closes at once, not when the reply arrives, and it also closes
			// when no page is left.
			pullToRefreshLayout.refreshFinish(0);
		}
	};


}
