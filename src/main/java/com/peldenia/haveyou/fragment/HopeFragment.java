/*
 * Shows the user's collected wishes as a list that pages on pull, in the same way as the card
 * collection screen but with no delete action. onActivityCreated finds the list and sets the pull
 * listener, then initData gives the adapter an empty shared list. It requests page 1 only when a
 * user is stored, and shows a login prompt otherwise. Each response adds its rows to that list and
 * records the page count that load-more checks.
 */
package com.peldenia.haveyou.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.WishCollectAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.CollectWish;
import com.peldenia.haveyou.data.CollectWishList;
import com.peldenia.haveyou.data.CollectWishListBean;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的心愿收藏
 */
public class HopeFragment extends BaseFragment{
	private PullToRefreshLayout refreshLayout;
	private View rootView;
	private PullableListView list;
	private WishCollectAdapter cAdapter;
	private int PAGE_NUM = 1;
	private boolean isSearch = false;
	/**
	 * Page count from the last response; 0 until one arrives, so load-more sends nothing before
	 * that.
	 */
	private int total_NUM = 0;
	private List<CollectWish>data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			// Reuses the kept view, taking it off any old parent so it can be attached again.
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
		// Restarts paging at 1 whenever the activity is created.
		PAGE_NUM=1;
		list = rootView.findViewById(R.id.list);
		refreshLayout = rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		initData();
	}

	/**
	 * 我的心愿(收藏列表)
	 */
	private void getCollect() {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("page", PAGE_NUM + "");
		CoreHttpClient.post("userInfo/getMyWish", params, this, 400);
	}

	private void initData() {
		data = new ArrayList<CollectWish>();
		cAdapter = new WishCollectAdapter(getActivity());
		cAdapter.setData(data);
		list.setAdapter(cAdapter);
		// Without a stored user no request is made and the list stays empty.
		if (MyApplication.getInstance().getUserInfo() != null) {
			getCollect();
		}else{
			Toast.makeText(getActivity(), "请检查是否登录", Toast.LENGTH_LONG).show();
		}
	}
	private void search() {

	}
	MyListener pullToRefresh = new MyListener()
	{
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
		{
			// With total_NUM 2 and PAGE_NUM 2 nothing is requested; the indicator closes at once
			// either way.
			if (PAGE_NUM < total_NUM)
			{
				PAGE_NUM += 1;
				getCollect();
			}
			pullToRefreshLayout.refreshFinish(0);
		}
	};
	
	@Override
	public void onGetHopeCollectSuccess(CollectWishList result) {
		//请求成功
		super.onGetHopeCollectSuccess(result);
		dismiss();
		Log.d("HopeFragment", result.toString());
		CollectWishListBean wb = result.getData();
		total_NUM = result.getTotalPage();
		// Each page's rows are added to the shared list, never replacing earlier ones.
		data.addAll(wb.getRows());
		cAdapter.notifyDataSetChanged();
	}
}
