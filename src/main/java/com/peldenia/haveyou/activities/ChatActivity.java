/*
 * Shows a chat screen titled with the conversation name read from the launching intent's URI, with
 * a back button that closes it.
 */
package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.peldenia.haveyou.R;

/**
 * 聊天界面的activity
 */
public class ChatActivity extends FragmentActivity {
	public static final String KEY_USER_ID = "USER_ID";
	public static final String KEY_USER_NAME = "USER_NAME";
	public String USER_ID = "";
	public String USER_NAME = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// RongIM opens a chat with rong://<package>/conversation/<type>?targetId=..&title=..
		USER_ID = getIntent().getData().getQueryParameter("targetId");
		USER_NAME = getIntent().getData().getQueryParameter("title");
		((TextView) findViewById(R.id.tv_title)).setText(USER_NAME);
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
