/*
 * Searches the posts of one tribe by keyword and shows them page by page; the tribe id comes from
 * the "id" extra. The search button clears the shown posts, resets to page 1 and stores the
 * keyword in searchContent, which load-more reuses for later pages. Replies go to an inline JSON
 * callback rather than the activity. It appends the rows under params.data.rows to listData, the
 * list the adapter was built on, and tells the user when nothing, or nothing more, was found.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.SearchBuluoTieziAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.HttpRequestReturenJson;
import com.peldenia.haveyou.http.MyListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchBuluoTieziActivity extends BaseActivity {
	private PullableListView list;
	private SearchBuluoTieziAdapter adapter;
	private int PAGE_NUM = 1;
	private EditText et_search;
	private ImageView iv_search_btn;
	private String buluoId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_buluo_tiezi);
		initView();
	}

	private void initView() {
		buluoId = getIntent().getStringExtra("id");
		View rl_back = findViewById(R.id.rl_back);

		list = findViewById(R.id.list);
		adapter = new SearchBuluoTieziAdapter(SearchBuluoTieziActivity.this,
				listData);
		list.setAdapter(adapter);
		((PullToRefreshLayout) findViewById(R.id.refresh_view))
				.setOnRefreshListener(pullToRefresh);

		iv_search_btn = findViewById(R.id.iv_search_btn);
		et_search = findViewById(R.id.et_search);

		iv_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoad("");
				// Clearing before the request keeps the new page-1 rows from mixing with an
				// earlier search's results.
				listData.clear();
				PAGE_NUM = 1;
				searchContent = et_search.getText().toString();
				getBuluoTiezi(searchContent);
			}
		});

		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private String searchContent = "";

	private void getBuluoTiezi(String searchContent) {
		RequestParams params = new RequestParams();
		params.add("tribeId", buluoId);
		params.add("page", PAGE_NUM + "");
		params.add("key", searchContent);
		CoreHttpClient.post("tribe/searchTopicByKey", params,
				new HttpRequestReturenJson() {

					@Override
					public void onSuccess(JSONObject json) {
						dismiss();
						Log.i("xys", "-----" + json.toString());
						if (json.has("status")
								&& json.optString("status").equals("success")) {
							JSONArray array = json.optJSONObject("params")
									.optJSONObject("data").optJSONArray("rows");
							int size = array.length();
							for (int i = 0; i < size; i++) {
								listData.add(array.optJSONObject(i));
							}
							// An empty page means no matches when the list is still empty, as in a
							// first search with no results, and the end of the results when
							// earlier pages already filled it.
							if (size == 0) {
								if (listData.size() == 0) {
									showToast("没有符合条件的帖子");
								} else {
									showToast("没有更多帖子");
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							showToast("获取数据失败！");
						}
					}

					@Override
					public void onFailure() {
						// Closes the loading indicator opened by the search button before
						// reporting the failure.
						dismiss();
						showToast("链接网络失败！");
					}
				});
	}

	MyListener pullToRefresh = new MyListener() {
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			PAGE_NUM++;
			getBuluoTiezi(searchContent);
			pullToRefreshLayout.refreshFinish(0);
		}
	};

	private List<JSONObject> listData = new ArrayList<JSONObject>();
}
