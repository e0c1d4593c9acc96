// Stand-in for Rong IM's RongIM: connects through RongIMClient and opens chats with a rong:// Intent.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
	private static final RongIM INSTANCE = new RongIM();

	public interface LocationProvider {
		interface LocationCallback {
		}
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Nothing to set up: there is no appkey or IM service in the stand-in. */
	public static void init(Context context) {
	}

	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
		return RongIMClient.connect(token, callback);
	}

	/** Ends the connection: nobody is connected afterwards. */
	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongIMClient.setOnReceiveMessageListener(listener);
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
	}

	public void startDiscussionChat(Context context, String targetId, String title) {
		startConversation(context, Conversation.ConversationType.DISCUSSION, targetId, title);
	}

	/** Makes a new discussion id (the members are not kept) and opens it. */
	public void createDiscussionChat(Context context, List<String> userIds, String title) {
		startConversation(context, Conversation.ConversationType.DISCUSSION, UUID.randomUUID().toString(), title);
	}

	private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
		RongIMClient.getInstance().openConversation(type, targetId, title);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getApplicationInfo().packageName
				+ "/conversation/" + type.name().toLowerCase(Locale.US)).buildUpon()
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
