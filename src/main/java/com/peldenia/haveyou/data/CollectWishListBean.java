package com.peldenia.haveyou.data;

/**
 * Rows of the paged list.
 */
public class CollectWishListBean extends PageData<CollectWish> {
}
