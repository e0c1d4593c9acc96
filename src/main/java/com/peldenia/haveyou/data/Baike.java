package com.peldenia.haveyou.data;

/**
 * Wiki detail.
 */
public class Baike {
	private int id;
	private String title;
	private String nickName;
	private String content;
	private String createTime;
	private String userPhoto;
	private String cover;
	private int viewNum;
	private int photoNum;
	private int commentNum;
	private int supportNum;
	private String supportStatus;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getNickName() {
		return nickName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public String getCover() {
		return cover;
	}

	public int getViewNum() {
		return viewNum;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public void setSupportNum(int supportNum) {
		this.supportNum = supportNum;
	}

	public String getSupportStatus() {
		return supportStatus;
	}

	public void setSupportStatus(String supportStatus) {
		this.supportStatus = supportStatus;
	}
}
