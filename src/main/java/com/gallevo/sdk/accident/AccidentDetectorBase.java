/*
 * Base for accident detectors that take accelerometer and GPS samples one at a time and end with
 * finish, each call returning a detector. It holds the shared settings and the AccidentDetector
 * whose GPS buffer findGpsInWindow searches.
 */
package com.gallevo.sdk.accident;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.detection.AccidentDetector;

public abstract class AccidentDetectorBase {
    protected AccidentDetectionSettings settings;
    AccidentDetector dataSource;

    AccidentDetectorBase(AccidentDetector dataSource, AccidentDetectionSettings settings) {
        this.dataSource = dataSource;
        this.settings = settings;
    }

    public abstract AccidentDetectorBase finish();

    public abstract AccidentDetectorBase addAccelerometer(RawAccelerometer accelerometer);

    public abstract AccidentDetectorBase addGps(GPS gps);

    /**
     * Returns the first buffered point with startTime <= timestamp <= endTime, or null. For a
     * window of 1000 to 3000, a point at 4000 is skipped and one at 2500 is returned.
     */
    protected final GPS findGpsInWindow(long startTime, long endTime) {
        long duration = endTime - startTime;
        // Buffered points are walked until one older than startTime is reached
        for (GPS gps : dataSource.getGpsBuffer().getItems()) {
            long diff = gps.timestamp - startTime;
            if (diff < 0) {
                break;
            }
            if (diff <= duration) {
                return gps;
            }
        }
        return null;
    }
}
