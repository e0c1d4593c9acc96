/*
 * Binds a phone number to an account identified by an openId, a nickname and a category from the
 * launching intent, then signs the user in. The send-code button validates the number, posts it
 * and starts a 60-second background countdown that reports through the handler. The submit button
 * validates the number and the code, then posts the binding. A successful bind stores the user in
 * MyApplication, requests a token, connects to RongIM with it, loads the follow list and opens
 * MainAcitivity. The countdown field is shared by the UI thread, the countdown thread and
 * onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.peldenia.haveyou.util.StringUtil;
import com.peldenia.haveyou.util.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class BindPhoneActivity extends BaseActivity {
	private TextView sendVerify;
	private EditText phoneEditText;
	private EditText verifyEditText;
	private RelativeLayout rl_back;	
	private String openId;
	private String nickname;
	/**
	 * Stays 0 when the intent carries no category extra, and is sent as a string by bind.
	 */
	private int category = 0;
	/**
	 * Seconds left on the resend button: the countdown thread decrements it, the handler shows it
	 * and resets it to 60, and onDestroy sets it to 0.
	 */
	private int countdown = 60;

	/**
	 * The no-argument Handler is created on the main thread, so handleMessage runs there and the
	 * countdown thread changes the button only through messages. A -9 message shows the remaining
	 * seconds; a -8 message restores the label, makes the button clickable and resets countdown to
	 * 60.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -9) {
				sendVerify.setText("重新发送(" + countdown + ")");
			} else if (msg.what == -8) {
				sendVerify.setText("获取验证码");
				sendVerify.setClickable(true);
				countdown = 60;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_tel);
		
		openId = getIntent().getStringExtra("openId");
		nickname = getIntent().getStringExtra("nickname");
		category = getIntent().getIntExtra("category", 0);
		sendVerify = findViewById(R.id.send_verify);
		
		phoneEditText = findViewById(R.id.phone);
		verifyEditText = findViewById(R.id.verify);
		
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
		
		
		sendVerify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty or invalid number is rejected before any request or countdown starts,
				// so the button stays clickable.
				if((!StringUtils.isNotEmpty(phoneEditText.getEditableText().toString()))||(!StringUtils.isPhoneNumberValid(phoneEditText.getEditableText().toString()))){
					Toast.makeText(BindPhoneActivity.this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (!TextUtils
						.isEmpty(phoneEditText.getEditableText().toString())) {
					sendVerify();
					// The button stays disabled until the -8 message makes it clickable again.
					sendVerify.setClickable(false);
					sendVerify.setText("重新发送(" + countdown + ")");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each pass posts the current value, sleeps one second, then
							// decrements. Starting at 60, the label shows 60 down to 1; the loop
							// exits when countdown reaches 0, and the final -8 message resets the
							// button.
							for (; countdown > 0;) {
								handler.sendEmptyMessage(-9);
								if (countdown <= 0) {
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								countdown--;
							}
							handler.sendEmptyMessage(-8);
						}
					}).start();
				}
			}
		});
		
		findViewById(R.id.to_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the same phone check as the send-code button, then requires a non-empty
				// code before bind runs.
				if((!StringUtils.isNotEmpty(phoneEditText.getEditableText().toString()))||(!StringUtils.isPhoneNumberValid(phoneEditText.getEditableText().toString()))){
					Toast.makeText(BindPhoneActivity.this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(!StringUtils.isNotEmpty(verifyEditText.getEditableText().toString())){
					Toast.makeText(BindPhoneActivity.this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				bind();
				
			}
		});
		
	}
	
	protected void jiami(String pwdTel) {
		// Posts the number as typed to usr/mobileEnc; jiamiSuccess then shows the reply and sends
		// the code.
		RequestParams params = new RequestParams();
		params.add("mobile", pwdTel);
		CoreHttpClient.post("usr/mobileEnc", params, this, 23);
	}
	
	@Override
	public void jiamiSuccess(String info) {
		super.jiamiSuccess(info);
		showToast(info);
		sendVerify();
	}
	
	@Override
	public void jiamiFailed(String result) {
		super.jiamiFailed(result);
		showToast(result);
	}
	
	/*duan xin yan zheng ma*/
	
	private void sendVerify() {
		RequestParams params = new RequestParams();
		// The number passes through StringUtil.stringToAscii here, while bind and toLogin send the
		// typed text unchanged.
		params.add("mobile", StringUtil.stringToAscii(phoneEditText
				.getEditableText().toString()));
		CoreHttpClient.post("/usr/sendMobileCheckCodeNew", params, this, 103);
	}
	
	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
		// The success text of the code request is written straight into the code field.
		verifyEditText.setText(result);
	}
	
	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		showToast(result);
	}
	
	
	/*bang ding tel*/
	
	private void bind() {
		RequestParams params = new RequestParams();
		params.add("mobile", phoneEditText
				.getEditableText().toString());
		params.add("checkCode", verifyEditText
				.getEditableText().toString());
		params.add("openId", openId);
		params.add("category", category +"");
		params.add("nickName", nickname);
		CoreHttpClient.post("usr/usrBinding", params, this, 25);
	}
	
	@Override
	public void onBindSuccess(UserInfo bean) {
		super.onBindSuccess(bean);
		showToast("绑定成功");
		Gson gson=new Gson();
		// Saves the user as JSON under user_info, sets is_login and sets the in-memory
		// MyApplication.user. This must come first because check reads the session id back through
		// getUserInfo.
		MyApplication.getInstance().setStringValue("user_info", gson.toJson(bean));
		MyApplication.getInstance().setBooleanValue("is_login", true);
		MyApplication.user =bean;
		check();
	}
	
	private void check() {
		RequestParams params = new RequestParams();
		params.add("sessionId",
				MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("com/getToken", params, this, 109);
	}
	
	@Override
	public void onBindFailed(String result) {
		super.onBindFailed(result);
		showToast(result);
		// A failure whose text equals 60002 opens LoginActivity and closes this screen; any other
		// failure only shows its text.
		if( result.equals("60002")){
			Intent intent =new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	
	/*deng lu*/
	
	private void toLogin() {
		RequestParams params = new RequestParams();
		// Logs in with the phone as tel and the verification code as password, using loginWay 5.
		params.add("tel",
				phoneEditText
						.getEditableText().toString());
		params.add("password",
				verifyEditText
						.getEditableText().toString());
		params.add("loginWay", "5");
		showLoad("正在登录");
		CoreHttpClient.post("usr/login", params, this, 101);
	}

	@Override
	public void onLoginSuccess(UserInfo bean) {
		super.onLoginSuccess(bean);
		dismiss();
		
		Gson gson=new Gson();
		MyApplication.getInstance().setStringValue("user_info", gson.toJson(bean));
		MyApplication.getInstance().setBooleanValue("is_login", true);
		MyApplication.user =bean;
		
		check();
		
	}

	@Override
	public void onLoginFailed(String result) {
		super.onLoginFailed(result);
		dismiss();
		showToast(result);
		
	}
	
	
	@Override
	public void onGetTokenSuccess(Token bean) {
		super.onGetTokenSuccess(bean);
		dismiss();
		// finish runs right after connect starts, so the connect callbacks, which load the follow
		// list or open MainAcitivity, run after this screen has begun closing.
		connect(bean.getToken());
		finish();
	}
	private void connect(String token) {

		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				// A token or connection error still opens MainAcitivity, but the follow list is
				// not loaded.
				startActivity(new Intent(BindPhoneActivity.this, MainAcitivity.class));
				Log.d("LoginActivity", "--onTokenIncorrect");
			}

			@Override
			public void onSuccess(String userid) {
				Log.d("LoginActivity", "--onSuccess" + userid);
				RongCloudEvent.getInstance().setOtherListener();
				getFollowList();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				startActivity(new Intent(BindPhoneActivity.this, MainAcitivity.class));
				Log.d("LoginActivity", "--onError" + errorCode);
			}
		});

	}
	
	
	protected void getFollowList(){
		RequestParams params = new RequestParams();
		params.add("page", "1");
		Log.i("tag", "------");
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		CoreHttpClient.post("userInfo/loadSelfAttentionList", params, this, 303);
	}

	
	@Override
	public void onGetFollowListSuccess(FollowList result) {
		super.onGetFollowListSuccess(result);
		dismiss();
		// Follow data is cached only when the result, its data and its rows are all non-null;
		// MainAcitivity opens either way.
		if(result!=null&&result.getData()!=null&&result.getData().getRows()!=null){
			RDataContext.getInstance().setFollowData(result.getData().getRows());
		}
		Intent intent = new Intent(this, MainAcitivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onGetFollowListFailed(String result) {
		super.onGetFollowListFailed(result);
		// A failure only clears the loading indicator; no screen is started.
		dismiss();	
	}
	
	@Override
	public void onGetTokenFailed(String result) {
		super.onGetTokenFailed(result);
		dismiss();
		showToast("出问题了 一定是你打开的姿势不对！");
		finish();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ends the countdown thread within a second
		countdown = 0;
	}
}
