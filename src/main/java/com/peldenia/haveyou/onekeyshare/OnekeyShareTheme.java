/*
 * The two selectable one-key share themes, CLASSIC and SKYBLUE.
 */
package com.peldenia.haveyou.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC,
	SKYBLUE
}
