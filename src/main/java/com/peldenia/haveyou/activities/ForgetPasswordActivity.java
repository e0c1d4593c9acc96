/*
 * Lets a user request an SMS verification code for a phone number and then reset the password with
 * that number and the code. Tapping the code button sends the request, disables the button and
 * starts a worker thread that counts countdown down once a second. The thread posts -9 to the
 * handler for each tick and -8 at the end. The handler is created with the activity on the main
 * thread, so all view updates run there. countdown is shared between the worker thread and the
 * main thread.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.PageInfo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.StringUtil;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText etInputPhoneNum;
	private EditText etMessageAuthenticationCode;
	private TextView tvContactCustomerService;
	private TextView tvResetMessage;
	private TextView tvReset;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initView();
	}

	private void initView() {
		tvReset = findViewById(R.id.tv_reset);
		etInputPhoneNum= findViewById(R.id.et_input_phoneNum);
		etMessageAuthenticationCode= findViewById(R.id.et_message_authentication_code);
		tvResetMessage= findViewById(R.id.tv_reset_message);
		tvContactCustomerService = findViewById(R.id.tv_contact_customer_service);
		tvContactCustomerService.setText(Html.fromHtml("<u>或者联系客服</u>"));
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		tvReset.setOnClickListener(this);
		tvContactCustomerService.setOnClickListener(this);
		tvResetMessage.setOnClickListener(this);
	}
	private RelativeLayout rl_back;

		   //获取验证码
		private void getVerificationCode() {
			  RequestParams params = new RequestParams();
			  // The number is converted with StringUtil.stringToAscii before sending, while
			  // ResetPwd sends the raw text; onClick checks only that the field is not empty.
			  params.add("mobile", StringUtil.stringToAscii(etInputPhoneNum.getText().toString()));
			  CoreHttpClient.post("/usr/sendMobileCheckCodeNew", params, this,300);
			 }
		
		//执行重置密码请求
		private void ResetPwd() { 
			RequestParams params = new RequestParams();
			  // Both fields are sent exactly as typed, without trimming or an emptiness check.
			  params.add("userTel", etInputPhoneNum.getText().toString());
			  params.add("message", etMessageAuthenticationCode.getText().toString()); 	
			  CoreHttpClient.post("userInfo/resetPwd", params, this,
			    301);
		}
		@Override
		public void onGetResetPwdSuccess(PageInfo result) {
			showToast("密码重置成功");
			finish();
		}
		@Override
		public void onGetResetPwdFailed(String result) {
			super.onGetResetPwdFailed(result);
			showToast(result);
		}


		@Override
		public void onGetVerificationCodeSuccess(String result) {
			super.onGetVerificationCodeSuccess(result);
		}
		@Override
		public void onGetVerificationCodeFailed(String result) {
			super.onGetVerificationCodeFailed(result);
			showToast(result);
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		// 获取验证码
		case R.id.tv_reset_message:
			// Only the emptiness of the phone field gates the request; whitespace counts as input
			// because the text is not trimmed.
			if(!TextUtils.isEmpty(etInputPhoneNum.getEditableText().toString())){
				getVerificationCode();//执行获取验证码请求
				// The button stays unclickable until message -8 arrives, which re-enables it and
				// sets countdown back to 60.
				tvResetMessage.setClickable(false);
				// Shows the starting value, 60, before the thread's first -9 message repaints the
				// same number.
				tvResetMessage.setText("重新发送(" + countdown + ")");
				new Thread(new Runnable() {// 新线程，每秒倒计时一次
					public void run() {
						// Starting from countdown = 60, the loop runs 60 times with a 1-second sleep each,
						// so the button comes back after about a minute.
						while (countdown > 0) {
							// Each tick goes through the handler because views may only be touched
							// on the main thread. Trace: it shows 60, sleeps, drops to 59, and so
							// on down to showing 1, then sleeps, drops to 0 and leaves the loop.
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
			}else{
				showToast("手机号码不能为空");
			}
			
			break;
		case R.id.tv_reset:
			ResetPwd();//执行重置密码请求
			break;
		}
	}

	private int countdown = 60;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// -9 repaints the current count; -8 restores the label, re-enables the button and
			// resets countdown to 60 for the next request.
			if (msg.what == -9) {
				tvResetMessage.setText("重新发送(" + countdown + ")");
			} else if (msg.what == -8) {
				tvResetMessage.setText("获取验证码");
				tvResetMessage.setClickable(true);
				countdown = 60;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ends the countdown thread within a second
		countdown = 0;
	}
}
