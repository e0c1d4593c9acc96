package com.peldenia.haveyou.data;

/**
 * Whole response of an upload.
 */
public class Photo {
	private String url;
	private String mediaId;

	public String getUrl() {
		return url;
	}

	public String getMediaId() {
		return mediaId;
	}
}
