/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE, CHATROOM, PUBLIC_SERVICE, PUSH_SERVICE
	}
}
