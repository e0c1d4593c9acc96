/*
 * One badge with an icon, a badge photo, a medal name and a description; it extends BaseData and
 * is read-only.
 */
package com.peldenia.haveyou.data;

/**
 * Badge; Serializable since the list travels in an Intent.
 */
public class HuiZhang extends BaseData {
	/**
	 * Pinned so that serialized copies still read back after the class is recompiled.
	 */
	private static final long serialVersionUID = -821763780228348770L;
	private String icon;
	private String badgePhoto;
	private String medalName;
	private String description;

	public String getIcon() {
		return icon;
	}

	public String getBadgePhoto() {
		return badgePhoto;
	}

	public String getMedalName() {
		return medalName;
	}

	public String getDescription() {
		return description;
	}
}
