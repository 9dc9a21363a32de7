package com.gallevo.sdk.thrift;

public enum ZDRClientLogLevel implements org.apache.thrift.TEnum {
  Verbose(0),
  Debug(1),
  Info(2),
  Warn(3),
  Error(4);

  private final int value;

  private ZDRClientLogLevel(int value) {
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
  public static ZDRClientLogLevel findByValue(int value) {
    for (ZDRClientLogLevel v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
