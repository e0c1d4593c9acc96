package com.peldenia.haveyou.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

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
	}

}
