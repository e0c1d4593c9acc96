/*
 * Carries only a post's support and reply counts; as ints they read 0 if never filled.
 */
package com.peldenia.haveyou.data;

/**
 * Single post detail params (tribe/loadSingleTopic).
 */
public class TieziBean {
	private int supportNum;
	private int replyNum;

	public int getSupportNum() {
		return supportNum;
	}

	public int getReplyNum() {
		return replyNum;
	}
}
