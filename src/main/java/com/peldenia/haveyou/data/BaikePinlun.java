/*
 * Read-only holder of one wiki comment: five fields with getters and no setters, so whatever fills
 * it sets the fields directly.
 */
package com.peldenia.haveyou.data;

/**
 * Wiki comment row.
 */
public class BaikePinlun {
	private int id;
	private String usrPhoto;
	private String commenter;
	private String commentTime;
	private String commentContent;

	public int getId() {
		return id;
	}

	public String getUsrPhoto() {
		return usrPhoto;
	}

	public String getCommenter() {
		return commenter;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getCommentContent() {
		return commentContent;
	}
}
