/*
 * Single-method hook that receives a ShareSDK Platform and the ShareParams prepared for it.
 */
package com.peldenia.haveyou.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
