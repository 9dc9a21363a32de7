package com.gallevo.sdk.data;

/** A raw accelerometer sample kept around a (maybe) accident. */
public class AccidentRawAccelerometer extends RawAccelerometer {
    public AccidentRawAccelerometer() {
    }

    public AccidentRawAccelerometer(RawAccelerometer other) {
        super(other);
    }
}
