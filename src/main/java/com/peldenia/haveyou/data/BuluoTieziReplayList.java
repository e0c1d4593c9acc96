package com.peldenia.haveyou.data;

/**
 * Reply / comment list params.
 */
public class BuluoTieziReplayList {
	private PageData<BuLuoTieziReply> data;

	public PageData<BuLuoTieziReply> getData() {
		return data;
	}
}
