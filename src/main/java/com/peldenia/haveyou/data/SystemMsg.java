/*
 * One system message whose title, content and creation time are read-only strings.
 */
package com.peldenia.haveyou.data;

/**
 * System message row.
 */
public class SystemMsg {
	private String title;
	private String content;
	private String createTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
