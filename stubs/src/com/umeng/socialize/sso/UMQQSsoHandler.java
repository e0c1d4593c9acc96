// Stand-in for Umeng social's UMQQSsoHandler: QQ SSO (app id and key are not checked).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(2);
	}

	/** Only used for sharing, which the stand-in does not do. */
	public void setTargetUrl(String targetUrl) {
	}
}
