// Stand-in for Umeng social's UMWXHandler: WeChat SSO (app id and secret are not checked).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(4);
	}

	/** Sharing to Moments is not done by the stand-in. */
	public void setToCircle(boolean toCircle) {
	}
}
