/*
 * Keeps one instance that holds a Context. Once setOtherListener is called, each incoming message
 * makes it send a NEW_MESSAGE_ACTION broadcast through that Context, which tells the chat list to
 * refresh.
 */
package com.peldenia.haveyou.rongcloud.event;

import android.content.Context;
import android.content.Intent;

import com.peldenia.haveyou.fragment.MessageFragment;
import com.peldenia.haveyou.util.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 融云事件：连接成功后注册收消息监听，收到消息时广播给聊天列表刷新
 */
public class RongCloudEvent {
	private static RongCloudEvent mRongCloudInstance;
	private Context mContext;

	private RongCloudEvent(Context context) {
		mContext = context;
	}

	public static void init(Context context) {
		// Replaces any earlier instance, so later broadcasts go through this Context.
		mRongCloudInstance = new RongCloudEvent(context);
	}

	/**
	 * 没有 init 过（进程恢复时跳过了启动页）就用应用的 Context
	 */
	public static RongCloudEvent getInstance() {
		if (mRongCloudInstance == null) {
			init(MyApplication.context);
		}
		return mRongCloudInstance;
	}

	public void setOtherListener() {
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				// The broadcast carries no message, so receivers have to reload to see what
				// arrived.
				mContext.sendBroadcast(new Intent(MessageFragment.NEW_MESSAGE_ACTION));
				return false;
			}
		});
	}
}
