/*
 * A log line stored as a data point. newSdkLog stamps it with the SDK clock's time when it is
 * created.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.utilities.SdkClock;

/** A log line of the SDK, stored and uploaded. */
public class SdkLog extends DataPoint {
    /**
     * Declared from least to most severe, so comparing ordinals ranks severity.
     */
    public enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    public LogLevel level;
    public String message;
    public String tag;
    public String method;

    public static SdkLog newSdkLog(LogLevel level, String message, String tag, String method) {
        SdkLog log = new SdkLog();
        log.timestamp = SdkClock.getTimestamp();
        log.level = level;
        log.message = message;
        log.tag = tag;
        log.method = method;
        return log;
    }

    @Override
    public int uploadSizeBytes() {
        return 512;
    }
}
