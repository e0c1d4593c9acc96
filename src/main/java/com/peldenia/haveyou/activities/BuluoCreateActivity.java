/*
 * Reuses the shared write layout, turning its title and content boxes into the tribe name and
 * brief, and posts both to tribe/createTribe with the user's session under request code 3. The
 * loading dialog opened by create is closed by onCreateBuluoSuccess, which then closes the screen,
 * or by onCreateBuluoFailed, which keeps the screen open and shows the server's message.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.BuluoCreateSuccessData;
import com.peldenia.haveyou.http.CoreHttpClient;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

/**
 * Creates a tribe from a name and a brief. The caller opens it only for a logged-in user.
 */
public class BuluoCreateActivity extends BaseActivity {
	private EditText et_name, et_brief;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.ac_title)).setText("创建部落");
		// et_title and et_content of activity_write hold the name and the brief here; only their
		// hints tell them apart.
		et_name = findViewById(R.id.et_title);
		et_brief = findViewById(R.id.et_content);
		et_name.setHint("部落名称");
		et_brief.setHint("部落简介");
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.fabu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				String brief = et_brief.getText().toString().trim();
				// The name is checked before the brief, so at most one toast shows; both are
				// trimmed, so blank text fails.
				if (!StringUtils.isNotEmpty(name)) {
					showToast("请填写部落名称");
				} else if (!StringUtils.isNotEmpty(brief)) {
					showToast("请填写部落简介");
				} else {
					create(name, brief);
				}
			}
		});
	}

	private void create(String name, String brief) {
		RequestParams params = new RequestParams();
		params.add("sessionId", MyApplication.getInstance().getUserInfo().getSessionId());
		params.add("tribeName", name);
		params.add("tribeBrief", brief);
		showLoad("部落创建中...");
		CoreHttpClient.post("tribe/createTribe", params, this, 3);
	}

	@Override
	public void onCreateBuluoSuccess(BuluoCreateSuccessData data) {
		// The returned data is not read here; the user sees a fixed message.
		super.onCreateBuluoSuccess(data);
		dismiss();
		showToast("创建成功");
		finish();
	}

	@Override
	public void onCreateBuluoFailed(String result) {
		super.onCreateBuluoFailed(result);
		dismiss();
		showToast(result);
	}
}
