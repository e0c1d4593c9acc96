// Stand-in for Umeng social's SinaSsoHandler: Weibo SSO.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
	public SinaSsoHandler() {
		super(1);
	}
}
