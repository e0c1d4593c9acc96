package com.peldenia.haveyou.data;

/**
 * Rows of the paged list.
 */
public class CollectBaikeListBean extends PageData<CollectBaike> {
}
