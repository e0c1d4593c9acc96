// Stand-in for Rong IM's UserInfo: a chat user's name (the app reads nothing else).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private final String name;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
