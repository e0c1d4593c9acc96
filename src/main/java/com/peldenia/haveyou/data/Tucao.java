/*
 * One complaint row: id, title, content, cover, creation time, a numeric complainType and counts
 * of comments, supports and shares. Every field is read-only, so a count changes only when a new
 * row is loaded.
 */
package com.peldenia.haveyou.data;

/**
 * Complaint row.
 */
public class Tucao {
	private int id;
	private String content;
	private String createTime;
	private int complainType;
	private String title;
	private int commentNum;
	private int supportNum;
	private int shareNum;
	private String cover;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getComplainType() {
		return complainType;
	}

	public String getTitle() {
		return title;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public int getSupportNum() {
		return supportNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public String getCover() {
		return cover;
	}
}
