package com.peldenia.haveyou.data;

/**
 * Whole login / page-info response (top level sessionId, params).
 */
public class UserInfo {
	private String sessionId;
	private User params;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public User getParams() {
		return params;
	}
}
