/*
 * Holds totalPage and one page of CollectBaike rows, typed as CollectBaikeListBean so the row type
 * is fixed.
 */
package com.peldenia.haveyou.data;

/**
 * Collected wikis params.
 */
public class CollectBaikeList {
	private int totalPage;
	private CollectBaikeListBean data;

	public int getTotalPage() {
		return totalPage;
	}

	public CollectBaikeListBean getData() {
		return data;
	}
}
