package com.gallevo.sdk.detection;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.AccelerometerSettings;
import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.filters.MovingAverage;
import com.gallevo.sdk.store.DataIterator;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.BoundedDataQueue;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Detects phone-use stretches in a trip from gyroscope and orientation data. Candidates are
 * gathered while motion samples arrive, and they become events only in processTripEnd.
 */
public final class PhoneUseDetector extends TripDetector {

  /**
   * One threshold per 10-minute bucket of trip duration, indexed by floor(durationMs / 600000).
   * Trips past the last bucket use the fixed fallback in processTripEnd.
   */
  private static final double[] phoneUseThresholds = {
    0.5459491, 0.4730827, 0.416917, 0.380797, 0.3584156, 0.3030378, 0.2804689, 0.287893, 0.281131,
    0.2714341, 0.255854, 0.2269352, 0.2171674, 0.2248798, 0.2038208, 0.225576, 0.2220471
  };

  /**
   * Used in checkCandidates: a candidate counts as non-vertical when meanStepChange < 0.94 and
   * either meanAxisChange < 0.69 or meanRotation >= 0.1.
   */
  private static final double rotationThreshold = 0.1;
  private static final double stepChangeThreshold = 0.94;
  private static final double axisChangeThreshold = 0.69;

  private int gyroWindowSize;
  private int featureWindowSize;

  private BoundedDataQueue<Double> gyroXWindow;
  private BoundedDataQueue<Double> gyroYWindow;
  private BoundedDataQueue<Double> gyroZWindow;

  private BoundedDataQueue<Double> gyroXDeviations;
  private BoundedDataQueue<Double> gyroYDeviations;
  private BoundedDataQueue<Double> gyroZDeviations;

  private SegmentIntersector phoneUseTracker;
  private List<PhoneUseCandidate> candidates;
  private List<OrientationSample> orientationSamples = null;
  private List<GpsSegment> phoneUseEvents;

  public PhoneUseDetector(long tripStartTime, DataStore sink, LocalBroadcastManager broadcastSender) {
    super(sink, broadcastSender, tripStartTime);
    SdkLogger.logDebug("Starting phoneuse detector");

    // Sizes are in samples: one second of gyro readings per standard deviation, and two seconds of
    // deviations per averaged feature. At a 50 Hz rate that is 50 and 100.
    gyroWindowSize = AccelerometerSettings.getSamplingRate() * 1;
    featureWindowSize = AccelerometerSettings.getSamplingRate() * 2;

    gyroXWindow = new BoundedDataQueue<Double>(gyroWindowSize, Double.class);
    gyroYWindow = new BoundedDataQueue<Double>(gyroWindowSize, Double.class);
    gyroZWindow = new BoundedDataQueue<Double>(gyroWindowSize, Double.class);

    gyroXDeviations = new BoundedDataQueue<Double>(featureWindowSize, Double.class);
    gyroYDeviations = new BoundedDataQueue<Double>(featureWindowSize, Double.class);
    gyroZDeviations = new BoundedDataQueue<Double>(featureWindowSize, Double.class);

    phoneUseTracker = new SegmentIntersector();

    candidates = new ArrayList<>();
    phoneUseEvents = new ArrayList<>();

    orientationSamples = new ArrayList<>();
  }

  @Override
  public final void onGps(GPS gps) {}

