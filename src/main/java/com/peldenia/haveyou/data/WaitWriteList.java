package com.peldenia.haveyou.data;

/**
 * Wiki title list params (wiki/titleList).
 */
public class WaitWriteList {
	private PageData<WaitWrite> data;

	public PageData<WaitWrite> getData() {
		return data;
	}
}
