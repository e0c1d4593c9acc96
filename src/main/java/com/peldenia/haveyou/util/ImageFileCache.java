/*
 * Needs MyApplication.context to be set; the folder sits under getCacheDir, so clearing the cache
 * also empties it.
 */
package com.peldenia.haveyou.util;

import java.io.File;

/**
 * 图片文件缓存目录（在应用缓存目录下，清除缓存后会重建）
 */
public class ImageFileCache {

	/**
	 * 返回以分隔符结尾的目录路径，目录不存在时先建好
	 */
	public static String getDirectory() {
		File dir = new File(MyApplication.context.getCacheDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
