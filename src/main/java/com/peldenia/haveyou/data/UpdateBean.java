/*
 * Holds a version string and a package path, both read-only once filled.
 */
package com.peldenia.haveyou.data;

/**
 * Version check params.
 */
public class UpdateBean {
	private String version;
	private String packagePath;

	public String getVersion() {
		return version;
	}

	public String getPackagePath() {
		return packagePath;
	}
}
