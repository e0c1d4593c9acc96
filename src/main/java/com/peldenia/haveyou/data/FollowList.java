/*
 * Wraps one page of FollowBean rows, the same row type FanList uses.
 */
package com.peldenia.haveyou.data;

/**
 * userInfo/loadSelfAttentionList params.
 */
public class FollowList {
	private PageData<FollowBean> data;

	public PageData<FollowBean> getData() {
		return data;
	}
}
