/*
 * Binds the user's WeChat account. On start it registers WeChat chat and circle handlers with the
 * Umeng social service and launches OAuth at once. An authorization that completes with a
 * non-empty uid leads to a profile request; the profile's nickname is saved to shared preferences
 * under "WeiXin_Name", and its openid is posted to "settings/bindingFriendlyCount" with kind 2.
 * Either bind result dismisses the loader, shows the server message and closes the screen, while
 * an authorization error or cancel leaves it open with no message.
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
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

/**
 * 授权微信
 */
public class WeChatAuthorizeActivity extends BaseActivity{

	/**
	 * Obtained with the "com.umeng.login" descriptor, the same one WeiboAuthorizeActivity uses.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	private ImageView back,iv_name;
	private RelativeLayout rl_back;
	
	private TextView tv_title_name,tv_name,tv_context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorize);
		initView();
		addWXPlatform();
	}

	/**
	 * 添加微信支持，支持微信朋友圈
	 */
	private void addWXPlatform(){
		String appId = "WX_APP_ID_PLACEHOLDER";
		String appSecret = "WX_APP_SECRET_PLACEHOLDER";
		
		UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this,appId,appSecret);
		// The second handler uses the same credentials but targets the circle; both are added
		// before doOauth starts.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 微信授权
		doOauth(SHARE_MEDIA.WEIXIN, 2);
	}
	
	/**
	 * 授权并获取用户信息
	 * @param platform 分享平台
	 * @param which 授权方式
	 */
	private void doOauth(final SHARE_MEDIA platform, final int which){
		mController.doOauthVerify(WeChatAuthorizeActivity.this,platform, new SocializeListeners.UMAuthListener() {	
			
			@Override
			public void onStart(SHARE_MEDIA arg0) {

				
			}
			
			@Override
			public void onError(SocializeException arg0, SHARE_MEDIA arg1) {

				
			}
			
			@Override
			public void onComplete(Bundle bundle, SHARE_MEDIA authPlatform) {
				// 请求用户信息
				String uid = bundle.getString("uid");
				Log.i("tag", "uid--------" + uid);
				if(! TextUtils.isEmpty(uid) ){
					// The uid is passed on here, but getUserInfo binds the openid read from the
					// profile instead.
					getUserInfo(authPlatform, uid, which);
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA arg0) {
				
				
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
		mController.getPlatformInfo(WeChatAuthorizeActivity.this, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
				
			}

			


			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if(info != null){
					Log.i("tag", info.toString());
					String nickname = info.get("nickname").toString();
					String icon = info.get("headimgurl").toString();
					// This local openid shadows the method parameter, so the value bound is the
					// one from the profile map.
					String openid = info.get("openid").toString();
					SPUtils.putShareValue(WeChatAuthorizeActivity.this, "WeiXin_Name", nickname);
					//绑定微信
					bind(openid, which);
				}
			}
		});
	}
	
	/**
	 * 微信绑定
	 * @param openid
	 * @param which
	 */
	protected void bind(String openid ,int which) {
		// A logged-in user is needed, because the session id is read from user info without a
		// check; the which argument is not sent, and the kind is the literal 2.
		RequestParams params =  new RequestParams();
		// 第三方账号
		params.add("count", openid);
		// session
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		// 账号类型 （2:微信 , 3微博）
		params.add("kind", "2");
		
		showLoad("");
		// Request code 26 is the same one WeiboAuthorizeActivity uses; this activity overrides
		// bindSuccess and bindFailed to act on the outcome.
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
		
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title_name=findViewById(R.id.tv_title_name);
		tv_name = findViewById(R.id.tv_name);
		tv_context = findViewById(R.id.tv_context);
		iv_name = findViewById(R.id.iv_name);
		
		tv_title_name.setText("授权微信");
		tv_name.setText("微信");
		tv_context.setText("授权有你访问你的微信账户");
		iv_name.setImageDrawable(getResources().getDrawable(
				R.drawable.wechat_big));
	}
	
	
	
}
