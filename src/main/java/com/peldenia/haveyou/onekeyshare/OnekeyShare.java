/*
 * Fills one ShareSDK ShareParams through its setters. On show, it looks up the platform by the
 * name given to setPlatform, attaches the listener from setCallback and shares at once.
 * setPlatform has to be called before show, because show looks the platform up by that name.
 */
package com.peldenia.haveyou.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：收集分享内容，show 时直接交给指定平台分享（不弹编辑界面），结果回调给 setCallback 的监听
 */
public class OnekeyShare {
	/**
	 * Every setter and every show use this same object, so a second show resends whatever fields
	 * are still set.
	 */
	private Platform.ShareParams params = new Platform.ShareParams();
	private String platform;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setComment(String comment) {
		params.setComment(comment);
	}

	/**
	 * 调用方都是静默分享，本类总是直接分享，无需记录
	 */
	public void setSilent(boolean silent) {
	}

	/**
	 * 分享不经过授权，无 SSO 可关
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Platform p = ShareSDK.getPlatform(platform);
		// Attached before share so that the result of this share reaches the callback.
		p.setPlatformActionListener(callback);
		p.share(params);
	}
}
