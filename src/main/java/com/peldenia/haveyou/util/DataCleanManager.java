/*
 * Empties the app's internal and external cache directories by deleting their contents
 * depth-first; the two directories themselves are kept.
 */
package com.peldenia.haveyou.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用的内部和外部缓存目录
 */
public class DataCleanManager {

	public static void clearAllCache(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
	}

	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteChildren(f);
			// Runs after the recursive call because File.delete fails on a directory that still
			// has files in it.
			f.delete();
		}
	}
}
