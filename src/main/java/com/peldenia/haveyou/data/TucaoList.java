/*
 * Holds totalPage and one page of Tucao rows, read through getData().getRows().
 */
package com.peldenia.haveyou.data;

/**
 * Complaint list params.
 */
public class TucaoList {
	private int totalPage;
	private PageData<Tucao> data;

	public int getTotalPage() {
		return totalPage;
	}

	public PageData<Tucao> getData() {
		return data;
	}
}
