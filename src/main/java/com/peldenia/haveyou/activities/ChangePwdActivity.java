/*
 * Changes the logged-in user's password. The submit button checks the three trimmed fields, then
 * posts the old and new passwords with the session id. A success sends the user to LoginActivity.
 */
package com.peldenia.haveyou.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

public class ChangePwdActivity extends BaseActivity {
	private EditText et_old,et_new,et_confirm;
	private TextView tv_submit;
	private RelativeLayout rl_back;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initView();
	}

	private void initView() {
		tv_submit = findViewById(R.id.tv_submit);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String oldPwd = et_old.getText().toString().trim();
				String newPwd = et_new.getText().toString().trim();
				String confirm = et_confirm.getText().toString().trim();
				// Checks run in order (old, new, confirmation, then match) and stop at the first
				// failure, each with its own message. Trimming means "abc " and "abc" count as
				// matching.
				if(!StringUtils.isNotEmpty(oldPwd)){
					showToast("请填写原密码");
					return;
				} else if(!StringUtils.isNotEmpty(newPwd)){
					showToast("请填写新密码");
					return;
				} else if(!StringUtils.isNotEmpty(confirm)){
					showToast("请再次填写新密码");
					return;
				} else if(!confirm.equals(newPwd)){
					showToast("两次填写的密码不一致");
					return;
				}
				// The request needs a session id, so a missing user stops here with a prompt.
				if(MyApplication.getInstance().getUserInfo()!=null){
					submit(oldPwd,newPwd);
            	} else { 
            		showToast("请先登录再进行操作");
            	} 
			}
		});
		// These are assigned after the listener is set, which works because the fields are read
		// only when submit is clicked.
		et_old = findViewById(R.id.et_old);
		et_new = findViewById(R.id.et_new);
		et_confirm = findViewById(R.id.et_confirm);
	}
	protected void submit(String oldPwd, String newPwd) {
		RequestParams params = new RequestParams();
		params.add("sessionId",MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("password", oldPwd);
		params.add("newPwd",newPwd);
		showLoad("");
		CoreHttpClient.post("userInfo/updatePwd", params, this, 12);
	}
	@Override
	public void changeSuccess(String info) {
		super.changeSuccess(info);
		showToast(info);
		dismiss();
		// After a successful change, this screen closes and the login screen opens.
		startActivity(new Intent(this,LoginActivity.class));
		finish();
	}
	
	@Override
	public void changeFailed(String result) {
		super.changeFailed(result);
		showToast(result);
		dismiss();
	}
}
