package com.gallevo.sdk.data;

/** The battery level in percent. */
public class Battery extends DataPoint {
    public int batteryLevel;

    @Override
    public int uploadSizeBytes() {
        return 20;
    }
}
