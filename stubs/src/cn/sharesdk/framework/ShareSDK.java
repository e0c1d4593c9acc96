// Stand-in for ShareSDK's ShareSDK: initialisation and the platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static boolean initialized;

	public static void initSDK(Context context) {
		initialized = true;
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
