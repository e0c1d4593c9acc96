/*
 * Holds totalPage and one page of CollectWish rows, read through getData().getRows().
 */
package com.peldenia.haveyou.data;

/**
 * Collected wishes params.
 */
public class CollectWishList {
	private int totalPage;
	private CollectWishListBean data;

	public int getTotalPage() {
		return totalPage;
	}

	public CollectWishListBean getData() {
		return data;
	}
}
