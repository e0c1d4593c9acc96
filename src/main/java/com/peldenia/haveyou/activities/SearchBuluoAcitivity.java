/*
 * Lists tribes page by page, either all of them or only those matching a keyword, and opens the
 * one the user taps. PAGE_NUM and isSearch are shared by the search button, the text watcher and
 * the pull-to-refresh listener. The search button and the text watcher reset paging, while
 * load-more advances it and repeats whichever request ran last. Every request goes through
 * CoreHttpClient with this activity as callback, and onGetBuluoSuccess uses PAGE_NUM to decide
 * whether the rows replace or extend the adapter's list. The first keyword comes from the "search"
 * extra of the starting intent.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.BuluoAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.BuluoList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

public class SearchBuluoAcitivity extends BaseActivity {
	private PullableListView list;
	private EditText inputEdit;
	private BuluoAdapter adapter;
	private PullToRefreshLayout refreshLayout;
	private int PAGE_NUM = 1;
	/**
	 * Set true by search() and false by getBuluo(), so load-more keeps fetching from the same
	 * endpoint as the last request.
	 */
	private boolean isSearch = false;
	TextWatcher mTextWatcher = new TextWatcher() {
		private boolean isHas = false;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		// Records whether the field held text before this edit, which afterTextChanged needs to
		// detect the moment the field becomes empty.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (StringUtils.isNotEmpty(inputEdit.getEditableText().toString())) {
				isHas = true;
			} else {
				isHas = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the change from some text to none reloads the unfiltered list from page 1;
			// typing into an already empty field does nothing.
			if (!StringUtils.isNotEmpty(inputEdit.getEditableText().toString())
					&& isHas) {
				PAGE_NUM = 1;
				getBuluo();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buluo_search);
		initView();
	}

	private void initView() {
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		PAGE_NUM = 1;
		list = findViewById(R.id.list);
		adapter = new BuluoAdapter(this);
		list.setAdapter(adapter);
		refreshLayout = findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		inputEdit = findViewById(R.id.input);
		inputEdit.addTextChangedListener(mTextWatcher);
		// Setting the extra fires the watcher while the field is still empty, so isHas stays false
		// and only the search() call below sends a request.
		inputEdit.setText(getIntent().getStringExtra("search"));
		search();
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isNotEmpty(inputEdit.getEditableText().toString())) {
					PAGE_NUM = 1;
					search();
				} else {
					Toast.makeText(SearchBuluoAcitivity.this, "请输入查询关键字！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent intent = new Intent(SearchBuluoAcitivity.this,
						BuluoListActivity.class);
				// The selected tribe is put into the application singleton before
				// BuluoListActivity starts; the intent carries no extras.
				MyApplication.getInstance().buluo = adapter.list.get(pos);
				startActivity(intent);
			}
		});
	}

	MyListener pullToRefresh = new MyListener() {
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Advances the page and repeats the last kind of request, for example from page 1 of a
			// keyword search to page 2 of the same search.
			PAGE_NUM++;
			if (isSearch)
				search();
			else
				getBuluo();
			// Called right after the request is posted, not when its reply arrives.
			pullToRefreshLayout.refreshFinish(0);
		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// A pull-down refresh always shows the unfiltered list, even while a keyword is still
			// in the field.
			PAGE_NUM = 1;
			getBuluo();
			pullToRefreshLayout.refreshFinish(0);
		}
	};

	private void search() {
		isSearch = true;
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		params.add("key", inputEdit.getEditableText().toString());
		showLoad("");
		CoreHttpClient.post("tribe/searchTribeByKey", params, this, 1);
	}

	private void getBuluo() {
		isSearch = false;
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		showLoad("");
		CoreHttpClient.post("tribe/loadAllTribe", params, this, 1);
	}

	@Override
	public void onGetBuluoSuccess(BuluoList result) {
		super.onGetBuluoSuccess(result);
		dismiss();
		// PAGE_NUM is read when the reply arrives: page 1 replaces the adapter's list with the
		// returned rows, and any later page appends them.
		if (PAGE_NUM == 1) {
			adapter.list = result.getData().getRows();
			adapter.notifyDataSetChanged();
		} else {
			adapter.list.addAll(result.getData().getRows());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onGetBuluoFailed(String result) {
		super.onGetBuluoFailed(result);
		dismiss();
		Toast.makeText(SearchBuluoAcitivity.this, result, Toast.LENGTH_SHORT)
		.show();
	}
}
