/*
 * Read-only holder of one wiki like: four strings with getters only, so whatever fills it sets the
 * fields directly.
 */
package com.peldenia.haveyou.data;

/**
 * Wiki like row.
 */
public class BaikeZan {
	private String usrPhoto;
	private String supportor;
	private String nickname;
	private String supportTime;

	public String getUsrPhoto() {
		return usrPhoto;
	}

	public String getSupportor() {
		return supportor;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSupportTime() {
		return supportTime;
	}
}
