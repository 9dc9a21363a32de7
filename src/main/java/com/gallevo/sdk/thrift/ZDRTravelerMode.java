package com.gallevo.sdk.thrift;

public enum ZDRTravelerMode implements org.apache.thrift.TEnum {
  Driver(0),
  Passenger(1);

  private final int value;

  private ZDRTravelerMode(int value) {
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
  public static ZDRTravelerMode findByValue(int value) {
    for (ZDRTravelerMode v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
