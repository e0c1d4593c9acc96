/*
 * Holds only an icon string, readable but with no setter.
 */
package com.peldenia.haveyou.data;

/**
 * Tribe badge.
 */
public class BuluoHuizhang {
	private String icon;

	public String getIcon() {
		return icon;
	}
}
