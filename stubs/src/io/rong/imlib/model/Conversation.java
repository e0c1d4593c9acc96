// Stand-in for Rong IM's Conversation: one chat in the conversation list, as RongIMClient last recorded it.
package io.rong.imlib.model;

/**
 * Immutable, unlike Rong IM's Conversation, which has setters; the enum keeps only two of Rong
 * IM's conversation types.
 */
public class Conversation {
	private final ConversationType conversationType;
	private final String targetId;
	private final String conversationTitle;
	private final MessageContent latestMessage;
	private final int unreadMessageCount;
	private final long receivedTime;

	public enum ConversationType {
		PRIVATE, DISCUSSION
	}

	public Conversation(ConversationType conversationType, String targetId, String conversationTitle,
			MessageContent latestMessage, int unreadMessageCount, long receivedTime) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.conversationTitle = conversationTitle;
		this.latestMessage = latestMessage;
		this.unreadMessageCount = unreadMessageCount;
		this.receivedTime = receivedTime;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public long getReceivedTime() {
		return receivedTime;
	}
}
