/*
 * Holds totalPage and one page of SystemMsg rows, typed through SystemMsgBean.
 */
package com.peldenia.haveyou.data;

/**
 * System message list params.
 */
public class SystemMsgData {
	private int totalPage;
	private SystemMsgBean data;

	public int getTotalPage() {
		return totalPage;
	}

	public SystemMsgBean getData() {
		return data;
	}
}
