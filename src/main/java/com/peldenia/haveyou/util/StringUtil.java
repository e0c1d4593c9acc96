/*
 * Two string helpers: an emptiness test and a per-character hex encoding.
 */
package com.peldenia.haveyou.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		// Whitespace and "null" count as content here, unlike in StringUtils.isNotEmpty.
		return s == null || s.length() == 0;
	}

	/**
	 * 手机号加密：每个字符加上下标再加 14，写成大写十六进制。"13" 得 "3F42"
	 */
	public static String stringToAscii(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			sb.append(Integer.toHexString(value.charAt(i) + i + 14));
		}
		return sb.toString().toUpperCase();
	}
}
