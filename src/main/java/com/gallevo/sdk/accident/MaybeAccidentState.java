/*
 * Holds a collision trigger and waits to see whether the user comes to rest, then scores the event
 * and saves it as an Accident or NearAccident. GPS samples drive the rest tracking in
 * staticStartTimestamp, and two minutes at rest averages a rest location and runs decideAccident.
 * A sample more than 60 seconds after the trigger with no rest in progress drops the trigger, and
 * finish forces a decision or saves an unscored NearAccident. decideAccident combines four scores:
 * GPS deceleration (GCel), post-trigger intensity (MI), braking-to-rest distance (SD) and
 * pre-trigger energy (FF). Frozen-sensor, altitude and energy checks can veto the result, and
 * every path out of this state creates a new ImpactWatchState.
 */
package com.gallevo.sdk.accident;

import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.detection.AccidentDetector;
import com.gallevo.sdk.filters.MedianFilter;
import com.gallevo.sdk.filters.MovingAverage;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.TimeWindowBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the data around a collision trigger, decides whether and which type of accident
 * happened and saves it.
 */
public final class MaybeAccidentState extends AccidentDetectorBase {
    /**
     * Time of the 2 g reading passed in at hand-off; every scoring window is measured from it.
     */
    private long triggerTimestamp;
    /**
     * Its rawSpeed is the speed before impact, used for the GCel thresholds and saved with the
     * accident.
     */
    private GPS triggerGps;
    /**
     * Time the user was first seen at rest, or 0 when not at rest; only addGps assigns it.
     */
    private long staticStartTimestamp;

    /* logistic score from accelerometer magnitudes in the second after the trigger */
    private static double logisticProbability(final TimeWindowBuffer<RawAccelerometer> accelBuffer,
                                              long triggerTimestamp) {
        // Windows in ms after the trigger are [0,50], [50,200], [300,500] and [500,1000]. The
        // first three give mean g, with a null mean counted as 0, and the last gives the share of
        // samples above 2 g. For example, means of 3, 2 and 1 g with a 0.2 share give a logit of
        // 6.42 and about 0.998, while no data gives about 0.00001.
        final int STEP = 50;

        List<RawAccelerometer> a1 = accelBuffer.getInRangeInclusive(triggerTimestamp,
                                                                    triggerTimestamp + STEP);
        List<RawAccelerometer> a2 = accelBuffer.getInRangeInclusive(triggerTimestamp + STEP,
                                                                    triggerTimestamp + 4 * STEP);
        List<RawAccelerometer> a3 = accelBuffer.getInRangeInclusive(
                triggerTimestamp + 6 * STEP,
                triggerTimestamp + 10 * STEP);
        List<RawAccelerometer> a4 = accelBuffer.getInRangeInclusive(triggerTimestamp + 10 * STEP,
                triggerTimestamp + 20 * STEP);
        double accel1 = 0, accel2 = 0, ratio = 0, last = 0;
        {
            Double value = MovingAverage.mean(toGForces(a1));
            accel1 = value != null ? value : 0.0d;
        }
        {
            Double value = MovingAverage.mean(toGForces(a2));
            accel2 = value != null ? value : 0.0d;
        }
        {
            Double value = MovingAverage.mean(toGForces(a3));
            last = value != null ? value : 0.0d;
        }
        {
            int count = 0;
            for (double g : toGForces(a4)) {
                if (g > 2.0) {
                    count++;
                }
            }
            // An empty last window gives a share of 0 instead of dividing by zero.
            ratio = a4.size() != 0 ? (count * 1.0 / a4.size()) : 0.0;
        }
        final double m_a1 = 2.4878,
                m_a2 = 1.9187,
                m_last = 2.2262,
                m_ratio = 22.2523,
                b = -11.5551;
        double logit = b + m_a1 * accel1 + m_a2 * accel2 + m_ratio * ratio + m_last * last;
        return 1 / (1 + Math.exp(-logit));
    }

