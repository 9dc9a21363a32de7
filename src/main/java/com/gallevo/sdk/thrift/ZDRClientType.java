package com.gallevo.sdk.thrift;

public enum ZDRClientType implements org.apache.thrift.TEnum {
  android(0);

  private final int value;

  private ZDRClientType(int value) {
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
  public static ZDRClientType findByValue(int value) {
    for (ZDRClientType v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
