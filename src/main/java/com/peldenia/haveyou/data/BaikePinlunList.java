package com.peldenia.haveyou.data;

/**
 * Wiki comment list params.
 */
public class BaikePinlunList {
	private PageData<BaikePinlun> data;

	public PageData<BaikePinlun> getData() {
		return data;
	}
}
