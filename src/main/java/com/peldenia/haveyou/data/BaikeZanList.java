package com.peldenia.haveyou.data;

/**
 * Wiki like list params.
 */
public class BaikeZanList {
	private PageData<BaikeZan> data;

	public PageData<BaikeZan> getData() {
		return data;
	}
}