  @Override
  public final synchronized void onMotion(Motion motion) {
    if (null != motion) {
      // A sample whose roll, pitch and yaw are all exactly zero is ignored and leaves every window
      // untouched.
      if (0.0 != motion.roll || 0.0 != motion.pitch || 0.0 != motion.yaw) {
        gyroXWindow.add(motion.gyroscopeX);
        gyroYWindow.add(motion.gyroscopeY);
        gyroZWindow.add(motion.gyroscopeZ);

        LinkedList<Double> gyroXItems = gyroXWindow.getItems();
        // Only X is checked because the three windows are always fed together and fill at the same
        // time. stdDev would return -1 on a short window.
        if (gyroXItems.size() < gyroWindowSize) {
          return;
        }

        double gyroX = stdDev(gyroXItems);
        double gyroY = stdDev(gyroYWindow.getItems());
        double gyroZ = stdDev(gyroZWindow.getItems());

        gyroXDeviations.add(gyroX);
        gyroYDeviations.add(gyroY);
        gyroZDeviations.add(gyroZ);

        LinkedList<Double> featureItems = gyroXDeviations.getItems();
        // The first averaged feature appears at sample gyroWindowSize + featureWindowSize - 1,
        // e.g. the 149th sample at 50 Hz.
        if (featureItems.size() < featureWindowSize) {
          return;
        }

        gyroX = MovingAverage.mean(gyroXDeviations.getItems());
        gyroY = MovingAverage.mean(gyroYDeviations.getItems());
        gyroZ = MovingAverage.mean(gyroZDeviations.getItems());

        SegmentIntersector tracker = phoneUseTracker;
        long timestamp = motion.timestamp;
        tracker.accelTracker.update(timestamp, gyroX);
        tracker.gyroTracker.update(timestamp, gyroY);
        tracker.speedTracker.update(timestamp, gyroZ);
        GpsSegment intersection =
            SegmentIntersector.intersect(
                tracker.accelTracker.getActiveSegment(), tracker.gyroTracker.getActiveSegment(), tracker.speedTracker.getActiveSegment());
        // A segment is only taken once it ended more than 15 seconds ago
        if (intersection != null && timestamp - intersection.endTime > 15000L) {
          tracker.lastSegment = intersection;
        }

        // lastSegment stays set between calls, so the same segment is offered again on later
        // samples. isValidWindow rejects a repeat of a segment with positive length because it
        // starts before the last candidate ends.
        GpsSegment newEvent = phoneUseTracker.lastSegment;

        Quaternion quaternion =
            new Quaternion(motion.quaternionW, motion.quaternionX, motion.quaternionY, motion.quaternionZ);
        OrientationSample sample = new OrientationSample();
        sample.quaternion = quaternion;
        sample.timestamp = motion.timestamp;

        // Features are computed from the orientation samples gathered since the previous
        // candidate, and the list is then cleared for the next one.
        if (isValidWindow(newEvent)) {
          PhoneUseCandidate candidate = new PhoneUseCandidate();
          candidate.event = newEvent;
          candidate.features = computeFeatures(newEvent);
          candidates.add(candidate);
          orientationSamples.clear();
        }

        // Collection starts only when all three averaged deviations exceed 0.2. Once the list is
        // non-empty, every later sample is added until the list is cleared.
        if (!orientationSamples.isEmpty() || gyroX > 0.2 && gyroY > 0.2 && gyroZ > 0.2) {
          Quaternion q = sample.quaternion;
          // Skip quaternions whose squared norm is too small
          if (!(q.quatW * q.quatW + q.quatX * q.quatX + q.quatY * q.quatY + q.quatZ * q.quatZ
              < Quaternion.QUAT_EPSILON)) {
            orientationSamples.add(sample);
          }
        }
      }
    }
  }

  /**
   * A window must be non-null, must not end before it starts, and must not start before the
   * previous candidate ends. This keeps candidates in time order, touching but not overlapping.
   */
  private boolean isValidWindow(GpsSegment newWindow) {
    boolean valid = (newWindow != null) && (newWindow.endTime >= newWindow.startTime);
    if (valid && !candidates.isEmpty()) {
      if (candidates.get(candidates.size() - 1).event.endTime > newWindow.startTime) {
        valid = false;
      }
    }
    return valid;
  }

