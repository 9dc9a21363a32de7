package com.gallevo.sdk.thrift;

public enum TripStartDetectionModeAndroid implements org.apache.thrift.TEnum {
  Default(0),
  NoGoogleActivityRecognitionMode(1),
  FallbackNoPowerLocation(2);

  private final int value;

  private TripStartDetectionModeAndroid(int value) {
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
  public static TripStartDetectionModeAndroid findByValue(int value) {
    for (TripStartDetectionModeAndroid v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
