package com.peldenia.haveyou.data;

/**
 * Complaint list params.
 */
public class TucaoList {
	private PageData<Tucao> data;

	public PageData<Tucao> getData() {
		return data;
	}
}
