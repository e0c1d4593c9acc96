/*
 * Stores and reads string values by key in a single private preferences file.
 */
package com.peldenia.haveyou.util;

import android.content.Context;

/**
 * 登录信息（手机号、密码、第三方昵称、头像）存放在 "share_data" 里
 */
public class SPUtils {
	private static final String FILE_NAME = "share_data";

	public static void putShareValue(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getShareString(Context context, String key) {
		// A missing key reads as "", the same as a stored empty string.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
