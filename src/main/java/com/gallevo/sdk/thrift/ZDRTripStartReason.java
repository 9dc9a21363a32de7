package com.gallevo.sdk.thrift;

public enum ZDRTripStartReason implements org.apache.thrift.TEnum {
  Auto(0),
  Manual(1),
  GoogleActivity(2),
  NoPowerLocationDisplacement(3),
  NoActivityDisplacement(4);

  private final int value;

  private ZDRTripStartReason(int value) {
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
  public static ZDRTripStartReason findByValue(int value) {
    for (ZDRTripStartReason v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
