package com.lordedex.platform.util;

public class NotificationConstants {

    /**
     * Boxed Integer: unbox it or use equals when comparing, not ==.
     */
    public static final Integer DEFAULT_LIMIT = 100;

    /**
     * The incoming SIP call notification; 3 is the trip notification.
     */
    public static final int INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID = 4;

}
