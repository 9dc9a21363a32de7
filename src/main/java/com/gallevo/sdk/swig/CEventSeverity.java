/*
 * Maps event severities to the integer codes used by native code; swigToEnum turns a code back
 * into a constant.
 */
package com.gallevo.sdk.swig;

public enum CEventSeverity {
  /**
   * The explicit 0 sets the shared counter to 1, so LOW takes code 1 and HIGH takes code 2.
   */
  NOT_AVAILABLE(0),
  LOW,
  HIGH;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * First treats the code as an array index and checks that it matches (code 2 finds HIGH
   * directly). If that fails, it scans every constant and throws IllegalArgumentException when
   * none has the code.
   */
  public static CEventSeverity swigToEnum(int swigValue) {
    CEventSeverity[] swigValues = CEventSeverity.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (CEventSeverity swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + CEventSeverity.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private CEventSeverity() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private CEventSeverity(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private CEventSeverity(CEventSeverity swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor cannot read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
