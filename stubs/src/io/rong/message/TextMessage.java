// Stand-in for Rong IM's TextMessage: a text body, encoded as {"content":text} in UTF-8.
package io.rong.message;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
	private String content;

	public static TextMessage obtain(String text) {
		TextMessage message = new TextMessage();
		message.content = text;
		return message;
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		return ("{\"content\":" + JSONObject.quote(content) + "}").getBytes(StandardCharsets.UTF_8);
	}
}
