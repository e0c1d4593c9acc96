// Stand-in for Umeng social's UMSsoHandler: a platform's SSO sign-in, registered under its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
	private final int requestCode;

	protected UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/** No SSO app is ever started (sign-in answers at once), so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
