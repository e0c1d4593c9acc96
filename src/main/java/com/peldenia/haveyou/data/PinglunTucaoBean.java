package com.peldenia.haveyou.data;

/**
 * A complaint comment: a row of complain/commentList, and the reply of complain/comment.
 */
public class PinglunTucaoBean {
	private int id;
	private String content;
	private String nickname;
	private String userPhoto;
	private String createTime;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getCreateTime() {
		return createTime;
	}
}
