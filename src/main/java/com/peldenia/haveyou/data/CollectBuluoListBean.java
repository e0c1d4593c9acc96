package com.peldenia.haveyou.data;

/**
 * Rows of the paged list.
 */
public class CollectBuluoListBean extends PageData<CollectBuluo> {
}
