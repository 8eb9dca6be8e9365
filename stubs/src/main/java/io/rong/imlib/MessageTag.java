package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the IM cloud SDK (served in memory by {@link ImCloud}): names a message content type on
 * the wire ({@link #value()}) and says whether it is stored and counted as unread ({@link #flag()}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface MessageTag {
    /** Not stored, not counted; still delivered to offline users on their next connect. */
    int NONE = 0;
    /** Stored in history. */
    int ISPERSISTED = 1;
    /** Stored in history and counted as unread. */
    int ISCOUNTED = 3;
    /** Online only: neither stored nor kept for offline users. */
    int STATUS = 16;

    String value();

    int flag() default NONE;
}
