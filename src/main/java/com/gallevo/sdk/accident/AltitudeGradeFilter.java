/*
 * The constructor passes the trail through filterGps, then uses the kept points' smoothed
 * coordinates and altitudes to set two results. grade is the summed absolute altitude change
 * divided by the summed path distance. steepRatio is the share of consecutive 10-point windows
 * whose end-to-end climb over their distance reaches 0.1. With 20 or fewer kept points, both stay
 * 0.
 */
package com.gallevo.sdk.accident;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.DistanceUtils;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the overall altitude grade of a GPS trail and the ratio of steep windows in it.
 */
final class AltitudeGradeFilter {


    /**
     * Number of samples in each window.
     */
    private static final int SAMPLES_PER_WINDOW = 10;

    /**
     * More filtered samples than this are required.
     */
    private static final int MIN_SAMPLE_REQUIREMENT = 20;

    /**
     * Discard samples whose horizontal accuracy exceeds this value.
     */
    private static final int MIN_HORIZONTAL_ACCURACY_METERS = 65;

    /**
     * Skip samples that are less than 500 ms apart
     */
    private static final long MIN_TIME_IN_MILLIS_TO_USE_SAMPLE = 500;

    /**
     * Windows whose grade reaches this value count as steep.
     */
    private static final double MAX_GRADE_PER_WINDOW = 0.1;


    double grade = 0;
    double steepRatio = 0;

    private int numWindows = 0;
    private int steepWindowCount = 0;

    AltitudeGradeFilter(List<GPS> gpsList) {
        List<GPS> filteredGps = filterGps(gpsList);
        if (filteredGps.size() <= MIN_SAMPLE_REQUIREMENT) {
            SdkLogger.logDebug("AccidentAltitudeFilter: Not enough filtered points %d", filteredGps.size());
            return;
        }

        double[] distanceArray = new double[filteredGps.size()];
        // Accumulated in whole meters
        int altitudeChange = 0;
        double distanceChange = 0;
        distanceArray[0] = 0;

        for (int i = 1; i < filteredGps.size(); i++) {
            GPS currentGps = filteredGps.get(i);
            GPS previousGps = filteredGps.get(i-1);
            // distanceArray[i] holds the hop from point i-1 to point i, so entry 0 stays 0.
            distanceArray[i] = DistanceUtils.haversineMeters(previousGps.smoothedLatitude,
                    previousGps.smoothedLongitude, currentGps.smoothedLatitude, currentGps.smoothedLongitude);
            altitudeChange += Math.abs(currentGps.altitude - previousGps.altitude);
            distanceChange += distanceArray[i];
        }

        // Points after the last full window are ignored, so 25 kept points give 2 windows; at
        // least 21 kept points means numWindows is at least 2 when it divides below.
        numWindows = filteredGps.size() / SAMPLES_PER_WINDOW;

        for (int i=0; i<numWindows; i++) {
            int currentGpsIndex = i * SAMPLES_PER_WINDOW;
            double altitudeDiff = filteredGps.get(currentGpsIndex + SAMPLES_PER_WINDOW - 1).altitude - filteredGps.get(currentGpsIndex).altitude;
            double distance = 0;
            for (int j=0; j<SAMPLES_PER_WINDOW; j++) {
                // The sum covers the hop into the window's first point plus its nine inner hops;
                // for the first window that first hop is 0.
                distance += distanceArray[currentGpsIndex + j];
            }
            // Floored at 1 m, so a window with no movement still gives a finite grade.
            distance = Math.max(1, distance);

            // A 5 m climb over 40 m gives 0.125 and counts as steep.
            steepWindowCount += (Math.abs(altitudeDiff / distance) >= MAX_GRADE_PER_WINDOW)? 1:0;
        }

        grade = altitudeChange / (Math.max(1, distanceChange));
        steepRatio = (steepWindowCount * 1.0) / numWindows;

        SdkLogger.logDebug("Overall grade: %f. Ratio: %f numWindows %d", grade, steepRatio, numWindows);
    }

    private static List<GPS> filterGps(List<GPS> gpsList) {
        List<GPS> filteredGps = new ArrayList<>(gpsList.size());
        DataPoint previousPoint = null;

        for (int i=0; i<gpsList.size(); i++) {
            GPS currentPoint = gpsList.get(i);
            // Spacing is measured from the last kept point, so a rejected point does not restart
            // the 500 ms gap.
            if (previousPoint == null || currentPoint.timestamp - previousPoint.timestamp >= MIN_TIME_IN_MILLIS_TO_USE_SAMPLE) {
                if (currentPoint.horizontalAccuracy <= MIN_HORIZONTAL_ACCURACY_METERS &&
                        !(currentPoint.estimatedSpeed < 0)) {
                    filteredGps.add(currentPoint);
                    previousPoint = currentPoint;
                }
            }
        }
        return filteredGps;
    }
}
