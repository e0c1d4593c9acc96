/*
 * Collects a feedback text and an optional contact and posts them with the session id; on success
 * it toasts and closes, on failure it toasts the returned message and stays open.
 */
package com.peldenia.haveyou.activities;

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

public class FeedBackActivity extends BaseActivity {
	private EditText et_tel;
	private EditText et_content;
	private TextView tv_submit;
	private ImageView back;

	private RelativeLayout rl_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	private void initView() {
		tv_submit = findViewById(R.id.tv_submit);
		rl_back = findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read at tap time, which works because et_tel and et_content are
				// assigned at the end of initView, before any click can occur.
				String content = et_content.getText().toString().trim();
				String tel = et_tel.getText().toString().trim();
				// Only the description is required; the contact is passed as typed and trimmed,
				// possibly empty.
				if (!StringUtils.isNotEmpty(content)) {
					showToast("请填写描述信息");
				} else {
					// submit reads the session id from getUserInfo(), so it is only called when a
					// user is present.
					if (MyApplication.getInstance().getUserInfo() != null) {
						submit(content, tel);
					} else {
						showToast("请检查是否登录");
					}
				}
			}
		});
		et_tel = findViewById(R.id.et_tel);
		et_content = findViewById(R.id.et_content);
	}

	protected void submit(String content, String tel) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo()
				.getSessionId());
		params.add("content", content);
		params.add("contact", tel);
		// The loading text is dismissed by whichever of feedBackSuccess or feedBackFailed runs.
		showLoad("意见反馈提交中...");
		CoreHttpClient.post("settings/feedBack", params, this,
				11);
	}

	@Override
	public void feedBackSuccess(String result) {
		super.feedBackSuccess(result);
		showToast("反馈成功");
		// finish ends the screen after the toast is queued, so the confirmation still appears once
		// the screen closes.
		dismiss();
		finish();
	}

	@Override
	public void feedBackFailed(String result) {
		super.feedBackFailed(result);
		showToast(result);
		dismiss();
	}
}
