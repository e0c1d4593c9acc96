/*
 * Binds the user's Sina Weibo account through the Umeng social service. It sets a Sina SSO handler
 * and launches OAuth as soon as the screen is created. An authorization that completes with a
 * non-empty uid triggers a profile request, and that uid is posted to
 * "settings/bindingFriendlyCount" with kind 3. Bind success and failure both dismiss the loader,
 * show the server message and finish the screen, while an authorization error or cancel does
 * nothing.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.Map;

public class WeiboAuthorizeActivity extends BaseActivity{

	/**
	 * Uses the same "com.umeng.login" descriptor as the WeChat screen.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	private TextView tv_user_name,tv_title; 
	private ImageView back;
	
	private RelativeLayout rl_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorize);
		initView();
		configPlatforms();
	}

	/**
	 * The SSO handler is set on the service config first, and authorization then starts straight
	 * away.
	 */
	private void configPlatforms(){
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 微博授权
		doOauth(SHARE_MEDIA.SINA, 3);
	}
	
	/**
	 * 授权并获取用户信息
	 * @param platform 分享平台
	 * @param which 授权方式
	 */
	private void doOauth(final SHARE_MEDIA platform, final int which){
		mController.doOauthVerify(WeiboAuthorizeActivity.this,platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onComplete(Bundle bundle, SHARE_MEDIA authPlatform) {
				// 请求用户信息
				String uid = bundle.getString("uid");
				Log.i("tag", "uid--------" + uid);
				// An empty or missing uid stops the flow here, leaving the screen open with no
				// message.
				if(! TextUtils.isEmpty(uid) ){
					getUserInfo(authPlatform, uid, which);
				}
			}

			@Override
			public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
				


			}

			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				
			}

			@Override
			public void onStart(SHARE_MEDIA arg0) {

			}
		});
		
	}
	
	/**
	 * 拿到用户信息去绑定
	 * @param platform
	 * @param openid
	 * @param which
	 */
	protected void getUserInfo(SHARE_MEDIA platform, final String openid, final int which) {
		mController.getPlatformInfo(WeiboAuthorizeActivity.this, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(int status,
					Map<String, Object> info) {
				// A null profile map stops the flow, and no bind request is sent.
				if(info != null){
					Log.i("tag", info.toString());
					String nickname = info.get("screen_name").toString();
					String icon = info.get("profile_image_url").toString();
					// Unlike WeChat, the uid returned by authorization is what gets bound.
					// The name is stored locally under "Sina_Name" before the bind request is
					// sent.
					SPUtils.putShareValue(WeiboAuthorizeActivity.this, "Sina_Name", nickname);
					//绑定微博
					bind(openid, which);
				}
			}
		});
	}
	
	/**
	 * 微博绑定
	 * @param openid
	 * @param which
	 */
	protected void bind(String openid ,int which) {
		// The session id is read from user info without a check, so a logged-in user is needed;
		// which is carried along, but the kind sent is the literal 3.
		RequestParams params =  new RequestParams();
		// 第三方账号
		params.add("count", openid);
		// session
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		// 账号类型 （2:微信 , 3微博）
		params.add("kind", "3");
		
		showLoad("");
		CoreHttpClient.post("settings/bindingFriendlyCount", params, this, 26);
		
	}

	@Override
	public void bindFailed(String result) {
		super.bindFailed(result);
		dismiss();
		showToast(result);
		finish();
	}

	@Override
	public void bindSuccess(String result) {
		super.bindSuccess(result);
		dismiss();
		showToast(result);
		finish();
	}
	
	private void initView(){
		
		// Uses the same layout as the WeChat screen, and here only the title text is changed.
		tv_user_name = findViewById(R.id.tv_user_name);
		tv_title = findViewById(R.id.tv_title_name);
		tv_title.setText("授权微博");
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
	}
	
	
}
