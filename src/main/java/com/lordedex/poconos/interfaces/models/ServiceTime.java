package com.lordedex.poconos.interfaces.models;

/**
 * When the service runs next; the times are "HH:mm:ss" or "HH:mm:ss.SSS" text.
 */
public interface ServiceTime {
    String getNextServiceDay();

    String getNextStartTime();

    String getNextServiceEndDay();

    String getNextEndTime();
}
