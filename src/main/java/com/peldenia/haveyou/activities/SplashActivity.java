/*
 * Startup screen that decides how to reach MainAcitivity. With no network it goes there at once.
 * When the stored is_first flag is true it fetches a chat token, connects RongIM, loads the follow
 * list and then continues. If the follow list fails with one error code, it logs in again with
 * saved credentials first. Otherwise it leaves the closing to the splash view. Server replies come
 * through overridden BaseActivity callbacks, and the RongIM callback reaches the UI only through
 * mHandler messages.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.customerview.MySplashView;
import com.peldenia.haveyou.data.FollowList;
import com.peldenia.haveyou.data.Token;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.rongcloud.event.RongCloudEvent;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;
import com.peldenia.haveyou.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class SplashActivity extends BaseActivity {
	private MySplashView myView;

	/**
	 * Message codes: 1 and 2 call close() on the splash view, 3 and 4 call close2(), 6 sets
	 * is_first to true and opens the main screen, and 7 hides the loading indicator. The splash
	 * view is given this handler in initView.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myView.close();
				break;
			case 2:
				myView.close();
				break;
			case 3:
				myView.close2();
				break;
			case 4:
				
				myView.close2();
				break;
			case 6:
				MyApplication.getInstance().setBooleanValue("is_first", true);
				Intent intent = new Intent(SplashActivity.this,
						MainAcitivity.class);
				startActivity(intent);
				finish();
				break;
			case 7:
				dismiss();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_splash);
		// Both RongCloud helpers are set up with the application context before any token request
		// or connect runs.
		RDataContext.init(getApplicationContext());
		RongCloudEvent.init(getApplicationContext());
		initView();
		if (!Utils.isNetworkAvailable(this)) {
			showToast("无网络连接");
			Intent intent = new Intent(this, MainAcitivity.class);
			startActivity(intent);
			finish();
		} else {
			initData();
		}
	}

	private void initData() {
		// When is_first is false, message 1 is posted with zero delay, so close() runs on a later
		// loop pass and not inside onCreate.
		if (MyApplication.getInstance().getBoolValue("is_first")) {
			check();
		} else {
			mHandler.sendEmptyMessageDelayed(1, 0);
		}

	}

	private void check() {
		// With no stored user there is no id to request a token for, so it goes straight to the
		// main screen.
		if (MyApplication.getInstance().getUserInfo() != null) {
			RequestParams params = new RequestParams();
			params.add("userId", MyApplication.getInstance().getUserInfo()
					.getParams().getId() + "");
			params.add("flag", "true");
			CoreHttpClient.post("com/rong/token", params, this,
					109);
			Log.i("tag", "---------"
					+ MyApplication.getInstance().getUserInfo().getParams()
							.getId());
		} else {
			Intent intent = new Intent(this, MainAcitivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onGetTokenSuccess(Token bean) {
		super.onGetTokenSuccess(bean);
		connect(bean.getToken());
	}
	
	@Override
	public void onGetTokenFailed(String result) {
		super.onGetTokenFailed(result);
		Intent intent = new Intent(this, MainAcitivity.class);
		startActivity(intent);
		finish();
	}
	
	private void initView() {
		myView = findViewById(R.id.my_splash);
		myView.setHandler(mHandler);
	}

	private void connect(String token) {

		// A bad token and a connection error both send message 6, so the main screen still opens,
		// without chat. Success sends 7, registers the extra listener and then requests the follow
		// list.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				// Token 不正确时的回调: 不连聊天进入主页
				mHandler.sendEmptyMessage(6);
				Log.d("LoginActivity", "--onTokenIncorrect");

			}

			@Override
			public void onSuccess(String userid) {
				mHandler.sendEmptyMessage(7);
				Log.d("LoginActivity", "--onSuccess" + userid);
				RongCloudEvent.getInstance().setOtherListener();
				getFollowList();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				mHandler.sendEmptyMessage(6);
				Log.d("LoginActivity", "--onError" + errorCode);
			}
		});
	}

	private void getFollowList() {
		RequestParams params = new RequestParams();
		params.add("page", "1");
		params.add("sessionId",MyApplication.getInstance().getUserInfo().getSessionId() );
		showLoad("");
		CoreHttpClient.post("userInfo/loadSelfAttentionList", params, this,
				303);
	}

	@Override
	public void onGetFollowListSuccess(FollowList result) {
		super.onGetFollowListSuccess(result);
		dismiss();
		// If the result or its rows are null, the follow data is not cached, but the main screen
		// still opens.
		if (result != null && result.getData() != null
				&& result.getData().getRows() != null)
			RDataContext.getInstance().setFollowData(result.getData().getRows());
		Intent intent = new Intent(SplashActivity.this, MainAcitivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onGetFollowListFailed(String result) {
		super.onGetFollowListFailed(result);
		dismiss();
		// Only the result "40002" starts a relogin with the phone and password stored through
		// SPUtils. Any other failure sends message 6.
		if ("40002".equals(result)) {
			String tel = SPUtils.getShareString(this, "Tel");
			String pass = SPUtils.getShareString(this, "password");
			reLogin(tel, pass);
		} else {
			mHandler.sendEmptyMessage(6);
		}
	}

	private void reLogin(String tel, String pass) {
		RequestParams params = new RequestParams();
		params.add("tel", tel);
		params.add("password", pass);
		params.add("loginWay", "1");
		CoreHttpClient.post("usr/login", params, this,
				101);
	}

	/**
	 * Saves the returned user as JSON under user_info, sets is_login to true and sets
	 * MyApplication.user. These are the same three values SetActivity.logOutSuccess clears.
	 */
	@Override
	public void onLoginSuccess(UserInfo bean) {
		super.onLoginSuccess(bean);
		Gson gson = new Gson();
		MyApplication.getInstance().setStringValue("user_info",
				gson.toJson(bean));
		MyApplication.getInstance().setBooleanValue("is_login", true);
		MyApplication.user = bean;
		Intent intent = new Intent(this, MainAcitivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onLoginFailed(String result) {
		super.onLoginFailed(result);
		mHandler.sendEmptyMessage(6);
	}

}
