/*
 * Forwards CLoggerSink's four log levels to the matching SdkLogger method, prefixing each message
 * with its feature in brackets. Only one shared instance exists, since the constructor is private.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.swig.CLoggerSink;

public final class LoggerSink extends CLoggerSink {

  // Singleton
  public static final LoggerSink INSTANCE = new LoggerSink();

  private LoggerSink() { }

  private static String formatMessage(String feature, String message) {
    // For example, feature "gps" and message "ready" give "[gps] ready".
    return "[" + feature + "] " + message;
  }

  @Override
  public void logDebug(String feature, String message) {
    SdkLogger.logDebug(formatMessage(feature, message));
  }

  @Override
  public void logError(String feature, String message) {
    SdkLogger.logError(formatMessage(feature, message));
  }

  @Override
  public void logInfo(String feature, String message) {
    SdkLogger.logInfo(formatMessage(feature, message));
  }

  @Override
  public void logWarn(String feature, String message) {
    SdkLogger.logWarn(formatMessage(feature, message));
  }
}
