/*
 * Supplies the loader's default configuration and three sets of display options. The three sets
 * differ only in their default drawable and in whether caching is on, and build makes all of them.
 */
package com.peldenia.haveyou.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.peldenia.haveyou.R;

/**
 * 图片加载（Universal Image Loader）的配置和各类图片的显示选项
 */
public class ImageLoadOptions {

	public static ImageLoaderConfiguration getOptions() {
		// Uses MyApplication.context, which must be set before this is called.
		return ImageLoaderConfiguration.createDefault(MyApplication.context);
	}

	/**
	 * 头像
	 */
	public static DisplayImageOptions getPersonDisPlayOptions() {
		return build(R.drawable.unadd_head, true);
	}

	/**
	 * 封面、徽章等图片
	 */
	public static DisplayImageOptions getDisPlayOptions() {
		return build(R.drawable.default_img, true);
	}

	/**
	 * 刚上传的图片不走缓存，同一地址换了图也能显示新的
	 */
	public static DisplayImageOptions getUpLoadOptions() {
		return build(R.drawable.user_photo_default, false);
	}

	/**
	 * One drawable covers loading, an empty URI and failure, and memory and disk caching are
	 * switched on or off together.
	 */
	static DisplayImageOptions build(int defaultImg, boolean cache) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImg)
				.showImageForEmptyUri(defaultImg)
				.showImageOnFail(defaultImg)
				.cacheInMemory(cache)
				.cacheOnDisk(cache)
				.build();
	}
}
