/*
 * Integer codes for the driver exit direction passed to CDriverPassengerDetector's native
 * constructor.
 */
package com.gallevo.sdk.swig;

public enum CDriverExitDirection {
  UNKNOWN(0),
  LEFT(1),
  RIGHT(2);

  public final int swigValue() {
    return swigValue;
  }

  /**
   * swigToEnum(2) succeeds on the index check, since RIGHT sits at position 2 with value 2. A code
   * such as 5 fails both lookups and throws.
   */
  public static CDriverExitDirection swigToEnum(int swigValue) {
    CDriverExitDirection[] swigValues = CDriverExitDirection.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CDriverExitDirection swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CDriverExitDirection.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CDriverExitDirection() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * The constants here use this form, setting their values explicitly and moving the counter past
   * them.
   */
  @SuppressWarnings("unused")
  private CDriverExitDirection(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CDriverExitDirection(CDriverExitDirection swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