    /* speed samples -> speed derivative samples per second */
    private static List<Double> speedDerivatives(List<Double> speeds, List<GPS> gpsPoints) {
        // One entry per speed: 0 first, then the change per second between neighbours, using the
        // gpsPoints timestamp at the same index, so gpsPoints must be at least as long as speeds.
        List<Double> derivatives = new ArrayList<>();
        if (speeds != null && speeds.size() > 0) {
            derivatives.add(0.0d);
            for (int i = 1; i < speeds.size(); i++) {
                double t1 = gpsPoints.get(i - 1).timestamp / 1000.0;
                double t2 = gpsPoints.get(i).timestamp / 1000.0;
                derivatives.add((speeds.get(i) - speeds.get(i - 1)) / (t2 - t1));
            }
        }
        return derivatives;
    }

    private static List<Double> smoothedSpeeds(List<GPS> gpsPoints) {
        // Fewer than three points gives an empty list, and speedDerivatives then returns an empty
        // list too.
        if (gpsPoints.size() < 3) {
            return new ArrayList<>();
        }
        ArrayList<Double> speeds = new ArrayList<>();
        for (GPS g : gpsPoints) {
            speeds.add(g.rawSpeed);
        }
        // A width-3 median removes single-sample speed spikes before differentiating.
        return new MedianFilter(3).medianFilter(speeds);
    }

    /* returns list of accelerations in G's */
    private static List<Double> toGForces(List<RawAccelerometer> accels) {
        List<Double> gForces = new ArrayList<>();
        for (RawAccelerometer accel : accels) {
            gForces.add(accel.accelerationXYZMagnitude() / 9.81);
        }
        return gForces;
    }

    private static GPS averageLocation(List<GPS> gpsPoints) {
        /* Find the general location */
        List<Double> latitudes = new ArrayList<>();
        List<Double> longitudes = new ArrayList<>();
        for (GPS gps : gpsPoints) {
            latitudes.add(gps.latitude);
            longitudes.add(gps.longitude);
        }

        /* Create a location with the mean of longitude and latitude */
        GPS.Builder builder = new GPS.Builder();
        builder.latitude = MovingAverage.mean(latitudes);
        builder.longitude = MovingAverage.mean(longitudes);
        return builder.build();
    }

    /**
     * Detects rapid deceleration near collision
     * return value between 0 and 1
     */
    private static double decelerationScore(GPS lastGps, TimeWindowBuffer<GPS> gpsBuffer, long timestamp) {
        final long ONE_SECOND_IN_MILLIS = 1000;
        final long lookBehindLength = 10 * ONE_SECOND_IN_MILLIS,
                lookAheadLength = 5 * ONE_SECOND_IN_MILLIS;
        final int minPoints = 3;

        List<GPS> gpsPoints = gpsBuffer.getInRangeInclusive(timestamp - lookBehindLength,
                timestamp + lookAheadLength);

        // Math.min(minPoints, 3) is 3, so fewer than three points in the fifteen-second window
        // scores 0.
        if (gpsPoints.size() < Math.min(minPoints, 3)) {
            SdkLogger.logDebug("Not enough points");
            return 0.0;
        }

        List<Double> speeds = smoothedSpeeds(gpsPoints);
        List<Double> derivatives = speedDerivatives(speeds, gpsPoints);

        /* find the point of strongest deceleration */
        double min = Double.MAX_VALUE;
        int minIndex = 0;
        for (int i = 0; i < derivatives.size(); i++) {
            if (derivatives.get(i) <= min) {
                min = derivatives.get(i);
                minIndex = i;
            }
        }

        /* smooth the derivatives */
        MovingAverage differentialFilter = new MovingAverage(3);
        List<Double> smoothedDerivatives = differentialFilter.computeWindowAverages(derivatives);
        {
            /* MovingAverage fails to generate the last `windowSize - 1` points, manually add them
            * here */
            if (!smoothedDerivatives.isEmpty()) {
                double lastValue = smoothedDerivatives.get(smoothedDerivatives.size() - 1);
                // Appends windowSize - 1 copies of the last average, so indices into derivatives
                // still line up with gpsPoints and speeds.
                for (int i = derivatives.size() - differentialFilter.windowSize + 1;
                     i < derivatives.size(); i++) {
                    smoothedDerivatives.add(lastValue);
                }
                derivatives = smoothedDerivatives;
            }
        }

        int hardDecelerationIndex = -1;
        // Walks back from the steepest point while the smoothed derivative stays at or below -0.5,
        // ending where that braking run began. minIndex comes from the raw derivatives but this
        // walk uses the smoothed ones, and a steepest point above -0.5 scores 0.
        for (int i = minIndex; i >= 0 && !(derivatives.get(i) > -0.5); i--) {
            hardDecelerationIndex = i;
        }
        if (hardDecelerationIndex == -1) {
            SdkLogger.logDebug("No point with high deceleration.");
            return 0;
        }

        /* find distance to point */
        double distance = lastGps.distanceFrom(gpsPoints.get(hardDecelerationIndex));

        double initialSpeed = speeds.get(hardDecelerationIndex);
        // The distance band depends on the speed where braking began: up to 10 it is [10, 16], and
        // above 10 and 16 the max and min grow linearly. For example, speed 20 gives min 23.5 and
        // max 94.96, so a distance of 50 gives a raw score of 0.371.
        double minDistance = 10;
        double maxDistance = 16;
        if (initialSpeed > 16) {
            minDistance = 3.15 * initialSpeed - 39.5;
        }
        if (initialSpeed > 10) {
            maxDistance = 7.883 * initialSpeed - 62.7;
        }
        double score = (distance - minDistance) / (maxDistance - minDistance);
        if (distance >= maxDistance) {
            score = 1.0;
        } else if (distance <= minDistance) {
            score = 0.0;
        }

        SdkLogger.logDebug("Raw score: %f distance %f medDistance %f minDistance %f", score,
                distance, maxDistance, minDistance);

        // Inverts and squares, so a stop within minDistance scores 1 and one beyond maxDistance
        // scores 0. The 0.371 example returns about 0.40.
        return Math.pow(1 - score, 2);
    }

