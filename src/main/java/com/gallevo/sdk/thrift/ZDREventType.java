package com.gallevo.sdk.thrift;

public enum ZDREventType implements org.apache.thrift.TEnum {
  Accident(0),
  NearAccident(1),
  AggressiveAcceleration(2),
  DeviceInMount(3),
  HardBrake(4),
  OverSpeeding(5),
  PhoneUse(6),
  MissingTripSection(7);

  private final int value;

  private ZDREventType(int value) {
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
  public static ZDREventType findByValue(int value) {
    for (ZDREventType v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
