package com.peldenia.haveyou.data;

/**
 * Chat token params.
 */
public class Token {
	private String token;

	public String getToken() {
		return token;
	}
}