  /**
   * Runs at trip end. For each candidate it re-reads motion from 2 s before its start, measures
   * the largest swing in 10-sample roll and pitch velocity, and splits the candidate on speed only
   * if all three tests pass.
   */
  private void checkCandidates() {
    List<Double> pitchRecord = new ArrayList<>();
    List<Double> rollRecord = new ArrayList<>();
    for (int candId = 0; candId < candidates.size(); candId++) {
      PhoneUseCandidate candidate = candidates.get(candId);
      GpsSegment event = candidate.event;
      DataIterator<Motion> motion = new DataIterator<>(sink, Motion.class, event.startTime - 2000L, event.endTime);

      rollRecord.clear();
      pitchRecord.clear();

      double cumulativePitchStart = 0.0;
      double cumulativeRollStart = 0.0;
      double cumulativePitch = 0.0;
      double cumulativeRoll = 0.0;
      double pitchLastDiff = 0.0;
      double rollLastDiff = 0.0;

      int sampleCount = 0;
      // Velocities are differences over 10 records divided by 10, so they are in degrees per
      // sample.
      int smaplesInHalfSecond = 10;

      double minwiseMaxPitchVel = Double.NEGATIVE_INFINITY;
      double minwiseMaxRollVel = Double.NEGATIVE_INFINITY;
      double minwiseMinPitchVel = Double.POSITIVE_INFINITY;
      double minwiseMinRollVel = Double.POSITIVE_INFINITY;

      while (motion.hasNext()) {
        Motion motionObj = motion.nextPoint();

        double roll = motionObj.roll * 180 / Math.PI;
        double pitch = motionObj.pitch * 180 / Math.PI;

        double rollDiff = roll - rollLastDiff;
        double pitchDiff = pitch - pitchLastDiff;

        cumulativeRoll = wrapAngleSum(rollDiff, cumulativeRoll);
        cumulativePitch = wrapAngleSum(pitchDiff, cumulativePitch);

        rollRecord.add(cumulativeRoll);
        pitchRecord.add(cumulativePitch);

        // On the 10th sample the start is still 0.0. From the 11th sample on it is the record 10
        // entries back.
        if (sampleCount >= smaplesInHalfSecond) {
          cumulativeRollStart = rollRecord.get(sampleCount - smaplesInHalfSecond);
          cumulativePitchStart = pitchRecord.get(sampleCount - smaplesInHalfSecond);
        }

        sampleCount++;

        if (sampleCount >= smaplesInHalfSecond) {
          double rollVel = (double) (cumulativeRoll - cumulativeRollStart) / smaplesInHalfSecond;
          double pitchVel = (double) (cumulativePitch - cumulativePitchStart) / smaplesInHalfSecond;
          minwiseMaxRollVel = Math.max(minwiseMaxRollVel, rollVel);
          minwiseMinRollVel = Math.min(minwiseMinRollVel, rollVel);
          minwiseMaxPitchVel = Math.max(minwiseMaxPitchVel, pitchVel);
          minwiseMinPitchVel = Math.min(minwiseMinPitchVel, pitchVel);
        }

        pitchLastDiff = pitch;
        rollLastDiff = roll;
      }

      // With fewer than 10 samples the extremes stay infinite, giving -infinity here, which fails
      // the 28.5 test.
      final double rollDiff = minwiseMaxRollVel - minwiseMinRollVel;
      final double pitchDiff = minwiseMaxPitchVel - minwiseMinPitchVel;
      final double minWiseOrientationDiff = Math.max(rollDiff, pitchDiff);

      boolean nonVertical = false;
      if (candidate.features.meanStepChange < stepChangeThreshold
          && (candidate.features.meanAxisChange < axisChangeThreshold
              || candidate.features.meanRotation >= rotationThreshold)) {
        nonVertical = true;
      }
      boolean invalid = isFalsePositive(event);
      if (minWiseOrientationDiff >= 28.5 && nonVertical && !invalid) {
        // Adds the qualifying fast-moving pieces of the candidate to phoneUseEvents.
        splitOnSpeed(event);
      }
    }
  }

  /**
   * Splits a candidate into stretches where GPS rawSpeed exceeds 5.0. A stretch broken by slow
   * points is held back; if fast points resume within 15 s of its end it continues, otherwise it
   * is flushed and a new stretch begins.
   */
  private void splitOnSpeed(GpsSegment segment) {
    List<GPS> gps = sink.getGpsPoints(segment.startTime, segment.endTime);
    boolean first = true;
    GpsSegment currGpsSegment = null;
    GpsSegment discardedGpsSegment = null;
    for (GPS gpsObj : gps) {
      if (gpsObj.rawSpeed > 5.0) {
        if (null == currGpsSegment) {
          if (null == discardedGpsSegment) {
            currGpsSegment = new GpsSegment();
            currGpsSegment.setStartGps(gpsObj);
            // Only a stretch opened at the very first GPS point takes the candidate's start time.
            currGpsSegment.startTime = first ? segment.startTime : gpsObj.timestamp;
          } else {
            // we don't add the event yet, we keep adding gps points
            // to it.
            if ((gpsObj.timestamp - discardedGpsSegment.endTime) > 15000L) {
              addEventIfLongEnough(discardedGpsSegment);
              discardedGpsSegment = new GpsSegment();
              discardedGpsSegment.setStartGps(gpsObj);
            }
            currGpsSegment = discardedGpsSegment;
            discardedGpsSegment = null;
          }
        }
        currGpsSegment.endTime = gpsObj.timestamp;
        currGpsSegment.endGps = gpsObj;
      } else {
        // With no open stretch, a slow point flushes the held stretch once more than 15 s have
        // passed since its end.
        if (null == currGpsSegment) {
          if (null != discardedGpsSegment) {
            if ((gpsObj.timestamp - discardedGpsSegment.endTime) > 15000L) {
              addEventIfLongEnough(discardedGpsSegment);
              discardedGpsSegment = null;
            }
          }
        } else {
          // A slow point closes the open stretch without emitting it, so a short dip can still be
          // bridged.
          discardedGpsSegment = currGpsSegment;
          currGpsSegment = null;
        }
      }
      first = false;
    }

    // A stretch still open after the last point is extended to the candidate's end.
    if (currGpsSegment != null) {
      currGpsSegment.endTime = segment.endTime;
      discardedGpsSegment = currGpsSegment;
    }
    addEventIfLongEnough(discardedGpsSegment);
  }

