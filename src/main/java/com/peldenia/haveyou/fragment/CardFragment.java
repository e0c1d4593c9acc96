/*
 * Shows the user's collected topics as a list that pages on pull, and lets a row's delete icon
 * remove one topic. onActivityCreated finds the list, sets the pull listener and calls initData,
 * which gives the adapter an empty list and asks for page 1. onGetCardCollectSuccess adds each
 * page's rows to that list and records the page count, which the pull listener checks. A delete
 * tap stores the row position in index and posts a request; requestSuccess then removes that row
 * from data and refreshes the adapter.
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
import com.peldenia.haveyou.adapter.CardCollectAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.CollectBuluo;
import com.peldenia.haveyou.data.CollectBuluoList;
import com.peldenia.haveyou.data.CollectBuluoListBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的名片夹
 */
public class CardFragment extends BaseFragment{
	private PullToRefreshLayout refreshLayout;
	private View rootView;
	private PullableListView list;
	private CardCollectAdapter cAdapter;
	/**
	 * Page to request next, counted from 1.
	 */
	private int PAGE_NUM = 1;
	private boolean isSearch = false;
	/**
	 * Page count from the last response; while it is 0, load-more never sends a request.
	 */
	private int total_NUM = 0;
	/**
	 * The same list object is handed to the adapter in initData, so rows added or removed here
	 * show after notifyDataSetChanged without setting the adapter again.
	 */
	private List<CollectBuluo>data;
	
	public List<CollectBuluo> getData() {
		return data;
	}

	public CardCollectAdapter getcAdapter() {
		return cAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept for the fragment's life and reused; a view that still has a
		// parent cannot be added to another, so it is taken off its old parent first.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_collect, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restarts paging at 1 each time the activity is created.
		PAGE_NUM=1;
		list = rootView.findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position,
					long id) {
				// The delete handler is attached to a row's icon only when that row is clicked, so
				// the icon responds only after its row has been tapped once.
				view.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// the row this icon shows now, which scrolling may have changed
						index=list.getPositionForView(v);
						// The position from getPositionForView counts from the list's first row,
						// and this class adds no header, so it indexes data directly.
						dianFav(data.get(index).getId()+"");
					}
				});;
			}
		});
		refreshLayout = rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		initData();
	}
	
	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
		// Removes the row whose position the latest delete tap stored in index.
		data.remove(index);
		cAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
	}

	/**
	 * 我的名片夹(收藏列表)
	 */
	private void getCollect() {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		// The page number is sent as a decimal string, for example "2" for the second page.
		params.add("page", PAGE_NUM + "");
		CoreHttpClient.post("userInfo/getMyTopic", params, this, 201);
	}

	private void initData() {
		data = new ArrayList<CollectBuluo>();
		cAdapter = new CardCollectAdapter(getActivity());
		cAdapter.setData(data);
		list.setAdapter(cAdapter);
		getCollect();
	}
	
	private int index;
	/**
	 * @param id 帖子ID
	 * **/
	private void dianFav(String id) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("id", id);
		CoreHttpClient.post("tribe/collectSingleTopic", params, this, 103);
	}

	MyListener pullToRefresh = new MyListener()
	{
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
		{
			// With total_NUM 3 and PAGE_NUM 3 no request is made; refreshFinish(0) runs at once in
			// both cases, before any response arrives.
			if (PAGE_NUM < total_NUM)
			{
				PAGE_NUM += 1;
				getCollect();
			}
			pullToRefreshLayout.refreshFinish(0);
		}
	};
	
	@Override
	public void onGetCardCollectSuccess(CollectBuluoList result) {
		//请求成功
		super.onGetCardCollectSuccess(result);
		dismiss();
		Log.d("CardFragment", result.toString());
		CollectBuluoListBean wb = result.getData();
		total_NUM = result.getTotalPage();
		// Rows are always added, never replaced, so each loaded page extends the list.
		data.addAll(wb.getRows());
		cAdapter.notifyDataSetChanged();
	}
}