    private static GPS averageStaticLocation(long startTimestamp, long endTimestamp,
                                             TimeWindowBuffer<GPS> gpsBuffer) {
        // The value 10 serves both as the length in seconds of the start window and as the
        // distance limit around the centroid.
        final int LOCATION_RADIUS = 10;
        // A rest period shorter than ten seconds gives no location.
        if (endTimestamp - startTimestamp < LOCATION_RADIUS * 1000) {
            return null;
        }

        /* grab points that could be part of the static location */
        List<GPS> startLocations = gpsBuffer.getInRangeInclusive(
                startTimestamp,
                startTimestamp + LOCATION_RADIUS * 1000);
        List<GPS> endLocations = gpsBuffer.getInRangeInclusive(
                startTimestamp + LOCATION_RADIUS * 1000,
                endTimestamp);

        /* find the centroid location */
        if (startLocations.size() == 0) {
            return null;
        }
        // Averages the first ten seconds of rest. Later points within 10 of that centroid join the
        // set, so fixes that drift away are left out of the returned mean.
        GPS centroidLocation = averageLocation(startLocations);

        /* find GPS points within 10 meters of the centroid */
        for (GPS gps : endLocations) {
            if (gps.distanceFrom(centroidLocation) < LOCATION_RADIUS) {
                startLocations.add(gps);
            }
        }

        return averageLocation(startLocations);
    }

    private boolean isStaticPossible(long timestamp) {
        // True within 60 seconds of the trigger, and later only while a rest period is in
        // progress.
        return (timestamp - triggerTimestamp < 60 * 1000 /* 60 seconds after triggered */
                || staticStartTimestamp > 0 /* currently static */);
    }

    MaybeAccidentState(AccidentDetector accidentDetector,
                       AccidentDetectionSettings settings,
                       long triggerTimestamp,
                       GPS triggerGps) {
        super(accidentDetector, settings);
        this.triggerTimestamp = triggerTimestamp;
        this.triggerGps = triggerGps;
    }

    @Override
    public final AccidentDetectorBase addAccelerometer(RawAccelerometer accel) {
        /* check if user is still static */
        if (!isStaticPossible(accel.timestamp)) {
            SdkLogger.logDebug("UserStatic not possible at motion timestamp: %d", accel.timestamp);
            // The trigger is abandoned without saving anything.
            return new ImpactWatchState(dataSource, settings);
        }

        return this;
    }

