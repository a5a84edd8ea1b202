/*
 * Stand-in for the message type tag of the RongCloud IM SDK, which no registry here serves: the name
 * a message content class travels under, and its flags (ISPERSISTED: kept in the conversation;
 * ISCOUNTED: counts as unread when received).
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
