// Stand-in for Umeng social's QZoneSsoHandler: QZone SSO (app id and key are not checked).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(3);
	}
}