    @Override
    public final AccidentDetectorBase addGps(GPS gps) {
        /* check if user is still static */
        if (!isStaticPossible(gps.timestamp)) {
            SdkLogger.logDebug("UserStatic not possible at gps timestamp: %d", gps.timestamp);
            return new ImpactWatchState(dataSource, settings);
        }

        SdkLogger.logDebug("Static start: %d Interval: %d", staticStartTimestamp,
                gps.timestamp - staticStartTimestamp);

        // Uses estimatedSpeed, not rawSpeed. Above 5 ends a rest, below 2 starts one if none is in
        // progress, and 2 to 5 leaves it unchanged. For example, a rest starting at trigger + 20 s
        // that stays at or below 5 is decided at trigger + 140 s. A reset after trigger + 60 s
        // sends the next sample back to watching.
        double speed = gps.estimatedSpeed;
        if (speed > 5) {
            SdkLogger.logDebug("Leaving static state due to speed: %f", speed);
            staticStartTimestamp = 0;
        } else if (staticStartTimestamp <= 0 && speed < 2) {
            SdkLogger.logDebug("Entering static state %d", gps.timestamp);
            staticStartTimestamp = gps.timestamp;
        } else if (staticStartTimestamp > 0
                   && gps.timestamp - staticStartTimestamp >= 2 * 60 * 1000) {
            /* if static for 2 minutes */
            decideAccident(averageStaticLocation(staticStartTimestamp, gps.timestamp,
                                dataSource.getGpsBuffer()),
                           gps.timestamp);
            return new ImpactWatchState(dataSource, settings);
        }
        return this;
    }

    @Override
    public final AccidentDetectorBase finish() {
        TimeWindowBuffer<GPS> gpsBuffer = dataSource.getGpsBuffer();
        // getFirst is used as the latest fix and needs a non-empty buffer.
        GPS lastGps = gpsBuffer.getItems().getFirst();
        // A rest longer than ten seconds at trip end is decided normally; this also meets
        // averageStaticLocation's ten-second minimum.
        if (staticStartTimestamp > 0 && lastGps != null &&
            (lastGps.timestamp - staticStartTimestamp) > 10 * 1000) {
            SdkLogger.logDebug("Trip end: static start: %d Interval: %d", staticStartTimestamp,
                   lastGps.timestamp - staticStartTimestamp);
            GPS avg = averageStaticLocation(staticStartTimestamp,
                                            lastGps.timestamp,
                                            gpsBuffer);
            decideAccident(avg, lastGps.timestamp);
        } else {
            // Otherwise the event is saved as a NearAccident with no scores, rest location or
            // confidence, placed by a fix from the ten seconds before the trigger.
            GPS gps = findGpsInWindow(triggerTimestamp - 10 * 1000, triggerTimestamp);
            LocationPoint location = gps != null ? new LocationPoint(
                    gps.latitude, gps.longitude) : null;
            AccidentInfo accidentInfo = dataSource.buildAccidentInfo(triggerTimestamp, location,
                    null);
            AccidentData accidentData = new AccidentData(settings,
                    accidentInfo,
                    null,
                    triggerGps.rawSpeed,
                    null,
                    "Trip ended before isUserStatic could be determined");
            dataSource.saveAccident(accidentData, ZDREventType.NearAccident);
        }

        return new ImpactWatchState(dataSource, settings);
    }


