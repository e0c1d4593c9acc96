/*
 * Loads the logged-in user's system messages page by page and appends each page to one list.
 * onActivityCreated resets the page to 1, wires the pull listener and calls initData, which
 * attaches an empty list to a new adapter and requests page 1 only when a user is logged in.
 * getSysMsgSuccess records the total page count and appends the returned rows. Each pull for more
 * then requests the next page while pages remain. PAGE_NUM, total_NUM and data are the state
 * shared by these steps.
 */
package com.peldenia.haveyou.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.SystemMsgAdapter;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.SystemMsg;
import com.peldenia.haveyou.data.SystemMsgBean;
import com.peldenia.haveyou.data.SystemMsgData;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class SystemFragment extends BaseFragment {
	private View rootView;
	private PullableListView list;
	private SystemMsgAdapter adapter;
	private PullToRefreshLayout refreshLayout;
	private List<SystemMsg> data;
	/**
	 * The 1-based number of the page most recently requested.
	 */
	private int PAGE_NUM=1;
	/**
	 * Stays 0 until the first reply arrives, so a pull made before then requests nothing. With 3
	 * total pages, successive pulls request pages 2 and 3, then stop.
	 */
	private int total_NUM = 0;
	MyListener pullToRefresh = new MyListener() {
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// Another page is requested only while the last response reported pages beyond this
			// one. The refresh indicator is finished at once, without waiting for the reply.
			if (PAGE_NUM < total_NUM) {
				PAGE_NUM = PAGE_NUM+1;
				getSystemMsg();
			}
			pullToRefreshLayout.refreshFinish(0);
		};
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_system_msg, null);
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
		// The root view outlives the view's recreation, so paging restarts here, and initData
		// starts a new empty list to match.
		PAGE_NUM=1;
		list = rootView.findViewById(R.id.list);
		refreshLayout=rootView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		initData();
	}

	/**
	 * 初始化系统消息列表
	 */
	private void initData() {
		data = new ArrayList<SystemMsg>();
		adapter = new SystemMsgAdapter(getActivity());
		adapter.setData(data);
		list.setAdapter(adapter);
		if (MyApplication.getInstance().getUserInfo() != null) {
			getSystemMsg();
		}else{
			Toast.makeText(getActivity(), "请检查是否登录", Toast.LENGTH_LONG).show();
		}
	}
	/*
	 * 请求系统消息
	 */
	private void getSystemMsg() {
		RequestParams params=new RequestParams();
		params.add("sessionId",MyApplication.getInstance().getUserInfo().getSessionId());
		// The page number is sent as a decimal string.
		params.add("page", PAGE_NUM+"");
		CoreHttpClient.post("userInfo/getSysNews", params, this, 20);

	}
	@Override
	public void getSysMsgSuccess(SystemMsgData result) {
		super.getSysMsgSuccess(result);
		SystemMsgBean sysBean=result.getData();
		// The page count comes from the outer result and the rows from its inner data. Rows are
		// appended in arrival order without checking for duplicates.
		total_NUM=result.getTotalPage();
		data.addAll(sysBean.getRows());
		adapter.notifyDataSetChanged();

	}

	@Override
	public void getSysMsgFailed(String result) {
		// On failure the list is left unchanged and PAGE_NUM is not rolled back, so the next pull
		// asks for the page after the failed one.
		super.getSysMsgFailed(result);
	}

}
