// Stand-in for Umeng social's SocializeConfig: the SSO handlers added, by request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	private static final SocializeConfig CONFIG = new SocializeConfig();
	private final SparseArray<UMSsoHandler> handlers = new SparseArray<UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return CONFIG;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}
}
