/*
 * Integer codes for the native detector kinds, with conversion in both directions.
 */
package com.gallevo.sdk.swig;

public enum CDetectorType {
  RAPID_ACCELERATION_DETECTOR,
  MOUNT_DETECTOR,
  HARD_BRAKE_DETECTOR,
  OVER_SPEEDING_DETECTOR,
  PHONE_USE_DETECTOR;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Values 0 to 4 match declaration order, so the index check succeeds on the first try. The scan
   * only serves values that differ from their position.
   */
  public static CDetectorType swigToEnum(int swigValue) {
    CDetectorType[] swigValues = CDetectorType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CDetectorType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CDetectorType.class + " with value " + swigValue);
  }

  /**
   * RAPID_ACCELERATION_DETECTOR through PHONE_USE_DETECTOR take 0 to 4 from this counter, in
   * declaration order.
   */
  @SuppressWarnings("unused")
  private CDetectorType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CDetectorType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  /**
   * Copies another constant's value and continues the numbering after it.
   */
  @SuppressWarnings("unused")
  private CDetectorType(CDetectorType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
