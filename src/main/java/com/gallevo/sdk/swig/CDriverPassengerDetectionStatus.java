/*
 * Integer codes for the native detector's driver or passenger result, converted to and from Java
 * constants.
 */
package com.gallevo.sdk.swig;

public enum CDriverPassengerDetectionStatus {
  UNKNOWN(0),
  DRIVER(1),
  PASSENGER(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * A code equal to its position is returned directly. Other codes are searched for, and a code
   * with no constant throws IllegalArgumentException.
   */
  public static CDriverPassengerDetectionStatus swigToEnum(int swigValue) {
    CDriverPassengerDetectionStatus[] swigValues = CDriverPassengerDetectionStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CDriverPassengerDetectionStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CDriverPassengerDetectionStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CDriverPassengerDetectionStatus() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * UNKNOWN, DRIVER and PASSENGER set 0, 1 and 2 here. Each also sets the counter to its value
   * plus one, which only matters for a later constant declared without a value.
   */
  @SuppressWarnings("unused")
  private CDriverPassengerDetectionStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CDriverPassengerDetectionStatus(CDriverPassengerDetectionStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
