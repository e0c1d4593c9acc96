/*
 * Shows the full tribe list under a search header, pages it by pull-up, resets it by pull-down,
 * and opens tribe, search, create or login screens from taps. Unlike BaikeFragment, the root view,
 * header and all listeners are built once in onCreate through onInit, and onCreateView only hands
 * back that same view. getBuluo and search send page requests that share PAGE_NUM and isSearch,
 * and onGetBuluoSuccess replaces the rows on page 1 and appends them on later pages.
 */
package com.peldenia.haveyou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.activities.BuluoCreateActivity;
import com.peldenia.haveyou.activities.BuluoListActivity;
import com.peldenia.haveyou.activities.LoginActivity;
import com.peldenia.haveyou.activities.SearchBuluoAcitivity;
import com.peldenia.haveyou.adapter.BuluoAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.BuluoList;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

public class BuluoFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_buluo, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// The header is inflated before onInit, which adds it to the list and looks up the search
		// icon and input inside it.
		listHeadView = LayoutInflater.from(getActivity()).inflate(
				R.layout.buluo_fragment_list_head, null);
		onInit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private View rootView;
	private View listHeadView;
	private PullableListView list;
	private BuluoAdapter adapter;
	private PullToRefreshLayout refreshLayout;
	private ImageView search;
	private EditText inputEdit;

	private int PAGE_NUM = 1;

	/**
	 * Records which kind of request last ran, so a pull-up asks for the next page of that same
	 * kind.
	 */
	private boolean isSearch = false;

	public void onInit() {
		PAGE_NUM = 1;
		list = rootView.findViewById(R.id.list);
		// The header is added before setAdapter; older ListView versions reject addHeaderView once
		// an adapter is set.
		list.addHeaderView(listHeadView);
		adapter = new BuluoAdapter(getActivity());
		list.setAdapter(adapter);
		search = listHeadView.findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// inputEdit is assigned further down in onInit, but a click can only arrive after
				// onInit returns, so it is set by then.
				if (inputEdit.getText().toString().trim().length() == 0) {
					Toast.makeText(getActivity(), "请输入搜索内容", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("search", inputEdit.getText().toString()
							.trim());
					intent.setClass(getActivity(), SearchBuluoAcitivity.class);
					startActivity(intent);
				}

			}
		});
		refreshLayout = rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		inputEdit = listHeadView.findViewById(R.id.input);
		inputEdit.addTextChangedListener(mTextWatcher);
		rootView.findViewById(R.id.create).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no getUserInfo(), the login screen opens instead of the create
						// screen.
						if (MyApplication.getInstance().getUserInfo() == null) {
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									BuluoCreateActivity.class);
							startActivity(intent);
						}

					}
				});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// skip the list header row
				pos--;
				// Example: tapping the first tribe gives pos 1, which becomes index 0; the header
				// gives -1 and is ignored by this range check.
				if (pos >= 0 && pos < adapter.list.size()) {

					Intent intent = new Intent(getActivity(),
							BuluoListActivity.class);
					// The chosen tribe goes to the next screen through the application singleton's
					// buluo field, not as an intent extra.
					MyApplication.getInstance().buluo = adapter.list.get(pos);
					startActivity(intent);
				}
			}
		});
		getBuluo();
	}

	// 文本变化
	TextWatcher mTextWatcher = new TextWatcher() {

		// Whether the field held text just before the current edit, read in afterTextChanged.
		private boolean isHas = false;

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {
			if (StringUtils.isNotEmpty(inputEdit.getEditableText().toString())) {
				isHas = true;
			} else {
				isHas = false;
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Reloads only on the step from text to empty: deleting the last letter of "a" sets
			// isHas true before and leaves the field empty after, while typing into an empty field
			// does nothing.
			if (!StringUtils.isNotEmpty(inputEdit.getEditableText().toString())
					&& isHas) {
				PAGE_NUM = 1;
				getBuluo();
			}
		}
	};

	// 下拉刷新
	MyListener pullToRefresh = new MyListener() {

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// The page is advanced before the request so it asks for the next page;
			// refreshFinish(0) is called without waiting for the reply.
			PAGE_NUM++;
			if (isSearch) {
				search();
			} else {
				getBuluo();
			}
			pullToRefreshLayout.refreshFinish(0);
		}

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// A refresh always returns to the unfiltered list, since getBuluo also clears
			// isSearch.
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

		CoreHttpClient.post("tribe/searchTribeByKey", params, this, 1);
	}

	private void getBuluo() {
		isSearch = false;
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");

		CoreHttpClient.post("tribe/loadAllTribe", params, this, 1);
	}

	@Override
	public void onGetBuluoSuccess(BuluoList result) {
		super.onGetBuluoSuccess(result);
		dismiss();
		// PAGE_NUM is read when the reply arrives; page 1 takes the reply's own row list as
		// adapter.list, and later pages add to that list, so 10 rows plus a second page of 10 give
		// 20.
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
		// The failure text is shown as given, with no retry; PAGE_NUM keeps the value it was
		// advanced to.
		Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
	}

}
