/*
 * Maps logging levels to the integer codes that CLoggerConfiguration.setLogLevel sends to native
 * code.
 */
package com.gallevo.sdk.swig;

public enum CLogLevel {
  /**
   * Codes follow declaration order from 0: DEBUG 0, INFO 1, WARN 2, ERROR 3; reordering changes
   * them.
   */
  LOGLEVEL_DEBUG,
  LOGLEVEL_INFO,
  LOGLEVEL_WARN,
  LOGLEVEL_ERROR;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Index lookup first (1 finds LOGLEVEL_INFO), then a full scan, then IllegalArgumentException.
   */
  public static CLogLevel swigToEnum(int swigValue) {
    CLogLevel[] swigValues = CLogLevel.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CLogLevel swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CLogLevel.class + " with value " + swigValue);
  }

  /**
   * Each constant takes the next counter value, starting at 0.
   */
  @SuppressWarnings("unused")
  private CLogLevel() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CLogLevel(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CLogLevel(CLogLevel swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
