package com.peldenia.haveyou.data;

import java.util.List;

/**
 * Generic "data" holder of a paged list (params.data.rows).
 */
public class PageData<T> {
	private List<T> rows;

	public List<T> getRows() {
		return rows;
	}
}
