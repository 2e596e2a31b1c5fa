/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imlib.model;

/**
 * A received message: who it belongs to and its content.
 */
public class Message {

	private String targetId;
	private Conversation.ConversationType conversationType;
	private MessageContent content;

	public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
		Message message = new Message();
		message.targetId = targetId;
		message.conversationType = type;
		message.content = content;
		return message;
	}

	public String getTargetId() {
		return targetId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public MessageContent getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "Message{targetId=" + targetId + ", type=" + conversationType + ", content=" + content + "}";
	}
}
