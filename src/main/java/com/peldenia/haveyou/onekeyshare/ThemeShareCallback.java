/*
 * Receives, in one call, a parameter map keyed by name for each ShareSDK Platform.
 */
package com.peldenia.haveyou.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {
	/**
	 * 可以在该回调中自定义个平台的参数
	 */
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
