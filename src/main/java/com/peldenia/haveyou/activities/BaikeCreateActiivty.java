/*
 * Collects a title and content, checks that both are non-blank, and posts them to wiki/create with
 * the session of the logged-in user under request code 18. A loading dialog stays up from the post
 * until createSuccess or onCreateBaikeFailed closes it. Success shows the server's message and
 * closes the screen. Failure keeps the typed text, so the user can send again.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

/**
 * Writes a new wiki; the "from" extra is the bar title. The caller opens it only for a logged-in
 * user.
 */
public class BaikeCreateActiivty extends BaseActivity {
	private EditText et_title, et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.ac_title)).setText(getIntent().getStringExtra("from"));
		et_title = findViewById(R.id.et_title);
		et_content = findViewById(R.id.et_content);
		et_title.setHint("百科标题");
		et_content.setHint("写下百科内容");
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fabu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = et_title.getText().toString().trim();
				String content = et_content.getText().toString().trim();
				// Both values are trimmed first, so text made only of spaces counts as empty and
				// gets the toast.
				if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(content)) {
					create(title, content);
				} else {
					showToast("百科标题和内容不能为空！");
				}
			}
		});
	}

	private void create(String title, String content) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("title", title);
		params.add("content", content);
		showLoad("百科发布中...");
		CoreHttpClient.post("wiki/create", params, this, 18);
	}

	@Override
	public void createSuccess(String result) {
		super.createSuccess(result);
		// The toast shows the server's reply text, not a fixed message.
		dismiss();
		showToast(result);
		finish();
	}

	@Override
	public void onCreateBaikeFailed(String result) {
		super.onCreateBaikeFailed(result);
		dismiss();
		showToast(result);
	}
}
