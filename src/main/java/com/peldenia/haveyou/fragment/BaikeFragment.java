/*
 * Shows the signed-in user's collected wiki entries in a pull-to-refresh list, one server page at
 * a time, and lets a row's delete icon remove an entry. onCreateView reuses one inflated root view
 * and calls onInit, which resets paging, binds the views and, through initData, builds a fresh
 * list and adapter and requests page 1. onGetBaikeCollectSuccess appends each page and records the
 * page count that gates further pull-up loads. Deleting goes row tap, then icon tap, then dianFav,
 * and requestSuccess then drops the entry at the stored index.
 */
package com.peldenia.haveyou.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.BaikeCollectAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.CollectBaike;
import com.peldenia.haveyou.data.CollectBaikeList;
import com.peldenia.haveyou.data.CollectBaikeListBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class BaikeFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept across view recreation; because a View can have only
		// one parent, it is detached from any previous container before being returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_collect, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// onInit runs on every onCreateView, so each recreation starts again at page 1 with a new
		// empty list.
		onInit();
		return rootView;
	}

	private View rootView;
	private PullableListView list;
	private BaikeCollectAdapter cAdapter;
	private List<CollectBaike> data;
	private PullToRefreshLayout refreshLayout;

	private int PAGE_NUM = 1;

	private boolean isSearch = false;
	/**
	 * Page count from the last reply; it stays 0 until the first page arrives, which keeps pull-up
	 * loading off until then.
	 */
	private int total_NUM = 0;

	public void onInit() {
		PAGE_NUM = 1;
		list = rootView.findViewById(R.id.list);
		refreshLayout = rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		initData();
	}

	MyListener pullToRefresh = new MyListener() {

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// More pages are fetched only while the last reply reported pages beyond this one.
			// refreshFinish runs at once, without waiting for the response.
			if (PAGE_NUM < total_NUM) {
				PAGE_NUM++;
				getCollect();
			}
			pullToRefreshLayout.refreshFinish(0);
		}
	};
	/**
	 * Position of the row whose delete request is in flight, written by the delete icon's listener
	 * and read by requestSuccess.
	 */
	private int index;

	private void getCollect() {
		// With no signed-in user nothing is requested; the list keeps its current rows and a toast
		// asks the user to check that they are logged in.
		if (MyApplication.getInstance().getUserInfo() != null) {
			RequestParams params = new RequestParams();
			params.add("sessionId", MyApplication.getInstance().getUserInfo()
					.getSessionId());
			params.add("page", PAGE_NUM + "");

			CoreHttpClient.post("userInfo/getMyWiki", params, this, 420);
		} else {
			Toast.makeText(getActivity(), "请检查是否登录", Toast.LENGTH_LONG).show();
		}
	}

	private void initData() {
		data = new ArrayList<CollectBaike>();
		cAdapter = new BaikeCollectAdapter(getActivity());
		cAdapter.setData(data);
		list.setAdapter(cAdapter);
		getCollect();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					final int arg2, long arg3) {
				// The delete icon gets its listener only after its row has been tapped once, and
				// each later tap on the row replaces that listener.
				view.findViewById(R.id.iv_delete).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// the row this icon shows now, which scrolling may have changed.
								// requestSuccess removes data at index, so index must be the row
								// whose id dianFav sent.
								index = list.getPositionForView(v);
								dianFav(data.get(index).getId() + "");
							}
						});
			}
		});
	}

	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
		data.remove(index);
		cAdapter.notifyDataSetChanged();
	}

	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);

	}

	private void dianFav(String id) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		params.add("wikiId", id + "");

		CoreHttpClient.post("wiki/collection", params, this, 103);
	}

	@Override
	public void onGetBaikeCollectSuccess(CollectBaikeList result) {
		super.onGetBaikeCollectSuccess(result);
		dismiss();
		Log.d("BaikeFragment", result.toString());
		CollectBaikeListBean wb = result.getData();
		// Example: a totalPage of 3 lets pull-up fetch pages 2 and 3, after which 3 < 3 fails and
		// loading stops.
		total_NUM = result.getTotalPage();
		data.addAll(wb.getRows());

		cAdapter.notifyDataSetChanged();
	}

	public List<CollectBaike> getData() {
		return data;
	}

	public BaikeCollectAdapter getcAdapter() {
		return cAdapter;
	}
}