    private void decideAccident(GPS userStaticLocation, long endTimestamp) {
        TimeWindowBuffer<GPS> gpsBuffer = dataSource.getGpsBuffer();
        TimeWindowBuffer<RawAccelerometer> accelBuffer = dataSource.getAccelBuffer();
        double gCelValue = 0.0;
        double medianIntensity = 0.0, postImpact = 0.0, minIntensity = 0.0,
               energyFilter = 0.0;
        {
            /* Score describing deceleration event at accident */
            double speedBefore = triggerGps.rawSpeed;

            // GCel uses GPS from ten seconds before to eight after the trigger and stays 0 with
            // fewer than three points.
            List<GPS> followupGps = gpsBuffer.getInRange(triggerTimestamp - 10 * 1000,
                    triggerTimestamp + 8 * 1000,
                    false,
                    false);
            if (followupGps.size() >= 3) {
                double minimumDerivative = 0.0;
                List<Double> speeds = smoothedSpeeds(followupGps);
                if (speeds != null && speeds.size() > 0) {
                    List<Double> speedDerivatives = speedDerivatives(speeds, followupGps);
                    if (speedDerivatives.size() > 0) {
                        minimumDerivative = Collections.min(speedDerivatives);
                    }
                }
                // The first derivative is always 0, so the minimum is at most 0 and its magnitude
                // is the hardest deceleration.
                double mdAfter = Math.abs(minimumDerivative);

                // Both thresholds grow with the pre-impact speed. At 20, good is 7 and bad is 5.5,
                // so a deceleration of 6.4 scores (6.4 - 5.5) / 1.5 = 0.6; above 7 it scores 1 and
                // below 5.5 it scores 0.
                double goodThreshold = 0.10 * speedBefore + 5;
                double badThreshold = 0.16 * speedBefore + 2.3;
                if (mdAfter > goodThreshold) {
                    gCelValue = 1.0;
                } else if (mdAfter < badThreshold) {
                    gCelValue = 0.0;
                } else {
                    gCelValue = -1 * (badThreshold - mdAfter) / (goodThreshold - badThreshold);
                }
            }
        }
        {   /* Energy filter */
            // FF uses the half second up to the trigger, in g, median filtered with a window of a
            // fifth of the sample count by integer division.
            List<RawAccelerometer> accelsXYZ = accelBuffer.getInRangeInclusive(
                    triggerTimestamp - 500, triggerTimestamp);
            List<Double> gForces = new ArrayList<>();
            for (RawAccelerometer accel : accelsXYZ) {
                gForces.add(accel.accelerationXYZMagnitude() / 9.81);
            }
            int windowSize = gForces.size() / 5;
            List<Double> energy = new MedianFilter(windowSize).medianFilter(gForces);
            /* minimum median accelerometer reading */
            double minMedian = 0.0;
            if (!energy.isEmpty()) {
                minMedian = Collections.min(energy);
                /* minimum short-term accelerometer standard deviation around min_median */
                minIntensity = (energy.isEmpty() ? 0 : Double.MAX_VALUE);
                // At each position where the filtered value equals its minimum, takes the standard
                // deviation of the 2 * offset raw samples centred there and keeps the smallest. A
                // null deviation sets 0, and no match is reset to 0 below.
                int offset = windowSize / 2;
                for (int i = offset; i < energy.size() - offset; i++) {
                    if (energy.get(i) == minMedian) {
                        Double peakSpread = MedianFilter.standardDeviation(gForces.subList(i - offset,
                                                                               i + offset));
                        double newIntensity =
                                peakSpread != null ? Math.min(minIntensity, peakSpread) : 0;
                        minIntensity = newIntensity;
                    }
                }
                if (minIntensity == Double.MAX_VALUE) {
                    minIntensity = 0;
                }
            }
            // For example, minMedian 0.3 and minIntensity 0.1 give an exponent of -1.113 and FF of
            // about 0.25; with no samples FF is about 0.007.
            energyFilter = 1 / (1.0 + Math.exp(-(9.931 * minMedian + 8.528 * minIntensity -
                                                 4.9451)));
        }
        medianIntensity = logisticProbability(accelBuffer, triggerTimestamp);

        if (userStaticLocation != null) {
            postImpact = decelerationScore(userStaticLocation, gpsBuffer, triggerTimestamp);
        }

        // With GCel and MI each at most 1, T can pass the 1.3 limit only when FF is above 0.65.
        double score = (gCelValue + medianIntensity) * energyFilter;
        GPS gps = findGpsInWindow(triggerTimestamp - 10 * 1000, triggerTimestamp);
        LocationPoint location = gps != null ? new LocationPoint(
                gps.latitude, gps.longitude) : null;
        final double scale = 100.0;
        Map<String, Double> scores = new HashMap<>();
        // Stored rounded to two decimals, for example 0.3959 becomes 0.4.
        scores.put("GCel", Math.round(gCelValue * scale) / scale);
        scores.put("MI", Math.round(medianIntensity * scale) / scale);
        scores.put("SD", Math.round(postImpact * scale) / scale);
        scores.put("FF", Math.round(energyFilter * scale) / scale);
        scores.put("T", Math.round(score * scale) / scale);

        /* Frozen sensor check */
        boolean isFrozen = AccidentDetector.isCrashLike(triggerTimestamp, accelBuffer);

        /* Altitude filter */
        AltitudeGradeFilter altitudeOutlier = new AltitudeGradeFilter(dataSource.getSink().getGpsPoints(
                dataSource.tripStartTime, endTimestamp));
        // Reads trip GPS from tripStartTime to endTimestamp; a veto needs both grade above 0.1 and
        // steep ratio above 0.6.
        boolean isOutOfRoadAltitude = altitudeOutlier.grade > 0.1 && altitudeOutlier.steepRatio > 0.6;

        /* passes minimum energy filter */
        long filterStart = triggerTimestamp - 10 * 1000;
        long filterEnd = triggerTimestamp + 10 * 1000;
        AccelerometerClassifier energyAnalysis = new AccelerometerClassifier(
                accelBuffer.getInRangeInclusive(filterStart, filterEnd));
        // Classifies accelerometer data from ten seconds before to ten seconds after the trigger;
        // either probability above 0.1 passes.
        boolean passesEnergyFilter = energyAnalysis.linearProbability > 0.1 ||
                energyAnalysis.quadraticProbability > 0.1;

        SdkLogger.logDebug(
                "GCel %f MI %f SD %f FF %f T %f ",
                gCelValue,medianIntensity, postImpact, energyFilter, score);
        SdkLogger.logDebug(
                "Frozen %s InvalidAltitude %s EnergyFilter: %s Static location: %s,%s",
                isFrozen, isOutOfRoadAltitude, passesEnergyFilter,
                userStaticLocation != null ? userStaticLocation.latitude : null,
                userStaticLocation != null ? userStaticLocation.longitude : null);

        final double SD_LOW_TH = 0.1, SD_HI_TH = 1.3;
        // All five conditions must hold, and because SD is 0 without a rest location, an Accident
        // needs one.
        boolean isCollision = postImpact > SD_LOW_TH
                              && score > SD_HI_TH
                              && !isFrozen
                              && !isOutOfRoadAltitude
                              && passesEnergyFilter;

        String votingResult;
        ZDREventType eventType;
        GallevoAccidentConfidence gallevoAccidentConfidence = null;
        if (isCollision) {
            votingResult = "Voting";
            // Confidence is set only for collisions; a NearAccident carries null.
            if (medianIntensity > 0.75) {
                gallevoAccidentConfidence = GallevoAccidentConfidence.HIGH;
            } else {
                gallevoAccidentConfidence = GallevoAccidentConfidence.LOW;
            }
            eventType = ZDREventType.Accident;
        } else {
            // Vetoes are reported in the order frozen, altitude, energy. With none of them the
            // rejection came from the scores and shares the Voting label with collisions.
            if (isFrozen) {
                votingResult = "sensors_frozen";
            } else if (isOutOfRoadAltitude) {
                votingResult = "altitude_filter";
            } else if (!passesEnergyFilter) {
                votingResult = "energy_filter";
            } else {
                votingResult = "Voting";
            }
            eventType = ZDREventType.NearAccident;
        }

        AccidentInfo accidentInfo = dataSource.buildAccidentInfo(triggerTimestamp, location,
                gallevoAccidentConfidence);
        AccidentData accidentData = new AccidentData(settings, accidentInfo, scores,
                                                     triggerGps.rawSpeed, userStaticLocation,
                                                     votingResult);
        // Saves the rounded scores, the pre-impact speed and the rest location, which may be null.
        dataSource.saveAccident(accidentData, eventType);
    }
}
