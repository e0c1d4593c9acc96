/*
 * Read-only holder for one page of BuluoTiezi rows, reached as getData().getRows(), with totalPage
 * beside it.
 */
package com.peldenia.haveyou.data;

/**
 * Tribe post list params.
 */
public class BuluoTieziList {
	private int totalPage;
	private PageData<BuluoTiezi> data;

	public int getTotalPage() {
		return totalPage;
	}

	public PageData<BuluoTiezi> getData() {
		return data;
	}
}
