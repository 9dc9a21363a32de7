/*
 * Detects hard-braking events in a trip by combining GPS speed changes with phone motion data.
 * onMotion feeds accelerometer and gyroscope readings into timestamped histories. onGps filters
 * fixes, derives speed-slope and deceleration samples from a short rolling fix buffer, and steps
 * through consecutive 30-second spans. When a fix passes the end of the current window, the bucket
 * before it is scored by detectHardBrake if enough fixes arrived. Scoring uses two linear scores:
 * the first uses GPS only, the second adds the nearest acceleration peak and gyroscope RMS.
 * processTripEnd scores the spans still open, and each candidate passing both scores is emitted as
 * one HardBrake event.
 */
package com.gallevo.sdk.detection;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.Timestamped;
import com.gallevo.sdk.filters.MedianFilter;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.BoundedDataQueue;
import com.gallevo.sdk.utilities.DistanceUtils;
import com.gallevo.sdk.utilities.TimeWindowBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HardBrakeDetector extends TripDetector {
    /**
     * bucketStart..bucketEnd is the 30000 ms span that gets scored, and windowStart..windowEnd is
     * the span right after it; each shift moves both forward by one span. All four stay -1 until
     * the first accepted fix.
     */
    private long bucketEnd = -1;
    private long bucketStart = -1;
    private long windowEnd = -1;
    private long windowStart = -1;
    /**
     * Counts every accepted fix since the last scoring, whichever span its timestamp falls in; it
     * is reset only when a bucket is scored, so fixes before an unscored bucket carry over.
     */
    private int bucketCount = 0;
    /**
     * Last accepted fix, used only for the 500 ms spacing test.
     */
    private GPS lastGps;
    private boolean initialized = false;

    /**
     * The six most recent motion readings averaged into each AccelSample.
     */
    private BoundedDataQueue<Motion> motionBuffer = new BoundedDataQueue<>(6, Motion.class);

    private TimeWindowBuffer<Motion> motionHistory = new TimeWindowBuffer<>(90, Motion.class);
    private TimeWindowBuffer<DecelSample> decelSamples = new TimeWindowBuffer<>(90, DecelSample.class);
    private TimeWindowBuffer<SpeedSlopeSample> speedSlopeSamples = new TimeWindowBuffer<>(90, SpeedSlopeSample.class);
    /**
     * Holds up to five accepted fixes; four are needed for a speed slope and five for a
     * deceleration sample.
     */
    private BoundedDataQueue<GPS> gpsBuffer = new BoundedDataQueue<>(5, GPS.class);
    private TimeWindowBuffer<AccelSample> accelHistory = new TimeWindowBuffer<>(90, AccelSample.class);

    public HardBrakeDetector(DataStore dataStore, LocalBroadcastManager eventSender, long tripId) {
        super(dataStore, eventSender, tripId);

        bucketCount = 0;
        lastGps = null;
    }

    /**
     * Pairs slope and acceleration samples by list position, not by timestamp, stopping at the
     * shorter list. A peak opens at a mean slope above 0.75, then tracks the largest mean
     * acceleration seen, with ties moving it to the later sample. It closes once the slope has
     * dropped below -0.10 and then risen above -0.1. A peak still open when the lists run out is
     * not returned.
     */
    private static List<BrakePeak> findBrakePeaks(List<SlopeSample> slopes,
            List<AccelSample> accels) {
        List<BrakePeak> peaks = new ArrayList<>();
        int upperBound = Math.min(slopes.size(), accels.size());

        BrakePeak peak = null;
        long peakStartTime = -1;
        boolean seenMinSlope = false;

        for (int i = 0; i < upperBound; i++) {
            if (slopes.get(i).meanSlope > 0.75 && peakStartTime == -1) {

                peakStartTime = slopes.get(i).timestamp;
                peak = new BrakePeak();
                peak.timestamp = accels.get(i).timestamp;
                peak.peakAccel = accels.get(i).meanAccel;
            } else if (peakStartTime != -1) {
                if (peak.peakAccel <= accels.get(i).meanAccel) {
                    peak.timestamp = accels.get(i).timestamp;
                    peak.peakAccel = accels.get(i).meanAccel;
                }
                // A slope of exactly -0.1 neither arms nor closes the peak.
                if (slopes.get(i).meanSlope < -0.10) {
                    seenMinSlope = true;
                } else if (seenMinSlope && slopes.get(i).meanSlope > -0.1) {
                    seenMinSlope = false;
                    peakStartTime = -1;
                    peaks.add(peak);
                }
            }
        }

        return peaks;
    }

    /**
     * Median rather than mean, so one outlier fix does not move the result; e.g. 10, 10 and 2 give
     * 10.
     */
    private static double averageSpeed(GPS p1, GPS p2, GPS p3) {
        List<Double> speeds = Arrays.asList(p1.rawSpeed, p2.rawSpeed, p3.rawSpeed);
        return MedianFilter.median(speeds);
    }

    /**
     * Change in mean acceleration per second; equal timestamps give 0 instead of dividing by zero.
     */
    private static double accelSlope(AccelSample p1, AccelSample p2) {
        double time_seconds = (p2.timestamp - p1.timestamp) / 1000.0;
        if (time_seconds == 0) {
            return 0.0;
        } else {
            return (p2.meanAccel - p1.meanAccel) / time_seconds;
        }
    }

    /**
     * Picks the most negative deceleration and speed slope in the range, gates on a GPS-only
     * score, then adds accelerometer-peak and gyroscope terms for a second gate; a range passing
     * both yields one event at the chosen deceleration's fix.
     */
    private void detectHardBrake(long startTime, long endTime) {
        List<DecelSample> decelSamples = this.decelSamples.getInRangeInclusive(startTime, endTime);
        DecelSample minDecel = null;
        double decel = -1;
        // The >= test lets a later sample win a tie; the speed-slope loop below works the same
        // way.
        for (int i = 0; i < decelSamples.size(); i++) {
            if (i == 0 || decel >= decelSamples.get(i).decel) {
                decel = decelSamples.get(i).decel;
                minDecel = decelSamples.get(i);
            }
        }
        List<SpeedSlopeSample> speedSlopes = speedSlopeSamples.getInRangeInclusive(startTime, endTime);
        SpeedSlopeSample minSpeedSlope = null;
        double speedSlope = -1;
        for (int i = 0; i < speedSlopes.size(); i++) {
            if (i == 0 || speedSlope >= speedSlopes.get(i).speedSlope) {
                speedSlope = speedSlopes.get(i).speedSlope;
                minSpeedSlope = speedSlopes.get(i);
            }
        }
        if (minDecel == null || minSpeedSlope == null) {
            // Either there were no decel windows or no speed slope samples in this interval
            return;
        }
        // First-stage filter on GPS deceleration and speed slope
        double logit = minDecel.decel * 0.7325 + minSpeedSlope.speedSlope * 0.7527 + -0.3811;
        // Example: decel -2 and speed slope -1.5 give -1.465 - 1.129 - 0.381 = -2.975, which is at
        // or below -1.5 and passes.
        if (!(logit <= -1.5)) {
            return;
        }

        // Acceleration is read 8 s either side so three-step slopes near the 7 s edges still have
        // neighbours; only slopes stamped within 7 s are kept.
        List<AccelSample> fullAccel = this.accelHistory.
            getInRangeInclusive(minDecel.timestamp - 8000, minDecel.timestamp + 8000);
        List<SlopeSample> slopes = new ArrayList<>();
        // Each slope is the mean of three pairwise slopes over samples i..i+3, stamped at sample
        // i+1; fewer than four samples give no slopes.
        for (int i = 0; i < fullAccel.size() - 3; i++) {
            double s = (accelSlope(fullAccel.get(i), fullAccel.get(i + 1)) +
                accelSlope(fullAccel.get(i + 1), fullAccel.get(i + 2)) +
                accelSlope(fullAccel.get(i + 2), fullAccel.get(i + 3))) / 3.0;
            SlopeSample sample = new SlopeSample();
            sample.timestamp = fullAccel.get(i + 1).timestamp;
            sample.meanSlope = s;
            if (sample.timestamp >= minDecel.timestamp - 7000 &&
                sample.timestamp <= minDecel.timestamp + 7000) {
                slopes.add(sample);
            }
        }
        // Covers the same 7 s either side as the kept slopes, and is paired with them by position
        // in findBrakePeaks.
        List<AccelSample> truncatedAccel = this.accelHistory
            .getInRangeInclusive(minDecel.timestamp - 7000, minDecel.timestamp + 7000);

        List<BrakePeak> peaks = findBrakePeaks(slopes, truncatedAccel);
        // Peak acceleration of the peak closest in time to the deceleration; 0 when there is none
        double selectedPeakAccel = 0.0;
        double minPeakTimeDistance = -1;
        // Ties on time distance go to the later peak in list order.
        for (int i = 0; i < peaks.size(); i++) {
            double timeDistance = Math.abs(peaks.get(i).timestamp - minDecel.timestamp);
            if (i == 0 || timeDistance <= minPeakTimeDistance) {
                selectedPeakAccel = peaks.get(i).peakAccel;
                minPeakTimeDistance = timeDistance;
            }
        }

        // Gyroscope RMS covers the whole scored range, not the span around the deceleration.
        double gyroRmsWindowMax = gyroRmsMax(startTime, endTime);

        // Stronger deceleration, a more negative speed slope and a larger acceleration peak push
        // this score lower, while more rotation raises it; only scores at or below -3.6 produce an
        // event.
        double hardBrakeLogit = minDecel.decel * 0.4895 +
            minSpeedSlope.speedSlope * 0.2891 +
            selectedPeakAccel * -0.5841 +
            gyroRmsWindowMax * 1.29 + -0.9336;
        if (!(hardBrakeLogit <= -3.6)) {
            return;
        }
        Event event = new Event();
        event.eventDetectorId = "sdk_hard_brake_v1";
        event.timestamp = minDecel.timestamp;
        event.timestampEnd = minDecel.timestamp;
        event.eventType = ZDREventType.HardBrake;

        // As the score is at most -3.6 here, the reported magnitude is at least 3.6.
        double magnitude = Math.abs(hardBrakeLogit);
        JSONObject eventData = new JSONObject();
        try {
          eventData.put("magnitude_mps2", magnitude);
        } catch (JSONException e ) {
          e.printStackTrace();
        }

        event.data = eventData.toString();

        // Start and end coordinates both come from the centre fix stored with the chosen
        // deceleration sample.
        event.latitudeStart = minDecel.gps.latitude;
        event.longitudeStart = minDecel.gps.longitude;
        event.latitudeEnd = minDecel.gps.latitude;
        event.longitudeEnd = minDecel.gps.longitude;

        emitEvent(event);
    }

    /**
     * Returns the largest per-axis root mean square of gyroscope readings in the range, or 0 with
     * fewer than ten readings. Example: ten readings with X at 0.3, Y at 0.1 and Z at 0 give 0.3.
     */
    private double gyroRmsMax(long startTime, long etime) {
        List<Motion> motions = this.motionHistory.getInRangeInclusive(startTime, etime);
        if (motions.isEmpty() || motions.size() < 10) {
            return 0.0;
        }

        double gyroX_MS = 0.0;
        double gyroY_MS = 0.0;
        double gyroZ_MS = 0.0;
        int i = 0;
        for (Motion m : motions) {
            gyroX_MS += m.gyroscopeX * m.gyroscopeX;
            gyroY_MS += m.gyroscopeY * m.gyroscopeY;
            gyroZ_MS += m.gyroscopeZ * m.gyroscopeZ;
            ++i;
        }
        gyroX_MS /= i;
        gyroY_MS /= i;
        gyroZ_MS /= i;

        double gyroRmsWindowMax = Math.max(
                Math.max(Math.sqrt(gyroX_MS), Math.sqrt(gyroY_MS)),
                Math.sqrt(gyroZ_MS));
        return gyroRmsWindowMax;
    }

    @Override
    public final void onMotion(Motion motion) {
        if (motion == null) {
            return;
        }
        // Each reading adds one AccelSample averaging the XY acceleration magnitude of the
        // buffered readings, so the accel history grows by one sample per reading.
        motionBuffer.add(motion);
        motionHistory.add(motion);
        accelHistory.add(AccelSample.createFromMotionQueue(motionBuffer));
    }

    @Override
    public final void onGps(GPS gps) {
        if (gps == null) {
            return;
        }
        // Accept accurate fixes with a valid speed that are more than 500 ms after the last accepted one
        boolean isGpsGood =
                gps.horizontalAccuracy <= 30.0 &&
                (lastGps == null || gps.timestamp - lastGps.timestamp > 500) &&
                gps.rawSpeed >= 0;
        if (!isGpsGood) {
            return;
        }
        // The first accepted fix anchors the bucket at its own timestamp, with the window directly
        // after it.
        if (!initialized) {
            initialized = true;
            bucketStart = gps.timestamp;
            bucketEnd = bucketStart + 30000;
            windowStart = bucketEnd;
            windowEnd = windowStart + 30000;
        }

        // A fix past windowEnd shifts the window into the bucket, scoring the bucket first only if
        // at least ten fixes were counted. The shift is one span per fix, so after a gap longer
        // than 30 s the new window can still end before this fix.
        if (gps.timestamp > windowEnd) {
            if (this.bucketCount >= 10) {
                detectHardBrake(bucketStart, bucketEnd);
                this.bucketCount = 0;
            }

            bucketStart = windowStart;
            bucketEnd = windowEnd;

            windowStart = windowEnd;
            windowEnd = windowStart + 30000;
        }

        gpsBuffer.add(gps);
        this.bucketCount ++;
        lastGps = gps;

        // Speed slope from the first four buffered fixes, stamped at p2. Example: speeds 10, 10, 8
        // and 6 give medians 10 and 8; with p3 one second after p2 the slope is -2.
        if (gpsBuffer.getItems().size() >= 4) {
            List<GPS> items = gpsBuffer.getItems();
            GPS p1 = items.get(0);
            GPS p2 = items.get(1);
            GPS p3 = items.get(2);
            GPS p4 = items.get(3);

            double sp1 = averageSpeed(p1, p2, p3);
            double sp2 = averageSpeed(p2, p3, p4);
            double speedSlope = (sp2 - sp1) / ((p3.timestamp - p2.timestamp) / 1000.0);
            SpeedSlopeSample sample = new SpeedSlopeSample();
            sample.timestamp = p2.timestamp;
            sample.speedSlope = speedSlope;
            speedSlopeSamples.add(sample);
        }

        // Until five fixes are buffered, only speed slopes are recorded.
        if (gpsBuffer.getItems().size() < 5) {
            return;
        }
        List<GPS> items = gpsBuffer.getItems();
        GPS p1 = items.get(0);
        GPS p2 = items.get(1);
        GPS p3 = items.get(2);
        GPS p4 = items.get(3);
        GPS p5 = items.get(4);

        // Four speed-change rates around p3: from p1 and p2 into p3, and from p3 out to p4 and p5.
        double decel1 = (p3.rawSpeed - p1.rawSpeed) / ((p3.timestamp - p1.timestamp) / 1000.0);
        double decel2 = (p3.rawSpeed - p2.rawSpeed) / ((p3.timestamp - p2.timestamp) / 1000.0);
        double decel3 = (p4.rawSpeed - p3.rawSpeed) / ((p4.timestamp - p3.timestamp) / 1000.0);
        double decel4 = (p5.rawSpeed - p3.rawSpeed) / ((p5.timestamp - p3.timestamp) / 1000.0);

        // Distance from p1 to p3, and from p5 to p3
        double l123 = DistanceUtils.haversineMeters(p1.latitude, p1.longitude, p3.latitude, p3.longitude);
        double l345 = DistanceUtils.haversineMeters(p5.latitude, p5.longitude, p3.latitude, p3.longitude);

        double dt = ((p5.timestamp - p1.timestamp) / 1000.0);
        double dt123 = ((p3.timestamp - p1.timestamp) / 1000.0);
        double dt345 = ((p5.timestamp - p3.timestamp) / 1000.0);

        // Twice the change between distance-based mean speeds after and before p3, divided by the
        // whole p1 to p5 time.
        double jk = (2.0 * ((l345/dt345 - l123/dt123)/dt));
        // decel1, decel4 and jk are weighted by repetition, and the mean of the middle three of
        // nine sorted values trims extremes. Example: -2, -3, -1, -1 and jk -2 sort to -3, -2, -2,
        // -2, -2, -2, -1, -1, -1, giving -2.
        double[] lagrangeGpsAccels = new double[] {decel1, decel1, decel2, decel3, decel4, decel4, jk, jk,
                jk};
        Arrays.sort(lagrangeGpsAccels);
        double midlagrangeGpsAccel = (lagrangeGpsAccels[3] + lagrangeGpsAccels[4] + lagrangeGpsAccels[5])/ 3.0;

        DecelSample decelSample = new DecelSample();
        decelSample.timestamp = p3.timestamp;
        decelSample.gps = p3;
        decelSample.decel = midlagrangeGpsAccel;
        decelSamples.add(decelSample);
    }

    @Override
    public final void processTripEnd(long tripEnd) {
        // The current bucket and window are judged at trip end whatever their fix count.
        detectHardBrake(bucketStart, bucketEnd);
        // The window is scored too, since no later fix will shift it into the bucket.
        detectHardBrake(windowStart, windowEnd);
    }

    /**
     * Only accelerometer and GPS support are required; the gyroscope term is 0 whenever fewer than
     * ten motion readings fall in the scored range.
     */
    public static Boolean hasRequiredSensors(DeviceCapabilities capabilities) {
        return capabilities.isSupported("accelerometer") && capabilities.isSupported("gps");
    }

    private static class DecelSample implements Timestamped {
        long timestamp;
        GPS gps;
        double decel;
        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    private static class SpeedSlopeSample implements Timestamped {
        long timestamp;
        double speedSlope;

        @Override
        public long getTimestamp() {
            return timestamp;
        }
    }

    private static class AccelSample implements Timestamped {
        long timestamp;
        double meanAccel;
        @Override
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Averages accelerationXYMagnitude over the queued readings and stamps the result with the
         * first queued reading's time. A null or empty queue gives a sample with timestamp 0 and
         * mean 0; onMotion always adds a reading before calling this.
         */
        public static AccelSample createFromMotionQueue(BoundedDataQueue<Motion> motionBuffer) {
            AccelSample accelSample = new AccelSample();
            List<Motion> queue = motionBuffer.getItems();
            if (queue == null || queue.size() == 0) {
                return accelSample;
            }
            double logitRegLogisticFilter = 0.0;
            for (Motion motion : queue) {
                logitRegLogisticFilter += motion.accelerationXYMagnitude();
            }
            double avg = logitRegLogisticFilter/queue.size();
            accelSample.timestamp = queue.get(0).timestamp;
            accelSample.meanAccel = avg;
            return accelSample;
        }
    }

    private static final class SlopeSample implements Timestamped {
        long timestamp;
        double meanSlope;
        @Override
        public final long getTimestamp() {
            return timestamp;
        }
    }

    private static final class BrakePeak implements Timestamped {
        long timestamp;
        double peakAccel;
        @Override
        public final long getTimestamp() {
            return timestamp;
        }
    }
}
