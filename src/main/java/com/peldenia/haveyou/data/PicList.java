package com.peldenia.haveyou.data;

import java.util.List;

/**
 * Whole response of com/pics.
 */
public class PicList {
	private List<String> params;

	public List<String> getParams() {
		return params;
	}
}
