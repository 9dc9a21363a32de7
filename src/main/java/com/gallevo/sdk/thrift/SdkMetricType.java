package com.gallevo.sdk.thrift;

public enum SdkMetricType implements org.apache.thrift.TEnum {
  NetworkUsage(0),
  InDetectionState(1),
  GpsUsage(2),
  CPU(3),
  RecognizedActivityUsage(4),
  JobScheduler(5);

  private final int value;

  private SdkMetricType(int value) {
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
  public static SdkMetricType findByValue(int value) {
    for (SdkMetricType v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
