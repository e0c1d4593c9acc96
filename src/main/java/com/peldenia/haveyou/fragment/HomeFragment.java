/*
 * Builds the home screen: a square banner gallery shown as the list header, above recommended
 * topics that load page by page on pull. Each onCreateView call runs onInit, which sets up the
 * header, adapter and touch handling and then requests banners and page 1. A page 1 response
 * replaces the adapter's rows, and later pages add to them. A failed page lowers PAGE_NUM, and on
 * result 40002 the fragment logs in again with the stored phone and password. requestSuccess
 * switches the like label on zan between liked and not liked, keeping the counts in tiezi and
 * zanNum in step.
 */
package com.peldenia.haveyou.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.adapter.HomeAdapter;
import com.peldenia.haveyou.customerview.MyPagerGalleryView;
import com.peldenia.haveyou.customerview.pull.PullToRefreshLayout;
import com.peldenia.haveyou.customerview.pull.PullableListView;
import com.peldenia.haveyou.data.AdList;
import com.peldenia.haveyou.data.BuluoTiezi;
import com.peldenia.haveyou.data.BuluoTieziList;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.http.MyListener;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;
import com.peldenia.haveyou.util.ScreenUtils;

public class HomeFragment extends BaseFragment {
	private PullableListView list;
	private PullToRefreshLayout refreshLayout;
	private HomeAdapter adapter;
	private int PAGE_NUM = 1;
	private View headView;
	private MyPagerGalleryView gallery;
	private LinearLayout ovalLayout;
	private RelativeLayout layout;
	private TextView adgallerytxt, zan;
	private View rootView;
	/**
	 * Static, so every instance shares the banner URLs; each banner response swaps in a new array.
	 */
	private static String[] urlImageList = {};// 图片url
	private static String[] txtViewpager = {};// 图片标题
	/**
	 * Ensures the header is added to the list only once, even though onInit runs on every
	 * onCreateView.
	 */
	private boolean isFirst = true;
	private int width, height;
	private Drawable drawable1, drawable2;
	private BuluoTiezi tiezi;
	/**
	 * Like count shown in the zan label, changed by one on each toggle.
	 */
	private int zanNum;
	/**
	 * Starts at 1, so load-more reports nothing more until a response sets the real count.
	 */
	private int total_page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Runs on every view creation, including when rootView is reused, so the adapter and both
		// requests are set up again each time.
		onInit();
		return rootView;
	}
	@SuppressWarnings("deprecation")
	public void onInit() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_home_head, null);
		ovalLayout = headView.findViewById(R.id.ovalLayout1);
		adgallerytxt = headView.findViewById(R.id.adgallerytxt);
		gallery = headView.findViewById(R.id.adgallery);
		// This local width hides the field; the gallery is a square with the screen width as its
		// side, for example 1080 by 1080.
		int width = ScreenUtils.getScreenWidth(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,width);
		gallery.setLayoutParams(lp);
		layout = headView.findViewById(R.id.my_ad);
		drawable1 = getResources().getDrawable(R.drawable.buluo_zan);
		// setCompoundDrawables draws a drawable only within its bounds, so each icon gets bounds
		// at its natural size here.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
		drawable2 = getResources().getDrawable(R.drawable.icon1);
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),drawable2.getMinimumHeight());

		PAGE_NUM = 1;
		list = rootView.findViewById(R.id.list);
		// The gallery gets a reference to the list it sits in, for use in its own code.
		gallery.setPullListView(list);
		adapter = new HomeAdapter(getActivity(), this);
		if (isFirst) {
			list.addHeaderView(headView);// 为ListView列表设置一个HeaderView
			isFirst = false;
		}
		headView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // From down through move the list is asked not to intercept the touch, so it does
                // not take swipes made on the header; the request is lifted on up. Returning false
                // lets the header's children still get the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
		gallery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// The list may not scroll while the gallery has focus.
				list.setIsAllowScroll(!hasFocus);
			}
		});
		list.setAdapter(adapter);
		refreshLayout = rootView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(pullToRefresh);
		getAds();
		getBuluo();
		
	}

	private void dianZan(int id) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		// Topic id is sent as a decimal string together with the session id.
		params.add("topicId", id + "");
		CoreHttpClient.post("tribe/supportSingleTopic", params, this,
				103);
	}

	// 获取首页轮播广告
	private void getAds() {
		// Banners are requested with no parameters.
		CoreHttpClient.post("index/getIndexBannerPhoto", null, this,
				106);
	}

	/**
	 * 首页获取推荐帖子
	 */
	private void getBuluo() {
		RequestParams params = new RequestParams();
		params.add("page", PAGE_NUM + "");
		// The session id is added only when a user is stored, so the recommendations request is
		// sent without one when no user is stored.
		if (MyApplication.getInstance().getUserInfo() != null) {
			params.add("sessionId", MyApplication.getInstance().getUserInfo()
					.getSessionId());
		}
		CoreHttpClient.post("index/getRecommend", params, this,
				5);
	}

	@Override
	public void onGetBuLuoTieziSuccess(BuluoTieziList bean) {
		super.onGetBuLuoTieziSuccess(bean);
		dismiss();
		total_page = bean.getTotalPage();
		// Page 1 replaces the adapter's list with the response rows, and later pages add to that
		// same list.
		if (PAGE_NUM == 1) {
			adapter.list = bean.getData().getRows();
			adapter.notifyDataSetChanged();
		} else {
			adapter.list.addAll(bean.getData().getRows());
			adapter.notifyDataSetChanged();
		}
		// Ends the pull indicator with status 0 on success; the failure path uses 1 and the
		// no-more-pages path uses 2.
		refreshLayout.refreshFinish(0);
	}

	@Override
	public void onGetBuLuoTieziFailed(String result) {
		super.onGetBuLuoTieziFailed(result);
		dismiss();
		// the failed page is asked for again on the next pull
		if (PAGE_NUM > 1) {
			// For example, if page 3 fails PAGE_NUM drops to 2, so the next pull asks for page 3
			// again; page 1 is never lowered.
			PAGE_NUM--;
		}
		refreshLayout.refreshFinish(1);
		// The phone and password are read from shared preferences under the keys Tel and password.
		if (result.equals("40002")) {
			String tel = SPUtils.getShareString(getActivity(), "Tel");
			String pass = SPUtils.getShareString(getActivity(), "password");
			reLogin(tel, pass);
		}
	}

	private void reLogin(String tel, String pass) {
		RequestParams params = new RequestParams();
		params.add("tel", tel);
		params.add("password", pass);
		params.add("loginWay", "1");// 电话号码登录
		CoreHttpClient.post("usr/login", params, this,
				101);
	}

	MyListener pullToRefresh = new MyListener() {
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// With total_page 4 and PAGE_NUM 4 the indicator is closed at once with status 2;
			// otherwise it stays open until the response handler closes it.
			if (PAGE_NUM < total_page) {
				PAGE_NUM += 1;
				getBuluo();
			} else {
				pullToRefreshLayout.refreshFinish(2);
			}
		}
	};

	@Override
	public void onGetAdsSuccess(AdList bean) {
		super.onGetAdsSuccess(bean);
		urlImageList = new String[bean.getParams().size()];
		// Title array is sized to match the URLs but is never filled, so every title is null.
		txtViewpager = new String[bean.getParams().size()];
		for (int i = 0; i < bean.getParams().size(); i++) {
			urlImageList[i] = bean.getParams().get(i).getPhotoPath();
		}
		Log.i("xys", "-----------------" + urlImageList.toString());
		// Starts the gallery with the URLs, 3000 as its interval, the dot container with chosen
		// and normal dot drawables, and the title view with its titles.
		gallery.start(getActivity(), urlImageList, null, 3000, ovalLayout,
				R.drawable.point_choose, R.drawable.point_normal, adgallerytxt,
				txtViewpager);
	}

	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		dismiss();
		if (zan != null) {
			// The branch follows the label text: only the exact text 赞 counts as not liked. For
			// example, with zanNum 4 the label becomes 已赞(5), the status becomes 1 and the topic's
			// support count rises by one.
			if ("赞".equals(zan.getText().toString())) {
				zan.setText("已赞");
				zanNum++;
				tiezi.setSupportStatus(1);
				tiezi.setSupportNum(tiezi.getSupportNum() + 1);
			} else {
				zan.setText("赞");
				zanNum--;
				tiezi.setSupportStatus(0);
				tiezi.setSupportNum(tiezi.getSupportNum() - 1);
			}
			// drawable1 stands for status 0 (not liked) and drawable2 for liked.
			zan.setCompoundDrawables(
					tiezi.getSupportStatus() == 0 ? drawable1 : drawable2,
					null, null, null);
			zan.setText((tiezi.getSupportStatus() == 0 ? "赞 (" : "已赞(") + zanNum
					+ ")");
			Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		dismiss();
	}

	@Override
	public void onLoginSuccess(UserInfo bean) {
		super.onLoginSuccess(bean);
		// Saves the user as JSON under user_info, sets is_login and stores the object on the
		// application, so later reads of the user get the new session.
		Gson gson = new Gson();
		MyApplication.getInstance().setStringValue("user_info",
			gson.toJson(bean));
			MyApplication.getInstance().setBooleanValue("is_login",true);
		MyApplication.getInstance().user=bean;
		
	}
}
