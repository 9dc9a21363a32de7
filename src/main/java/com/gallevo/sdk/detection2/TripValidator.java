package com.gallevo.sdk.detection2;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.SdkLogger;

/**
 * Helps TSM validate whether a trip is valid
 */

public final class TripValidator
{
    long startTime = -1;
    int validGpsCount;
    GPS lastGps;
    double maxDisplacement;
    long elapsedMillis;     // Time taken between the start and end of the trip
    boolean tripEnded;
    /**
     * Stays null until a result is stored. reset sets it back to null.
     */
    Boolean validityResult = null; // Cache the result of validity for the lifetime of trip
    public TripValidator()
    {
        reset();
    }

    /**
     * Validates whether the trip is valid
     *
     * @return true if the trip is valid
     */
    final boolean isValid()
    {
        // A trip under 50 m is always invalid, whatever its GPS count.
        if (maxDisplacement < 50.0) {
            SdkLogger.logDebug("Trip invalid: maxDisplacement: %f [%d - %d]",
                    maxDisplacement, startTime, (startTime + elapsedMillis));
            return false;
        }

        // From 50 m up, five or more valid fixes are enough.
        if (validGpsCount >= 5) {
            SdkLogger.logDebug("Trip valid: validGPSCount: %d [%d - %d]",
                    validGpsCount, startTime, (startTime + elapsedMillis));
            return true;
        }

        // Beyond 200m of displacement, the trip is valid if it took no longer
        // than the time expected for that displacement
        if (maxDisplacement > 200) {
            // Example: 300 m gives 35.6*300-7000 = 3680 s. At the 200 m boundary it gives only 120
            // s.
            double expectedTime = 35.6 * maxDisplacement - 7000.0;
            // Integer division truncates to whole seconds first, so 1999 ms becomes 1.0.
            double elapsedTime = elapsedMillis / 1000L;
            SdkLogger.logDebug("Trip validity: expectedTime: %f elapsedTime: %f maxDisplacement: %f [%d - %d]",
                    expectedTime, elapsedTime, maxDisplacement, startTime, (startTime + elapsedMillis));
            return elapsedTime <= expectedTime;
        }

        // Otherwise the trip is invalid
        SdkLogger.logDebug("Trip invalid: maxDisplacement: %f [%d - %d]",
                maxDisplacement, startTime, (startTime + elapsedMillis));
        return false;
    }

    final void reset()
    {
        startTime = -1;
        validGpsCount = 0;
        lastGps = null;
        maxDisplacement = 0;
        elapsedMillis = 0;
        tripEnded = false;
        validityResult = null;
    }
}
