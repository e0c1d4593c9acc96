/*
 * One user row shared by the follow and fans lists: id, nickname, photo, lastestOp, contact fields
 * and two status strings. Only the two status strings have setters, so they are the only fields
 * that can change once the row exists.
 */
package com.peldenia.haveyou.data;

/**
 * Row of the follow and fans lists.
 */
public class FollowBean {
	private String userId;
	private String userNickName;
	private String userPhoto;
	private String lastestOp;
	/**
	 * Status values are strings, so compare them with equals rather than ==.
	 */
	private String fansStatus;
	private String attentionStatus;
	private String tel;
	private String username;

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getLastestOp() {
		return lastestOp;
	}

	public String getFansStatus() {
		return fansStatus;
	}

	public void setFansStatus(String fansStatus) {
		this.fansStatus = fansStatus;
	}

	public String getAttentionStatus() {
		return attentionStatus;
	}

	public void setAttentionStatus(String attentionStatus) {
		this.attentionStatus = attentionStatus;
	}

	public String getTel() {
		return tel;
	}

	public String getUsername() {
		return username;
	}
}
