/* Stand-in for RongCloud IMKit/IMLib 2.x, which is not served here: only the members this app calls. */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a message content class: value is the object name agreed with the other side, flag says
 * whether the message is stored and counted as unread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

	int NONE = 0;
	int ISPERSISTED = 1;
	int ISCOUNTED = 3;

	String value();

	int flag() default NONE;
}
