/*
 * Wraps one page of FollowBean rows, with no total page count.
 */
package com.peldenia.haveyou.data;

/**
 * userInfo/loadSelfFansList params.
 */
public class FanList {
	private PageData<FollowBean> data;

	public PageData<FollowBean> getData() {
		return data;
	}
}
