/*
 * Posts a titled post into one tribe. onCreate takes the tribe from the application object once,
 * and initView shows its name as the bar title. publish sends the session, tribe id, title and
 * content to tribe/publishTopic under request code 19. The loading dialog lasts until
 * onFaBuluoTieziSuccess closes it and the screen, or until onFaBuluoTieziFailed closes it and
 * leaves the text in place.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.Buluo;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

/**
 * Writes a post in the tribe held by MyApplication.buluo. The caller opens it only for a
 * logged-in user.
 */
public class CreateTieziActivity extends BaseActivity {
	private EditText et_title, et_content;
	private Buluo buluo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		// Read once here; MyApplication.buluo must be set before this screen starts, as initView
		// and publish both use it.
		buluo = MyApplication.getInstance().buluo;
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.ac_title)).setText(buluo.getTribeName());
		// No hints are set, unlike the other screens that share activity_write, so the layout's
		// own hints show.
		et_title = findViewById(R.id.et_title);
		et_content = findViewById(R.id.et_content);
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
				// Both trimmed values must be non-empty; whitespace alone is rejected.
				if (StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(content)) {
					publish(title, content);
				} else {
					showToast("帖子标题和内容不能为空！");
				}
			}
		});
	}

	private void publish(String title, String content) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("tribeId", buluo.getId() + "");
		params.add("title", title);
		params.add("content", content);
		showLoad("帖子发布中...");
		CoreHttpClient.post("tribe/publishTopic", params, this, 19);
	}

	@Override
	public void onFaBuluoTieziSuccess(String result) {
		super.onFaBuluoTieziSuccess(result);
		dismiss();
		showToast(result);
		finish();
	}

	@Override
	public void onFaBuluoTieziFailed(String result) {
		super.onFaBuluoTieziFailed(result);
		dismiss();
		showToast(result);
	}
}
