/*
 * One wiki list row: author photo and nickname, cover, title, content, creation time and four
 * counters. Apart from setCreator, only supportNum and supportStatus can be changed after the row
 * is built.
 */
package com.peldenia.haveyou.data;

/**
 * Wiki list row.
 */
public class MaxBaike {
	private int id;
	private String userPhoto;
	private String cover;
	private String nickname;
	private String creator;
	private String createTime;
	private String title;
	private String content;
	private int viewNum;
	private int photoNum;
	private int supportNum;
	private int commentNum;
	private int supportStatus;

	public int getId() {
		return id;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getCover() {
		return cover;
	}

	public String getNickname() {
		return nickname;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getViewNum() {
		return viewNum;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	/**
	 * Changes only the count; supportStatus keeps its value until setSupportStatus is called, so
	 * the caller keeps the two in step.
	 */
	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getSupportStatus() {
		return supportStatus;
	}

	public void setSupportStatus(int supportStatus) {
		this.supportStatus = supportStatus;
	}
}
