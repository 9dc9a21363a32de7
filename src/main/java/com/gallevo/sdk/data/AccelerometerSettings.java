package com.gallevo.sdk.data;

/** The motion sampling the SDK uses: 50 samples a second. */
public final class AccelerometerSettings {
    private static final int FREQUENCY_HZ = 50;

    public static int getFrequency() {
        return FREQUENCY_HZ;
    }

    /** Samples per second delivered to the detectors. */
    public static int getSamplingRate() {
        return FREQUENCY_HZ;
    }
}
