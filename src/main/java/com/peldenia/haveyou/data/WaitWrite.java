/*
 * One wiki title waiting to be written: id, title, nickname, creation time, and a photo read
 * through getUsrPhoto rather than the getUserPhoto other rows use.
 */
package com.peldenia.haveyou.data;

/**
 * Wiki title waiting to be written.
 */
public class WaitWrite {
	private int id;
	private String title;
	private String nickname;
	private String createTime;
	private String usrPhoto;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getNickname() {
		return nickname;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUsrPhoto() {
		return usrPhoto;
	}
}
