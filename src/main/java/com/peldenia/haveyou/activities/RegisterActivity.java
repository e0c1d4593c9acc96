/*
 * Registers a user by phone number in two steps. The send-verify button checks the number, posts
 * it to the verification-code endpoint and locks itself for a 60-second countdown. The register
 * button then posts the number with the entered code. The countdown runs on a background thread
 * that shares the countdown field with the UI and reports each tick to the handler, the only place
 * the button text and clickability are restored. Replies come back through the BaseActivity
 * callbacks overridden here, and a successful registration closes the screen.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.StringUtil;
import com.peldenia.haveyou.util.StringUtils;

public class RegisterActivity extends BaseActivity {
	private TextView sendVerify;
	private EditText phoneEditText;
	private EditText verifyEditText;
	private ImageView iv_back;
	private RelativeLayout rl_back;
	/**
	 * Seconds left before the code can be requested again; the countdown thread decrements it, the
	 * handler resets it to 60 on message -8, and onDestroy forces it to 0.
	 */
	private int countdown = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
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
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		sendVerify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A blank field and a number rejected by isPhoneNumberValid both end here, so no
				// request is sent.
				if (!StringUtils.isNotEmpty(phoneEditText.getEditableText().toString())
						|| !StringUtils.isPhoneNumberValid(phoneEditText.getEditableText().toString())) {
					Toast.makeText(RegisterActivity.this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(phoneEditText.getEditableText().toString())) {

					sendVerify();

					// Locks the button before the countdown starts, so a second tap can't start
					// another request and thread while the first is still counting.
					sendVerify.setClickable(false);

					sendVerify.setText("重新发送(" + countdown + ")");

					// Countdown: ticks once per second until the button can be used again
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Starting from 60, this posts -9 sixty times, showing 60 down to 1,
							// and sleeps a second after each post; it leaves the loop once
							// countdown reaches 0.
							for (; countdown > 0; countdown--) {
								handler.sendEmptyMessage(-9);
								if (countdown <= 0) {
									break;
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// Sent once the loop ends, whether the count ran out normally or
							// onDestroy set countdown to 0.
							handler.sendEmptyMessage(-8);
						}
					}).start();
				}
			}
		});
		
		findViewById(R.id.to_register).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!StringUtils.isNotEmpty(phoneEditText.getEditableText().toString())
						|| !StringUtils.isPhoneNumberValid(phoneEditText.getEditableText().toString())) {
					Toast.makeText(RegisterActivity.this, "手机号码不正确！", Toast.LENGTH_SHORT).show();
				} else {
					if (!StringUtils
							.isNotEmpty(verifyEditText.getEditableText().toString())) {
						Toast.makeText(RegisterActivity.this, "验证码不能为空！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Only a number that passes the format check and a non-empty code reach
						// the registration request.
						register();
					}
				}
			}
		});
	}
	
	/**
	 * Posts the raw number to the encryption endpoint; on success, jiamiSuccess then requests the
	 * verification code.
	 */
	protected void jiami(String pwdTel) {
		RequestParams params = new RequestParams();
		params.add("mobile", pwdTel);
		CoreHttpClient.post("usr/mobileEnc", params, this, 23);
	}
	
	@Override
	public void jiamiSuccess(String result) {
		super.jiamiSuccess(result);
		showToast(result);
		sendVerify();
	}
	
	@Override
	public void jiamiFailed(String result) {
		super.jiamiFailed(result);
		showToast(result);
	}

	// -9 updates the countdown text, -8 restores the send button
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -9) {
				sendVerify.setText("重新发送(" + countdown + ")");
			} else if (msg.what == -8) {
				sendVerify.setText("获取验证码");
				sendVerify.setClickable(true);
				countdown = 60;
			}
		};
	};
	
	/**
	 * Turns each character into the hex form of its code plus its index plus 14, upper-cased; for
	 * "AB" that is 65+0+14=79 → 4F and 66+1+14=81 → 51, giving "4F51".
	 */
	public static String stringToAscii(String value)  
    {  
        StringBuffer sbu = new StringBuffer();  
        char[] chars =value.toCharArray();   
        for (int i = 0; i < chars.length; i++) {  
            sbu.append(Integer.toHexString(chars[i]+i+14));  
       }  
        return sbu.toString().toUpperCase();  
    }
	
	private void sendVerify() {
		RequestParams params = new RequestParams();
		// The number is sent as converted by StringUtil.stringToAscii, not as typed.
		params.add("mobile", StringUtil.stringToAscii(phoneEditText.getEditableText().toString()));
		CoreHttpClient.post("/usr/sendMobileCheckCodeNew", params, this, 103);
	}
	
	private void register() {
		RequestParams params = new RequestParams();
		// Unlike sendVerify, the number goes out as typed, paired with the code from the second
		// field.
		params.add("tel", phoneEditText.getEditableText().toString());
		params.add("checkCode", verifyEditText.getEditableText().toString());
		CoreHttpClient.post("usr/register", params, this, 101);
	}

	@Override
	public void requestSuccess(String result) {
		super.requestSuccess(result);
	}

	@Override
	public void onLoginSuccess(UserInfo bean) {
		super.onLoginSuccess(bean);
		// After the toast the screen closes, returning to whatever started it.
		Toast.makeText(this, "注册成功！初始密码为手机号后六位！", Toast.LENGTH_SHORT).show();
		finish();
	}
	
	@Override
	public void onLoginFailed(String result) {
		super.onLoginFailed(result);
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void requestFailed(String result) {
		super.requestFailed(result);
		// The failure text is shown unchanged.
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ends the countdown thread within a second
		countdown = 0;
	}
}
