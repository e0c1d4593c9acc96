package com.peldenia.haveyou.data;

/**
 * Complaint like list params.
 */
public class TucaoZanList {
	private PageData<TucaoZan> data;

	public PageData<TucaoZan> getData() {
		return data;
	}
}
