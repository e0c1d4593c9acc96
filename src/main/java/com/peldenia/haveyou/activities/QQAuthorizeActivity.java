/*
 * Performs QQ authorization and account binding as soon as the screen opens. It registers QQ and
 * QZone SSO handlers with the Umeng social service, starts OAuth for QQ, and on a non-empty uid
 * reads the QQ profile. It then stores the screen name in shared preferences and posts a binding
 * request for that uid with the current session. bindSuccess and bindFailed close the loading
 * indicator, show the server message and finish. The layout itself only shows fixed QQ labels and
 * a back button.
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
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.Map;

public class QQAuthorizeActivity extends BaseActivity {
	/**
	 * A single controller, keyed by this descriptor, is shared by the OAuth step and the profile
	 * lookup.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	private RelativeLayout rl_back;
	private ImageView back;
	private TextView tv_title_name;
	private TextView tv_name;
	private TextView tv_context;
	private ImageView iv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorize);
		initView();
		// Runs after initView, so authorization starts immediately with the screen already showing
		// its labels.
		addQQQZonePlatform();

	}

	private void addQQQZonePlatform() {
		// 添加QQ支持, 并且设置QQ分享内容的target url
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QQ空间SSO授权支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
				appKey);
		// Both handlers must be added to the SDK before doOauth runs, which is why authorization
		// is started at the end of this method.
		qZoneSsoHandler.addToSocialSDK();
		// Login way 1 is carried through the callbacks down to bind.
		doOauth(SHARE_MEDIA.QQ, 1);
	}

	private void doOauth(SHARE_MEDIA platform, final int loginWay) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {

			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// 获取uid
				String uid = value.getString("uid");
				Log.i("tag", "uid--------" + uid);
				// An empty or missing uid stops the flow here, and the activity stays open.
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform, uid, loginWay);

				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}
		});
	}

	/**
	 * 获取用户信息
	 * 
	 * @param platform
	 *            平台
	 * @param uid
	 *            用户ID
	 */
	protected void getUserInfo(SHARE_MEDIA platform, final String uid,
			final int loginWay) {
		mController.getPlatformInfo(this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if (info != null) {
							Log.i("tag", info.toString());
							String nickName = info.get("screen_name")
									.toString();
							String iconUrl = info.get("profile_image_url")
									.toString();
							// Only the screen name is persisted, under the "QQ_Name" key; the
							// profile lookup must finish before binding starts.
							SPUtils.putShareValue(QQAuthorizeActivity.this, "QQ_Name",nickName);					
							bind(uid, loginWay);

						}
					}
				});
	}

	/**
	 * 处理用户绑定事件
	 * 
	 * @param userId
	 *            用户ID，如果为第三方绑定，则获取uid
	 * @param loginWay
	 *            登陆方式
	 */
	protected void bind(String userId, int loginWay) {
		RequestParams params = new RequestParams();
		// The QQ uid is sent as "count" with kind "1"; the response is routed to this activity
		// with request code 26.
		params.add("count", userId);
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		params.add("kind", "1");
		showLoad("");
		CoreHttpClient.post("settings/bindingFriendlyCount",
				params, this, 26);

	}

	@Override
	public void bindFailed(String result) {
		// Each outcome runs the base handling first, then closes the loading indicator that bind
		// opened, shows the text and closes the screen.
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

	private void initView() {
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title_name = findViewById(R.id.tv_title_name);
		tv_name = findViewById(R.id.tv_name);
		tv_context = findViewById(R.id.tv_context);
		iv_name = findViewById(R.id.iv_name);
		tv_title_name.setText("授权 QQ");
		tv_name.setText("QQ");
		tv_context.setText("授权有你访问你的QQ账户");
		// Fixed title, label, description and large QQ icon identify the platform being
		// authorized.
		iv_name.setImageDrawable(getResources().getDrawable(R.drawable.qq_big));
	}
}
