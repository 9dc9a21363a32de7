package com.gallevo.sdk.motion.filter;

import com.gallevo.sdk.utilities.BoundedDataQueue;

/**
 * AccelerationFilter holds the sample windows and weights of a low pass filter
 * that estimates gravity from raw acceleration values.
 */

public final class AccelerationFilter {

    /**
     * Number of samples used for filtering.
     */
    private static final int WINDOW_SIZE = 29;

    /**
     * Recent raw x acceleration samples.
     */
    public BoundedDataQueue<Float> xValues;

    /**
     * Recent raw y acceleration samples.
     */
    public BoundedDataQueue<Float> yValues;

    /**
     * Recent raw z acceleration samples.
     */
    public BoundedDataQueue<Float> zValues;

    /**
     * Symmetric smoothing weights of the low pass filter.
     */
    public static final float[] smoothingWeights =
            { -0.005104f, -0.0064924f, -0.0089983f, -0.0104089f, -0.009615f, -0.0055349f,
              0.0026414f, 0.0152066f, 0.0317737f, 0.0512001f, 0.0717052f, 0.0910687f, 0.1069919f,
              0.1174646f, 0.1211156f, 0.1174646f, 0.1069919f, 0.0910687f, 0.0717052f, 0.0512001f,
              0.0317737f, 0.0152066f, 0.0026414f, -0.0055349f, -0.009615f, -0.0104089f,
              -0.0089983f, -0.0064924f, -0.005104f };

    /**
     * Wall clock time of the last gravity estimate, or -1 before the first one. The accelerometer
     * handler clears the windows when an event arrives more than five seconds after it.
     */
    public long lastTimestamp = -1;

    public AccelerationFilter() {
        reset();
    }

    /**
     * Replaces all three windows with new empty queues of capacity WINDOW_SIZE and forgets the last
     * timestamp. No estimate is produced until 29 samples have been gathered again.
     */
    public final void reset() {
        xValues = new BoundedDataQueue<>(WINDOW_SIZE, Float.class);
        yValues = new BoundedDataQueue<>(WINDOW_SIZE, Float.class);
        zValues = new BoundedDataQueue<>(WINDOW_SIZE, Float.class);
        lastTimestamp = -1;
    }
}