  /**
   * A null segment is ignored. A segment is kept only if it is strictly longer than 3000 ms, so
   * exactly 3000 ms is dropped.
   */
  private void addEventIfLongEnough(GpsSegment segment) {
    if (segment != null) {
      long durationMs = segment.endTime - segment.startTime;
      long minDurationMs = 3000;

      if (durationMs > minDurationMs) {
        phoneUseEvents.add(segment);
      }
    }
  }

  /**
   * Rejects a candidate when it lasts over 203 s and more than one motion item is in range, when
   * no motion is in range, when any axis deviation exceeds its limit, or when any axis 90th
   * percentile exceeds 1.85.
   */
  private boolean isFalsePositive(GpsSegment event) {
    DataIterator<Motion> motionIte = new DataIterator<>(sink, Motion.class, event.startTime - 2000L, event.endTime);
    if (event.endTime - event.startTime > 203000L) {
      List<?> items = motionIte.points;
      if ((items != null ? items.size() : 0) > 1) {
        return true;
      }
    }

    if (!motionIte.hasNext())
      return true;

    double sumGyroX = 0;
    double sumGyroY = 0;
    double sumGyroZ = 0;
    double sumGyro2X = 0;
    double sumGyro2Y = 0;
    double sumGyro2Z = 0;
    int gyroCount = 0;
    List<Double> gyroXWindows = new ArrayList<>();
    List<Double> gyroYWindows = new ArrayList<>();
    List<Double> gyroZWindows = new ArrayList<>();

    while (motionIte.hasNext()) {
      Motion motion = motionIte.nextPoint();
      // The 2 s lead-in read by the iterator is left out of the sums and lists.
      if (motion.timestamp < event.startTime || motion.timestamp > event.endTime) {

        continue;
      }
      gyroCount++;
      gyroXWindows.add(motion.gyroscopeX);
      gyroYWindows.add(motion.gyroscopeY);
      gyroZWindows.add(motion.gyroscopeZ);
      sumGyroX += motion.gyroscopeX;
      sumGyro2X += motion.gyroscopeX * motion.gyroscopeX;
      sumGyroY += motion.gyroscopeY;
      sumGyro2Y += motion.gyroscopeY * motion.gyroscopeY;
      sumGyroZ += motion.gyroscopeZ;
      sumGyro2Z += motion.gyroscopeZ * motion.gyroscopeZ;
    }
    double gyroXstd = Math.sqrt((sumGyro2X - (sumGyroX * sumGyroX / gyroCount)) / (gyroCount - 1));
    double gyroYstd = Math.sqrt((sumGyro2Y - (sumGyroY * sumGyroY / gyroCount)) / (gyroCount - 1));
    double gyroZstd = Math.sqrt((sumGyro2Z - (sumGyroZ * sumGyroZ / gyroCount)) / (gyroCount - 1));

    double gyroXmax = 1.32;
    double gyroYmax = 1.75;
    double gyroZmax = 1.36;

    if (gyroXstd > gyroXmax || gyroYstd > gyroYmax || gyroZstd > gyroZmax) {
      return true;
    }

    // percentile90 sorts these lists in place.
    double gyroXperc90 = percentile90(gyroXWindows);
    double gyroYperc90 = percentile90(gyroYWindows);
    double gyroZperc90 = percentile90(gyroZWindows);

    double threshold = 1.85;
    if (gyroXperc90 > threshold || gyroYperc90 > threshold || gyroZperc90 > threshold) {
      return true;
    }

    return false;
  }

