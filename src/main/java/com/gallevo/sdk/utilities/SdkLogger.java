/*
 * Routes SDK log calls to LogCat and, for messages at or above a minimum level, to
 * SdkLogUtils.sendLog as SdkLog records. The five public methods differ only in tag and level and
 * all go through log. setLogLevel changes the shared minimum and passes a matching level to the
 * native logger through CLoggerConfiguration.
 */
package com.gallevo.sdk.utilities;

import android.util.Log;

import com.gallevo.sdk.data.SdkLog;
import com.gallevo.sdk.swig.CLogLevel;
import com.gallevo.sdk.swig.CLoggerConfiguration;
import com.gallevo.sdk.thrift.ZDRClientLogLevel;

/**
 * SDK Logger class. Writes to LogCat and records logs at or above the
 * minimum log level as {@link SdkLog} entries.
 */
public final class SdkLogger {
    /**
     * Android priorities rise from VERBOSE to ASSERT. With the default INFO, info, warn and error
     * calls are recorded, while debug and verbose calls are not.
     */
    private static int minLogLevel = Log.INFO;
    private static final String sdkTag = "GallevoSDKDebug";
    private static final String remoteTag = "GallevoSDKLog";

    public static void logVerbose(final String format, final Object... objects) {
        // Debug and verbose use sdkTag; info, warn and error use remoteTag. The tag is also stored
        // in the recorded SdkLog.
        SdkLogger.log(sdkTag, Log.VERBOSE, format, objects);
    }

    public static void logDebug(final String format, final Object... objects) {
        SdkLogger.log(sdkTag , Log.DEBUG, format, objects);
    }

    /**
     * Log an error
     * @param format - format of string
     * @param objects - objects to be populated in the format
     */
    public static void logError(final String format, final Object... objects) {
        SdkLogger.log(remoteTag, Log.ERROR, format, objects);
    }

    public static void logInfo(final String format, final Object... objects) {
        SdkLogger.log(remoteTag, Log.INFO, format, objects);
    }

    public static void logWarn(final String format, final Object... objects) {
        SdkLogger.log(remoteTag, Log.WARN, format, objects);
    }

    private static void log(
            String tag, int logLevel, final String format, final Object... objects) {
        // An empty tag or a missing format drops the call before it reaches LogCat or the
        // recorder.
        if (tag.length() == 0) {
            return;
        }
        if (format == null || format.length() == 0) {
            return;
        }
        boolean shouldLogRemotely = false;
        // The format goes through String.format only when arguments are given, so a lone message
        // containing % is logged literally.
        String message = objects.length > 0 ? String.format(format, objects) : format;

        if (logLevel == Log.ERROR) {
            Log.e(tag, message);
        } else if (logLevel == Log.WARN) {
            Log.w(tag, message);
        } else if (logLevel == Log.INFO) {
            Log.i(tag, message);
        } else if (logLevel == Log.DEBUG || logLevel == Log.VERBOSE) {
            // Debug and Verbose are not logged to LogCat
        } else {
            // Other priorities, such as ASSERT, are printed with their numeric value.
            Log.println(logLevel, tag, message);
        }
        // If the logLevel is at least the min log level,
        // the log is recorded as an SdkLog.
        if (logLevel >= minLogLevel) {
            shouldLogRemotely = true;
        }

        if (shouldLogRemotely) {
            SdkLog log = null;
            String className = "GallevoLogger";
            // ASSERT is recorded as ERROR, and debug, verbose and any unknown level are recorded
            // as DEBUG.
            switch (logLevel) {
                case Log.ERROR:
                case Log.ASSERT:
                    log = SdkLog.newSdkLog(SdkLog.LogLevel.ERROR, message, tag,
                            className);
                    break;
                case Log.WARN:
                    log = SdkLog.newSdkLog(SdkLog.LogLevel.WARN, message,
                            tag, className);
                    break;
                case Log.INFO:
                    log = SdkLog.newSdkLog(SdkLog.LogLevel.INFO, message, tag,
                            className);
                    break;
                case Log.DEBUG:
                case Log.VERBOSE:
                default:
                    log = SdkLog.newSdkLog(SdkLog.LogLevel.DEBUG, message,
                            tag, className);
                    break;
            }

            SdkLogUtils.sendLog(log);
        }
    }

    public static void setLogLevel(final ZDRClientLogLevel logLevel) {
        // A null level throws NullPointerException from the switch. Any value not listed,
        // including Info, sets the minimum to INFO.
        switch (logLevel) {
            case Verbose:
                minLogLevel = Log.VERBOSE;
                break;
            case Debug:
                minLogLevel = Log.DEBUG;
                break;
            case Warn:
                minLogLevel = Log.WARN;
                break;
            case Error:
                minLogLevel = Log.ERROR;
                break;
            default:
                minLogLevel = Log.INFO;
                break;
        }

        CLogLevel cLevel;
        // The native side has no verbose level, so Verbose and Debug both map to LOGLEVEL_DEBUG.
        switch(logLevel) {
            case Verbose:
            case Debug:
                cLevel = CLogLevel.LOGLEVEL_DEBUG;
                break;
            case Warn:
                cLevel = CLogLevel.LOGLEVEL_WARN;
                break;
            case Error:
                cLevel = CLogLevel.LOGLEVEL_ERROR;
                break;
            default:
                cLevel = CLogLevel.LOGLEVEL_INFO;
                break;
        }
        CLoggerConfiguration.setLogLevel(cLevel);
    }
}
