/*
 * Each instance holds one set of display options built from a single default drawable, with memory
 * and disk caching on. display hands the URL and the ImageView to the shared ImageLoader instance.
 */
package com.peldenia.haveyou.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 异步加载网络图片，加载中、无地址和失败时显示默认图
 */
public class BitmapUtilsHelp {
	private DisplayImageOptions options;

	private BitmapUtilsHelp(int defaultImg) {
		options = ImageLoadOptions.build(defaultImg, true);
	}

	public static BitmapUtilsHelp getImage(Context context) {
		// Passes 0 as the drawable id for all three default images.
		return new BitmapUtilsHelp(0);
	}

	public static BitmapUtilsHelp getImage(Context context, int defaultImg) {
		return new BitmapUtilsHelp(defaultImg);
	}

	public void display(ImageView view, String url) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