  @Override
  public final void processTripEnd(long endTime) {
    SegmentIntersector tracker = phoneUseTracker;
    GpsSegment newEvent =
        SegmentIntersector.intersect(
            tracker.accelTracker.getActiveSegment(), tracker.gyroTracker.getActiveSegment(), tracker.speedTracker.getActiveSegment());
    if (newEvent != null) {
      tracker.lastSegment = newEvent;
    }
    newEvent = phoneUseTracker.lastSegment;

    if (isValidWindow(newEvent)) {
      PhoneUseCandidate candidate = new PhoneUseCandidate();
      candidate.event = newEvent;
      candidate.features = computeFeatures(newEvent);
      candidates.add(candidate);
    }

    orientationSamples.clear();

    double totalEventDuration = 0;
    double tripDuration;
    boolean updatePhoneUseTracker = false;
    if (candidates == null || candidates.isEmpty()) {
      return;
    }
    if (candidates == null || candidates.isEmpty()) {
      return;
    }
    for (PhoneUseCandidate candidate : candidates) {
      GpsSegment event = candidate.event;
      totalEventDuration += (double) (event.endTime - event.startTime);
    }
    final long startTime = tripStartTime;
    final long finalDur = endTime - startTime;
    tripDuration = (double) finalDur;
    double phoneUseFraction = totalEventDuration / tripDuration;
    // A negative trip duration ends processing with no events emitted.
    if (finalDur < 0) {
      Exception negativeDurationException =
          new IllegalStateException(
              "tripDuration negative. start:" + tripStartTime + " end:" + endTime);
      return;
    }
    // For example, a 25-minute trip gives floor(1500000 / 600000) = 2, and a 3-hour trip gives 18,
    // which is past the table and uses the fallback.
    int bucket = (int) Math.floor((double) finalDur / (10.0 * 60 * 1000));
    double threshold = (bucket < phoneUseThresholds.length) ? phoneUseThresholds[bucket] : 0.2067597;

    if (phoneUseFraction < threshold) {
      updatePhoneUseTracker = true;
    }

    if (updatePhoneUseTracker) {
      checkCandidates();
      for (GpsSegment event : phoneUseEvents) {
        Event zdEvent = new Event();
        zdEvent.eventType = ZDREventType.PhoneUse;
        zdEvent.timestamp = event.startTime;
        zdEvent.timestampEnd = event.endTime;
        zdEvent.eventDetectorId = "sdk_phoneuse_v1";

        zdEvent.latitudeStart = event.startGps.latitude;
        zdEvent.longitudeStart = event.startGps.longitude;

        zdEvent.latitudeEnd = event.endGps.latitude;
        zdEvent.longitudeEnd = event.endGps.longitude;
        emitEvent(zdEvent);
      }
    }
  }

  /** Wraps {@code a} into [-180, 180] degrees and adds {@code b}. */
  private static double wrapAngleSum(double a, double b) {
    double diff = a;
    // For example, -350 becomes 10 and 350 becomes -10. Only one 360 shift is applied.
    if (diff < -180) {
      diff += 360;
    } else if (diff > 180) {
      diff -= 360;
    }
    return b + diff;
  }

  /**
   * Walks consecutive sample triples that lie wholly inside the segment and turns each step into
   * an axis-angle. meanRotation averages the first step's angle, meanAxisChange averages the
   * absolute dot of the two steps' axes, and meanStepChange does the same between successive steps
   * larger than 0.175 rad.
   */
  private WindowFeatures computeFeatures(GpsSegment segment) {
    int quaternionCount = 0;
    double totalAxisChange = 0;
    double totalRotation = 0;
    double[] lastStableAngleAxisChange = null;
    double totalStableAxisChange = 0;
    int stableCount = 0;
    // With fewer than three samples the loop never runs and all features are 0.
    for (int i = 0; i < orientationSamples.size() - 2; i++) {
      OrientationSample orientationSample0 = orientationSamples.get(i);
      OrientationSample orientationSample1 = orientationSamples.get(i + 1);
      OrientationSample orientationSample2 = orientationSamples.get(i + 2);

      if (orientationSample0.timestamp < segment.startTime
          || orientationSample0.timestamp > segment.endTime
          || orientationSample1.timestamp < segment.startTime
          || orientationSample1.timestamp > segment.endTime
          || orientationSample2.timestamp < segment.startTime
          || orientationSample2.timestamp > segment.endTime) {
        continue;
      }

      Quaternion q0 = orientationSample0.quaternion;
      Quaternion q1 = orientationSample1.quaternion;
      Quaternion q2 = orientationSample2.quaternion;

      double[] aa0 = quaternionToAxisAngle(q0, q1);
      double[] aa1 = quaternionToAxisAngle(q1, q2);

      quaternionCount++;
      totalRotation += aa0[0];
      totalAxisChange += Math.abs(axisAngleDot(aa0, aa1));

      // The first step over 0.175 rad only seeds the reference and adds nothing to the total.
      if (aa0[0] > 0.175) {
        if (lastStableAngleAxisChange == null) {
          lastStableAngleAxisChange = aa0;
          stableCount++;
        } else {
          totalStableAxisChange += Math.abs(axisAngleDot(lastStableAngleAxisChange, aa0));
          stableCount++;
          lastStableAngleAxisChange = aa0;

        }
      }
    }

    WindowFeatures features = new WindowFeatures();
    features.meanRotation = (quaternionCount == 0.0) ? 0 : totalRotation / quaternionCount;
    features.meanAxisChange = (quaternionCount == 0.0) ? 0 : totalAxisChange / quaternionCount;
    features.meanStepChange = (stableCount == 0) ? 0 : totalStableAxisChange / stableCount;
    return features;
  }

