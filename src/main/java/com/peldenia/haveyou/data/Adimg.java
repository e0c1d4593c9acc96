package com.peldenia.haveyou.data;

/**
 * Banner image of AdList.
 */
public class Adimg extends BaseData {
	private static final long serialVersionUID = -1402654442889429672L;
	private String photoPath;

	public String getPhotoPath() {
		return photoPath;
	}
}
