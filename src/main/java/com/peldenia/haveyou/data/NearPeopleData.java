/*
 * Holds totalPage and one page of NearPeople rows, read through getData().getRows().
 */
package com.peldenia.haveyou.data;

/**
 * Nearby users params.
 */
public class NearPeopleData {
	private int totalPage;
	private PageData<NearPeople> data;

	public int getTotalPage() {
		return totalPage;
	}

	public PageData<NearPeople> getData() {
		return data;
	}
}
