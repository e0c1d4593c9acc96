package com.peldenia.haveyou.data;

/**
 * Tribe list params (tribes and communities).
 */
public class BuluoList {
	private int totalPage;
	private BuluoListBean data;

	public int getTotalPage() {
		return totalPage;
	}

	public BuluoListBean getData() {
		return data;
	}
}
