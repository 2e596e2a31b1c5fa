/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

/**
 * The connection to the IM service. There is no service here: any non-empty token is accepted and
 * names the user; no conversations are stored, so clearing them has nothing to remove.
 */
public class RongIMClient {

	private static final RongIMClient client = new RongIMClient();

	private volatile String currentUserId;

	public abstract static class ConnectCallback {

		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}

	public enum ErrorCode {
		UNKNOWN
	}

	public interface OnReceiveMessageListener {
		/**
		 * @param left how many messages are still to come in this batch
		 */
		boolean onReceived(Message message, int left);
	}

	public interface OnReceivePushMessageListener {
		boolean onReceivePushMessage(PushNotificationMessage message);
	}

	public static RongIMClient getInstance() {
		return client;
	}

	/**
	 * Answers on the main thread: onSuccess with the user id (the token itself) for a non-empty
	 * token, onTokenIncorrect for an empty one.
	 */
	public static RongIMClient connect(final String token, final ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(token)) {
					client.currentUserId = null;
					if (callback != null)
						callback.onTokenIncorrect();
				} else {
					client.currentUserId = token;
					if (callback != null)
						callback.onSuccess(token);
				}
			}
		});
		return client;
	}

	/** The user id of the open connection, or null when not connected. */
	public String getCurrentUserId() {
		return currentUserId;
	}

	public boolean clearConversations(Conversation.ConversationType... types) {
		return true;
	}

	public void logout() {
		currentUserId = null;
	}
}
