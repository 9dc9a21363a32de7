/*
 * Maps the native detector's integer status codes to Java constants and back.
 */
package com.gallevo.sdk.swig;

public enum CDetectionStatus {
  STATUS_UNKNOWN,
  STATUS_YES,
  STATUS_NO;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the value as an array index first, falls back to a scan, and throws
   * IllegalArgumentException for a code that no constant has.
   */
  public static CDetectionStatus swigToEnum(int swigValue) {
    CDetectionStatus[] swigValues = CDetectionStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CDetectionStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CDetectionStatus.class + " with value " + swigValue);
  }

  /**
   * Constants declared without arguments use this constructor and take consecutive values from
   * SwigNext, so STATUS_UNKNOWN, STATUS_YES and STATUS_NO get 0, 1 and 2.
   */
  @SuppressWarnings("unused")
  private CDetectionStatus() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CDetectionStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CDetectionStatus(CDetectionStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