  /**
   * Returns {angle, x, y, z} for q times the inverse of baseQ, where the inverse is the conjugate
   * divided by the squared norm. The angle is 2 acos(w) in radians.
   */
  private static double[] quaternionToAxisAngle(Quaternion baseQ, Quaternion q) {
    double norm2 = baseQ.quatW * baseQ.quatW + baseQ.quatX * baseQ.quatX + baseQ.quatY * baseQ.quatY + baseQ.quatZ * baseQ.quatZ;
    // Invert baseQ unless its norm is too small, in which case it is used as is
    if (!(norm2 < Quaternion.QUAT_EPSILON)) {
      baseQ = new Quaternion(baseQ.quatW / norm2, -baseQ.quatX / norm2, -baseQ.quatY / norm2, -baseQ.quatZ / norm2);
    }
    q = Quaternion.multiply(q, baseQ);

    double angle = 2.0 * Math.acos(q.quatW);
    double halfAngle = angle / 2.0;
    double sinAngle = Math.sin(halfAngle);
    double x = q.quatX / sinAngle;
    double y = q.quatY / sinAngle;
    double z = q.quatZ / sinAngle;
    return new double[]{angle, x, y, z};
  }

  /**
   * Steps with a zero angle give 0 here, since their axis divides by sin(0).
   */
  private static double axisAngleDot(double[] aa0, double[] aa1) {
    return (aa0[0] > 0 && aa1[0] > 0) ? aa0[1] * aa1[1] + aa0[2] * aa1[2] + aa0[3] * aa1[3] : 0;
  }

  /**
   * Sorts the list in place and takes index floor(0.9 n). For example, n = 10 gives index 9, the
   * largest value, and n = 20 gives index 18.
   */
  private static double percentile90(List<Double> items) {
    double perc90;
    double perc90frac = 90.0;
    Collections.sort(items);
    double target = items.size() * perc90frac / 100;
    int intTarget = (int) Math.floor(target);
    perc90 = items.get(intTarget);
    return perc90;
  }

  public static Boolean hasRequiredSensors(DeviceCapabilities info) {
    return info.isSupported("gyroscope") && info.isSupported("gps");
  }

  /**
   * Sample standard deviation with n - 1. It returns -1 for null or fewer than gyroWindowSize
   * items. For 1, 2, 3: (14 - 36 / 3) / 2 = 1, so the result is 1.
   */
  private double stdDev(LinkedList<Double> numArray) {
    if (numArray == null || numArray.size() < gyroWindowSize) {
      return -1.0;
    }

    double sum = 0.0;
    double sq_sum = 0.0;
    int n = numArray.size();
    for (int i = 0; i < n; ++i) {
      sq_sum += numArray.get(i) * numArray.get(i);
      sum += numArray.get(i);
    }
    double variance = (sq_sum - (sum * sum / n)) / (n - 1);
    return Math.sqrt(variance);
  }


  private final class OrientationSample {
    long timestamp;
    Quaternion quaternion;
  }

  private final class WindowFeatures {
    double meanStepChange;
    double meanRotation;
    double meanAxisChange;
  }

  private final class PhoneUseCandidate {
    GpsSegment event;
    WindowFeatures features;
  }
}
