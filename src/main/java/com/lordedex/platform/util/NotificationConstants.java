package com.lordedex.platform.util;

public class NotificationConstants {

    /**
     * Boxed Integer: unbox it or use equals when comparing, not ==.
     */
    public static final Integer DEFAULT_LIMIT = 100;

}
