/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.notification;

/**
 * A push that arrived while the app was not connected; the app only passes it through.
 */
public class PushNotificationMessage {
}
