package com.gallevo.sdk.thrift;

public enum ZDRTransportationMode implements org.apache.thrift.TEnum {
  Car(0),
  Train(1),
  Bus(2),
  Bicycle(3),
  OnFoot(4),
  Motorcycle(5),
  Transit(6),
  NotCar(7),
  Other(8);

  private final int value;

  private ZDRTransportationMode(int value) {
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
  public static ZDRTransportationMode findByValue(int value) {
    for (ZDRTransportationMode v : values()) {
      if (v.value == value) {
        return v;
      }
    }
    return null;
  }
}
