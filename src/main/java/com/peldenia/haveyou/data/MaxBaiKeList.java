/*
 * Wraps one page of MaxBaike rows, with no total page count.
 */
package com.peldenia.haveyou.data;

/**
 * Wiki list params.
 */
public class MaxBaiKeList {
	private PageData<MaxBaike> data;

	public PageData<MaxBaike> getData() {
		return data;
	}
}
