package com.peldenia.haveyou.data;

/**
 * Rows of the paged list.
 */
public class BuluoListBean extends PageData<Buluo> {
}
