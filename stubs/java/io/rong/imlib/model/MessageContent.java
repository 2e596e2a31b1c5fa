/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Body of a message. Subclasses carry a MessageTag, build themselves from the received bytes
 * and give them back with encode().
 */
public abstract class MessageContent implements Parcelable {

	public abstract byte[] encode();
}
