/*
 * Holds one tribe row. Every field is read-only except attentionNum, whose setter lets a caller
 * change that count in place after the row has been filled.
 */
package com.peldenia.haveyou.data;

/**
 * Tribe row.
 */
public class Buluo {
	private int id;
	private String tribeName;
	private String creator;
	private int topicNum;
	private int attentionNum;
	private String tribeBrief;
	private String tribeLogo;

	public int getId() {
		return id;
	}

	public String getTribeName() {
		return tribeName;
	}

	public String getCreator() {
		return creator;
	}

	public int getTopicNum() {
		return topicNum;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public String getTribeBrief() {
		return tribeBrief;
	}

	public String getTribeLogo() {
		return tribeLogo;
	}
}
