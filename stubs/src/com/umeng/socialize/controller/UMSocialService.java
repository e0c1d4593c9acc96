// Stand-in for Umeng social's UMSocialService: sign-in answers at once with a fixed account per platform.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA media, final SocializeListeners.UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(media);
				Bundle value = new Bundle();
				value.putString("uid", uid(media));
				listener.onComplete(value, media);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA media, final SocializeListeners.UMDataListener listener) {
		final Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", uid(media));
		if (media == SHARE_MEDIA.WEIXIN) {
			info.put("nickname", "微信用户");
			info.put("headimgurl", "");
			info.put("openid", uid(media));
		} else {
			info.put("screen_name", media == SHARE_MEDIA.QQ ? "QQ用户" : "微博用户");
			info.put("profile_image_url", "");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(200, info);
			}
		});
	}

	// The one account each platform signs in with.
	private static String uid(SHARE_MEDIA media) {
		switch (media) {
		case WEIXIN:
			return "wx_openid_0001";
		case QQ:
			return "qq_uid_0001";
		default:
			return "sina_uid_0001";
		}
	}
}
