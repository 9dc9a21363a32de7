/*
 * Maps detected event kinds to integer codes for native code, with swigToEnum resolving codes back
 * to constants.
 */
package com.gallevo.sdk.swig;

public enum CEventType {
  /**
   * With no explicit codes, constants number from 0 in declaration order: AggressiveAcceleration
   * is 0 and PhoneUse is 4. Reordering or inserting constants changes the codes sent across.
   */
  AggressiveAcceleration,
  DeviceInMount,
  HardBrake,
  OverSpeeding,
  PhoneUse;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an index first (3 finds OverSpeeding), then falls back to a full scan, and
   * throws IllegalArgumentException for an unknown code.
   */
  public static CEventType swigToEnum(int swigValue) {
    CEventType[] swigValues = CEventType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CEventType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CEventType.class + " with value " + swigValue);
  }

  /**
   * Takes the current counter value and advances it, which numbers the constants 0, 1, 2 and
   * onward.
   */
  @SuppressWarnings("unused")
  private CEventType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CEventType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CEventType(CEventType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
