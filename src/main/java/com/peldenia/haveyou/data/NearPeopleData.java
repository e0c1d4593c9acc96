package com.peldenia.haveyou.data;

/**
 * Nearby users params.
 */
public class NearPeopleData {
	private PageData<NearPeople> data;

	public PageData<NearPeople> getData() {
		return data;
	}
}
