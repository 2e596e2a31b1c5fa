/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Entry point of the IM kit. It keeps what the app hands it (listeners, the current user, the
 * registered message types) and opens the app's own conversation screens through
 * rong://&lt;package&gt;/conversationlist and rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=..
 */
public class RongIM {

	private static final RongIM rongIM = new RongIM();

	private static Context appContext;
	private static final List<Class<? extends MessageContent>> messageTypes = new ArrayList<Class<? extends MessageContent>>();
	private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener;
	private static RongIMClient.OnReceivePushMessageListener onReceivePushMessageListener;
	private static ConversationBehaviorListener conversationBehaviorListener;
	private static UserInfoProvider userInfoProvider;

	private OnReceiveUnreadCountChangedListener unreadCountChangedListener;
	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;
	private boolean newComingMessageIcon;
	private boolean unreadMessageIcon;

	public interface OnReceiveUnreadCountChangedListener {
		void onMessageIncreased(int count);
	}

	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

		boolean onMessageClick(Context context, android.view.View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, android.view.View view, Message message);
	}

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static RongIM getInstance() {
		return rongIM;
	}

	public static void registerMessageType(Class<? extends MessageContent> type) {
		if (type.getAnnotation(io.rong.imlib.MessageTag.class) == null) {
			throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
		}
		if (!messageTypes.contains(type)) {
			messageTypes.add(type);
		}
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(token, callback);
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		onReceiveMessageListener = listener;
	}

	public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
		onReceivePushMessageListener = listener;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		conversationBehaviorListener = listener;
	}

	/**
	 * The isCacheUserInfo flag is ignored in this stub; in the real IMKit, true makes the kit
	 * cache the user info the provider returns.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
	}

	public static RongIMClient.OnReceiveMessageListener getOnReceiveMessageListener() {
		return onReceiveMessageListener;
	}

	public RongIMClient getRongIMClient() {
		return RongIMClient.getInstance();
	}

	/**
	 * The conversation types are ignored in this stub, and the stored listener is never called. In
	 * the real kit, the listener hears of unread counts for the given types only.
	 */
	public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
			Conversation.ConversationType... types) {
		unreadCountChangedListener = listener;
	}

	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void enableNewComingMessageIcon(boolean state) {
		newComingMessageIcon = state;
	}

	public void enableUnreadMessageIcon(boolean state) {
		unreadMessageIcon = state;
	}

	public void startConversationList(Context context) {
		start(context, Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversationlist").build());
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		start(context, Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath("private")
				.appendQueryParameter("targetId", targetId == null ? "" : targetId)
				.appendQueryParameter("title", title == null ? "" : title).build());
	}

	private static void start(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
