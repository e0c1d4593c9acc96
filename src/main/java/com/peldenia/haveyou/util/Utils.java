/*
 * Small helpers: a check for an active network connection and a comparison of dotted version
 * numbers.
 */
package com.peldenia.haveyou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 按点分的数字逐段比较版本号，小于 0 表示 server 的更新。"1.2" 比 "1.10" 小
	 */
	public static int compareVersion(String local, String server) {
		String[] a = local.split("\\.");
		String[] b = server.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A missing segment counts as 0, so "2" equals "2.0"; a segment that is not a number
			// throws NumberFormatException.
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
