/*
 * Callback pair for one HTTP request whose result is a parsed JSON object.
 */
package com.peldenia.haveyou.http;

import org.json.JSONObject;

public interface HttpRequestReturenJson {
	abstract void onSuccess(JSONObject jsonObject);

	abstract void onFailure();
}
