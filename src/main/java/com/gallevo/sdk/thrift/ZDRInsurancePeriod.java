package com.gallevo.sdk.thrift;

public enum ZDRInsurancePeriod implements org.apache.thrift.TEnum {
  Period1(0),
  Period2(1),
  Period3(2);

  private final int value;

  private ZDRInsurancePeriod(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static ZDRInsurancePeriod findByValue(int value) {
    for (ZDRInsurancePeriod v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
