package com.gallevo.sdk.thrift;

public enum ZDRDataType implements org.apache.thrift.TEnum {
  Event(0),
  GPS(1),
  Battery(2),
  Driver(3),
  Trip(4),
  TripSummary(5),
  RawGravity(6),
  AccidentRawGravity(7),
  RawAccelerometer(8),
  AccidentRawAccelerometer(9),
  Motion(10),
  AccidentMotion(11),
  RecognizedActivity(12),
  SdkLog(13),
  SpeedBand(14),
  TripFeedback(15),
  EventFeedback(16),
  ClientSnapshot(17),
  AccidentSummary(18),
  GeoFence(19);

  private final int value;

  private ZDRDataType(int value) {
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
  public static ZDRDataType findByValue(int value) {
    for (ZDRDataType v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
