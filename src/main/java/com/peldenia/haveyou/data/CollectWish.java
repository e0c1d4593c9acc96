/*
 * One collected wish row with only a title and a collect time, no id, and no setters.
 */
package com.peldenia.haveyou.data;

/**
 * Collected wish row.
 */
public class CollectWish {
	private String title;
	private String collectTime;

	public String getTitle() {
		return title;
	}

	public String getCollectTime() {
		return collectTime;
	}
}
