package com.peldenia.haveyou.data;

/**
 * Complaint comment list params.
 */
public class TucaoPinlunList {
	private PageData<PinglunTucaoBean> data;

	public PageData<PinglunTucaoBean> getData() {
		return data;
	}
}
