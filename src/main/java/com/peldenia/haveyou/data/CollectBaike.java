/*
 * One collected wiki row with its id, title and collect time, all read-only since the class has no
 * setters.
 */
package com.peldenia.haveyou.data;

/**
 * Collected wiki row.
 */
public class CollectBaike {
	private int id;
	private String title;
	private String collectTime;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCollectTime() {
		return collectTime;
	}
}
