/*
 * Signs a user in, by phone and password or through the WEIXIN, QQ and SINA social platforms, then
 * connects the chat client and loads the follow list before opening MainAcitivity. Phone login
 * posts to usr/login. When onLoginSuccess is called, the user is stored in MyApplication and check
 * requests a chat token. A token leads to connect, a good connection leads to getFollowList, and
 * onGetFollowListSuccess finally starts the main screen. Social login runs the platform's OAuth
 * through mController, reads the profile in getUserInfo and posts the platform id in thirdLogin,
 * and an unbound account is sent to BindPhoneActivity.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.FollowList;
import com.peldenia.haveyou.data.Token;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.rongcloud.RDataContext;
import com.peldenia.haveyou.rongcloud.event.RongCloudEvent;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.SPUtils;
import com.peldenia.haveyou.util.StringUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText phoneEdit,passWordEdit;
	private LinearLayout ll_weixin,ll_qq,ll_weibo;
	/**
	 * Nickname and platform user id from the last social profile read in getUserInfo;
	 * onThirdLoginFailed passes both to BindPhoneActivity.
	 */
	private String name;
	private String userId;
	/**
	 * Account-type code handed to BindPhoneActivity: onClick sets 2 for WEIXIN, 1 for QQ and 3 for
	 * SINA, which differ from the loginWay values 3, 2 and 4 sent to the server.
	 */
	private int category;

	/**
	 * Social service shared by configPlatforms, doOauth, getUserInfo and onActivityResult; its
	 * platform handlers are registered once, from onCreate.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is only attempted when the phone text is non-empty and passes
				// StringUtils.isPhoneNumberValid after trimming, and the password is non-empty;
				// each failing check shows its own toast and stops there.
				if (!StringUtils.isNotEmpty(phoneEdit.getEditableText()
						.toString())
						|| !StringUtils.isPhoneNumberValid(phoneEdit
						.getEditableText().toString().trim())) {
					Toast.makeText(LoginActivity.this,  "手机号码不正确！",Toast.LENGTH_SHORT).show();
				} else if (!StringUtils.isNotEmpty(passWordEdit
						.getEditableText().toString())) {
					Toast.makeText(LoginActivity.this,  "密码不可用为空！",Toast.LENGTH_SHORT).show();
				} else {
					doLogin();
				}
			}
		});

		findViewById(R.id.to_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.tv_foget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});

		initView();

		// Platform handlers must be registered before any social button can start doOauth, so this
		// runs during onCreate.
		configPlatforms(); 

	}


	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加QQ、QZone平台
		addQQQZonePlatform();

		// 添加微信、微信朋友圈平台
		addWXPlatform();
	}

	/**
	 * @功能描述 : 添加微信平台
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String appId = "YOUR_WEIXIN_APP_ID";

		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		// The second handler differs only by setToCircle(true), which registers the circle target
		// separately from the plain WEIXIN handler above.
		wxCircleHandler.setToCircle(true);		
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加QQ、QZone平台支持
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";//开发者平台注册应用的AppID

		String appKey = "YOUR_QQ_APP_KEY";//开发者平台注册应用的AppKEY

		//添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId,
				appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		//添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		qZoneSsoHandler.addToSocialSDK();
	}
	
	/**
	 * Posts the phone and password with loginWay 1 for this path, against 2, 3 and 4 in
	 * thirdLogin.
	 */
	private void doLogin() {
		RequestParams params = new RequestParams();
		params.add("tel", phoneEdit.getEditableText().toString());
		params.add("password", passWordEdit.getEditableText().toString());
		params.add("loginWay", "1");
		
		// The credentials are saved under the keys Tel and password before the request is sent;
		// NearPeopleActivity reads these keys to log in again when its session has expired.
		SPUtils.putShareValue(this, "Tel", phoneEdit.getEditableText().toString());
		SPUtils.putShareValue(this, "password", passWordEdit.getEditableText().toString());
		
		
		// The loading dialog opened here is closed by dismiss in whichever result callback runs.
		showLoad("正在登录");
		CoreHttpClient.post("usr/login", params, this, 101);
	}
	
	private void initView() {
		ll_weixin = findViewById(R.id.ll_weixin);
		ll_qq = findViewById(R.id.ll_qq);
		ll_weibo = findViewById(R.id.ll_weibo);
		ll_weixin.setOnClickListener(this);
		ll_qq.setOnClickListener(this);
		ll_weibo.setOnClickListener(this);
		
		phoneEdit = findViewById(R.id.phone_input);
		passWordEdit = findViewById(R.id.password_input);
	}
	
	
	@Override
	public void onLoginSuccess(UserInfo bean) {
		super.onLoginSuccess(bean);
		dismiss();
		
		// The user is kept both as JSON under user_info and as a live object in
		// MyApplication.user, with is_login and isLogin set, before check asks for the chat token.
		Gson gson=new Gson();
		MyApplication.getInstance().setStringValue("user_info",gson.toJson(bean));
		MyApplication.getInstance().setBooleanValue("is_login",true);

		MyApplication.isLogin = true;
		MyApplication.user = bean;
		
		
		check();
	}
	
	/**
	 * 融云认证
	 */
	private void check(){
		// Runs only from onLoginSuccess, after the user has been stored, since the id sent here is
		// read back through MyApplication.getInstance().getUserInfo().
		RequestParams params=new RequestParams();
		params.add("userId", MyApplication.getInstance().getUserInfo().getParams().getId()+"");
		params.add("flag", "true");
		CoreHttpClient.post("com/rong/token", params, this, 109);
	}
	
	@Override
	public void onGetTokenSuccess(Token bean) {
		super.onGetTokenSuccess(bean);
		dismiss();
		// connect returns at once and its callback runs later, so this activity finishes while the
		// chat connection is still pending.
		connect(bean.getToken());
		finish();
	}
	
	@Override
	public void onGetTokenFailed(String result) {
		super.onGetTokenFailed(result);
		dismiss();
		// Without a token the chat connection is skipped and the main screen opens directly.
		Intent intent = new Intent(this,MainAcitivity.class);
		startActivity(intent);
		finish();
	}
	
	private void connect(String token) {

		// Both failure paths post message 1 so mHandler opens the main screen. Success posts 0,
		// which only closes the dialog, and then loads the follow list, whose success handler
		// opens the main screen instead.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				mHandler.sendEmptyMessage(1);
				Log.d("LoginActivity", "--onTokenIncorrect");
			}

			@Override
			public void onSuccess(String userid) {
				mHandler.sendEmptyMessage(0);
				Log.d("LoginActivity", "--onSuccess" + userid);
				RongCloudEvent.getInstance().setOtherListener();
				getFollowList();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				mHandler.sendEmptyMessage(1);
				Log.d("LoginActivity", "--onError" + errorCode);
			}
		});
	}
	
	/**
	 * The handler is bound to the thread that builds the activity, so closing the dialog and
	 * starting MainAcitivity happen there whatever thread the connect callback uses.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismiss();
			// 1: chat could not connect, the main screen opens without it
			if (msg.what == 1) {
				startActivity(new Intent(LoginActivity.this, MainAcitivity.class));
			}
		}
	};
	
	
	@Override
	public void onLoginFailed(String result) {
		super.onLoginFailed(result);
		dismiss();
		// Shows the server's failure text; the user stays on this screen to retry.
		showToast(result);
	}
	
	private void getFollowList() {
		// 获取关注列表
			RequestParams params = new RequestParams();
			params.add("page", "1");
			Log.i("tag", "------");
			// Requests only page 1 of the followed users, using the session id of the stored user.
			params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
			CoreHttpClient.post("userInfo/loadSelfAttentionList", params, LoginActivity.this, 303);

	}
	
	@Override
	public void onGetFollowListSuccess(FollowList result) {
		super.onGetFollowListSuccess(result);
		dismiss();
		// Follow data is cached only when every level of the reply is present; the main screen
		// opens either way.
		if (result != null && result.getData() != null && result.getData().getRows() != null) {
			RDataContext.getInstance().setFollowData(result.getData().getRows());
		}
		Intent intent = new Intent(this,MainAcitivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onGetFollowListFailed(String result) {
		// On this path the main screen is not opened; only the failure text is shown.
		super.onGetFollowListFailed(result);
		dismiss();
		showToast(result);
	}
	




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Example: tapping ll_qq sets category 1 and calls doOauth with loginWay 2, so thirdLogin
		// later posts qqCount with the QQ user id.
		case R.id.ll_weixin:
			category = 2;
			doOauth(SHARE_MEDIA.WEIXIN,3);
			break;
		case R.id.ll_qq:
			category = 1;
			doOauth(SHARE_MEDIA.QQ,2);
			break;
		case R.id.ll_weibo:
			category = 3;
			doOauth(SHARE_MEDIA.SINA,4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only onComplete acts; start, error and cancel are ignored, so a failed or cancelled
	 * authorization leaves the screen unchanged. loginWay is carried through getUserInfo into
	 * thirdLogin.
	 */
	private void doOauth(SHARE_MEDIA platform,final int loginWay){
        //获取用户openid
        mController.doOauthVerify(LoginActivity.this,platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
            }
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // The uid from the authorization bundle becomes the account id for QQ and SINA,
                // while WEIXIN replaces it with openid from the profile; an empty uid ends the
                // flow with no message.
                String uid = value.getString("uid");
                Log.i("tag", "uid--------"+uid);
                if(!TextUtils.isEmpty(uid)){
                    //uid不为空，获取用户信息
                	getUserInfo(platform,uid,loginWay);
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        });
    }
    
    
    /**
     * 获取用户昵称、头像用于登录
     * */
    protected void getUserInfo(final SHARE_MEDIA platform,final String uid,final int loginWay) {
		// A null info map ends the flow silently. Each platform reads its own nickname and avatar
		// keys, saves the avatar URL and nickname to shared preferences, and sets name and userId
		// for thirdLogin and onThirdLoginFailed.
		mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {  
		    @Override
		    public void onStart() {}  
		    @Override
		    public void onComplete(int status, Map<String, Object> info) { 
			    if(info != null) { 
			    	Log.i("tag", info.toString());
			    	String profile_image_url = null;
			    	if (platform.equals(SHARE_MEDIA.WEIXIN)) {
						if (info != null) {
							name = info.get("nickname").toString();
							profile_image_url = info.get("headimgurl").toString();
							userId = info.get("openid").toString();
							saveImg(profile_image_url);
							SPUtils.putShareValue(LoginActivity.this, "WeiXin_Name", name);
						}
					}else if(platform.equals(SHARE_MEDIA.QQ)){
						name = info.get("screen_name").toString();
						profile_image_url = info.get("profile_image_url").toString();
						userId = uid;
						saveImg(profile_image_url);
						SPUtils.putShareValue(LoginActivity.this, "QQ_Name", name);
					}else{
						name = info.get("screen_name").toString();
						profile_image_url = info.get("profile_image_url").toString();
						userId = uid;
						saveImg(profile_image_url);
						SPUtils.putShareValue(LoginActivity.this, "Sina_Name", name);
					}
			    	Log.i("tag", "name--"+name+"---profile_image_url--"+profile_image_url);
		    		thirdLogin(userId,loginWay);
		    	 }
		    }
		});
	}
    
	 protected void saveImg(String url) {
		 // All platforms write to the same HeadImg key, so the avatar from the latest social login
		 // replaces any earlier one.
		 SPUtils.putShareValue(this, "HeadImg", url);
	 }

	protected void thirdLogin(String openId, int loginWay) {
		RequestParams params = new RequestParams();
		// Only loginWay 2, 3 and 4 add an account parameter; any other value would post no account
		// id. The password is always sent empty on this path.
		if (loginWay == 2) {
			params.add("qqCount", openId);
		}else if (loginWay == 3) {
			params.add("weixinCount", openId);
		}else if (loginWay == 4) {
			params.add("weiboCount", openId);
		}
		params.add("password", "");
		params.add("loginWay", loginWay+"");
		showLoad("正在登录");
		CoreHttpClient.post("usr/login", params, this, 24);
	}
	
	@Override
	public void onThirdLoginFailed(String result) {
		super.onThirdLoginFailed(result);
		// Any failure other than 60001 only closes the dialog, with no message shown.
		dismiss();
		// 60001: 第三方账号未绑定手机号
		if (result.equals("60001")) {
			Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
			intent.putExtra("openId", userId);
			intent.putExtra("nickname", name);
			intent.putExtra("category", category);
			startActivity(intent);
		}
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码*/
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
