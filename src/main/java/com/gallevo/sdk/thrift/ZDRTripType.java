package com.gallevo.sdk.thrift;

public enum ZDRTripType implements org.apache.thrift.TEnum {
  Drive(0),
  Driver(1),
  Passenger(2),
  Bicycle(3),
  Transit(4);

  private final int value;

  private ZDRTripType(int value) {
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
  public static ZDRTripType findByValue(int value) {
    for (ZDRTripType v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
