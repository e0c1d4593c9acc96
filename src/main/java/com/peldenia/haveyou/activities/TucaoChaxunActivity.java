/*
 * Searches complaint posts. The word passed in the "word" extra is searched once on start and
 * shown in the box, and later button presses search again with the typed text. Each reply replaces
 * the whole list, so only the latest search's rows are shown and nothing is paged.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.TucaoAdapter;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.Tucao;
import com.peldenia.haveyou.data.TucaoList;
import com.peldenia.haveyou.http.CoreHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 吐槽搜索
 */
public class TucaoChaxunActivity extends BaseActivity{

	private EditText et_search;
	private ImageView iv_search_btn;

	private PullableListView pullView;
	private TucaoAdapter tAdapter;

	private List<Tucao> data;
	/**
	 * Guards the search taken from the intent, so it runs only on the first initView pass.
	 */
	private boolean search = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tucao_chaxu);
		initView();
		initData();
	}

	private void initView(){
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		pullView = findViewById(R.id.list);
		et_search = findViewById(R.id.et_search);
		iv_search_btn = findViewById(R.id.iv_search_btn);
		if(search){
			getTucaoList(getIntent().getStringExtra("word"));
			et_search.setText(getIntent().getStringExtra("word"));
			
			search = false;
		}
		iv_search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!et_search.getText().toString().equals("")){
					getTucaoList(et_search.getText().toString());
				}
			}
		});
	}
	
	private void initData(){
		data = new ArrayList<Tucao>();
		tAdapter = new TucaoAdapter(this);
		tAdapter.setData(data);
		pullView.setAdapter(tAdapter);
	}
	
	/**
	 * 获取吐槽列表
	 */
	private void getTucaoList(String word){
		RequestParams params = new RequestParams();
		// The same word is sent as both content and title to the list endpoint that TucaoActivity
		// also uses, with no page or session parameter.
		params.add("content", word);
		params.add("title", word);
		CoreHttpClient.post("complain/getComplain", params, TucaoChaxunActivity.this, 209);
		showLoad("获取吐槽列表中...");
	}
	
	@Override
	public void onGetTucaoListSuccess(TucaoList result) {
		dismiss();
		//清空数据
		data.clear();
		// Clearing first keeps rows from an earlier search from mixing with this one.
		data.addAll(result.getData().getRows());
		tAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onGetTucaoListFailed(String result) {
		dismiss();
		showToast(result);
	}
}
