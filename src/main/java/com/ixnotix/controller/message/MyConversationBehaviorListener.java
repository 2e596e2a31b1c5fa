/*
 * Hooks the IM kit's conversation screen for portrait taps and long presses, message taps and long
 * presses, and link taps, and declines each one.
 */
package com.ixnotix.controller.message;

import android.content.Context;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Clicks inside a conversation get no special handling: every method returns false, so the IM
 * kit does its default.
 */
public class MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

	/**
	 * A true return would mark the tap as handled here and stop the kit's own reaction, so keeping
	 * false leaves portraits to the kit.
	 */
	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String link) {
		// The tapped link is ignored, so opening it stays with the kit.
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}
}
