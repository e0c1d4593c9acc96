/*
 * Holds totalPage and one page of CollectBuluo rows through CollectBuluoListBean, whose getRows
 * gives the list.
 */
package com.peldenia.haveyou.data;

/**
 * Collected topics params.
 */
public class CollectBuluoList {
	private int totalPage;
	private CollectBuluoListBean data;

	public int getTotalPage() {
		return totalPage;
	}

	public CollectBuluoListBean getData() {
		return data;
	}
}
