package com.gallevo.sdk.utilities;

import com.gallevo.sdk.filters.MedianFilter;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Estimates per-fix speeds and a 99th-percentile speed from a batch of GPS fixes. The list passed
 * in is held, not copied, and is read again on every call.
 */
@Deprecated
public final class GpsSpeedEstimator {

  private List<GPS> gpsPoints;

  public GpsSpeedEstimator(List<GPS> gpsPoints) {
    this.gpsPoints = gpsPoints;
  }

  /**
   * Given an array of GPS points and two indices, return the speed (distance/time)
   * between the two points. p1 is expected to come before p2
   * chronologically.
   *
   * If the indices are outside the range of the array, returns 0.
   * If the two points are the same, or if the time between them is
   * not positive, returns -1.
   *
   * @param i index of p1
   * @param j index of p2
   * @param points list of GPS points.
   */
  private static double speedBetween(int i, int j, List<GPS> points) {
    // The order of i and j does not matter, because time uses the absolute difference.
    // Out-of-range windows return 0, and callers still count that 0 in their medians.
    if (Math.min(i, j) < 0 ||
        Math.max(i, j) >= points.size()) {
      return 0;
    }

    GPS p1 = points.get(i);
    GPS p2 = points.get(j);
    final double distance =
      DistanceUtils.haversineMeters(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
    // Timestamps are in ms, so 30 m over 1500 ms gives 30 / 1.5 = 20 m/s.
    final double time = Math.abs(p2.timestamp - p1.timestamp) / 1e3;
    if (time > 0) {
      final double speed = distance / time;
      return speed;
    } else {
      return -1;
    }
  }

  /**
   * Take an array of GpsPoints and return an array of speeds.
   *
   * @return Array of smoothed speeds, having the same length as the gpsPositions passed in.
   */
  private static List<Double> filterRawSpeeds(List<GPS> gpsPositions) {
    List<Double> rawSpeeds = new ArrayList<Double>();

    for (GPS gpsPosition : gpsPositions) {
      // Bound speed to 70 meters per second. (Roughly 150 miles per hour.)
      Object taintedVal = (gpsPosition.rawSpeed <= 70) ? gpsPosition.rawSpeed : -1.0;
      // Speeds over 70 become -1, and computeEstimates replaces those with the position-based
      // estimate.
      rawSpeeds.add((Double) taintedVal);
    }

    // Fewer than 3 speeds are returned unfiltered.
    if (rawSpeeds.size() >= 3) {
      MedianFilter rawSpeedFilter = new MedianFilter(3);
      return rawSpeedFilter.medianFilter(rawSpeeds);
    } else {
      return rawSpeeds;
    }
  }

  /*
   * Create a list of GPS speed estimates computed from the positions
   * alone, by averaging over several different time windows.
   */
  private static List<Double> estimateSpeedsFromPositions(List<GPS> gpsPositions) {
    List<Double> gpsSpeedEstimator = new ArrayList<Double>();
    for (int i = 0; i < gpsPositions.size(); i++) {
      List<Double> speeds = new ArrayList<Double>();
      // Ten windows spanning one to four fix intervals around i. Near either end of the list some
      // windows fall out of range and contribute 0.
      speeds.add(speedBetween(i, i + 1, gpsPositions));
      speeds.add(speedBetween(i - 1, i, gpsPositions));
      speeds.add(speedBetween(i, i + 2, gpsPositions));
      speeds.add(speedBetween(i - 2, i, gpsPositions));

      speeds.add(speedBetween(i - 1, i + 1, gpsPositions));
      speeds.add(speedBetween(i - 2, i + 1, gpsPositions));
      speeds.add(speedBetween(i - 1, i + 2, gpsPositions));

      speeds.add(speedBetween(i - 3, i, gpsPositions));
      speeds.add(speedBetween(i, i + 3, gpsPositions));
      speeds.add(speedBetween(i - 2, i + 2, gpsPositions));

      // Any window faster than 70 m/s marks this position's estimate as invalid.
      Double unsafeSpeed = (Double) Collections.max(speeds);
      if (unsafeSpeed > 70) {
        gpsSpeedEstimator.add(-1.0);
      } else {
        gpsSpeedEstimator.add(MedianFilter.median(speeds));
      }
    }

    // throw away spikes in GPS speed.
    if (gpsSpeedEstimator.size() >= 7) {
      // Fewer than 7 estimates skip the spike filter.
      MedianFilter gpsFilter = new MedianFilter(7);
      return gpsFilter.medianFilter(gpsSpeedEstimator);
    }
    return gpsSpeedEstimator;
  }

  /*
   * Get the best estimate of the 99th percentile value for GPS speed,
   * combining raw speed and speed computed from positions.
   */
  public final double getPercentileSpeed() {
    List<GpsSample> gpsEstimates = computeEstimates();

    // Stays -1 when no fix passes the accuracy filter.
    double gpsSpeed = -1;
    if (!gpsEstimates.isEmpty()) {
      // Sorts ascending by estimated speed, so the percentile pick below reads from the high end.
      Collections.sort(gpsEstimates, new Comparator<GpsSample>() {

        @Override
        public int compare(GpsSample lhs, GpsSample rhs) {
          return lhs.estimatedSpeed < rhs.estimatedSpeed ? -1 :
              (lhs.estimatedSpeed == rhs.estimatedSpeed ? 0 : 1);
        }

      });
      // The index floor(0.99 * n) is always below n: n = 50 gives 49.5, so index 49, and n = 1
      // gives index 0.
      int percentileIndex = (int) (99.0 * gpsEstimates.size() / 100);
      gpsSpeed = gpsEstimates.get(percentileIndex).estimatedSpeed;
    }
    return gpsSpeed;
  }

  public final List<GpsSample> computeEstimates() {
    List<GPS> gpsPoints = this.gpsPoints;

    List<GPS> goodAccuracyData = new ArrayList<GPS>();
    // Keep accurate fixes that are at least 500 ms apart.
    DataPoint lastPoint = null;
    // Kept fixes rise in time by at least 500 ms each, so speedBetween never returns -1 on them.
    // For example, fixes at 0, 300 and 650 ms keep only 0 and 650.
    for (GPS gpsPoint : gpsPoints) {
      if (gpsPoint.horizontalAccuracy <= 65 && (lastPoint == null ||
          (gpsPoint.timestamp - lastPoint.timestamp) >= 500)) {
        goodAccuracyData.add(gpsPoint);
        lastPoint = gpsPoint;
      }
    }
    gpsPoints = goodAccuracyData;
    List<Double> estimateSpeedsFromPositions = estimateSpeedsFromPositions(gpsPoints);
    List<Double> rawSpeeds = filterRawSpeeds(gpsPoints);
    List<Double> smoothedLatitudes = new ArrayList<Double>();
    List<Double> smoothedLongitudes = new ArrayList<Double>();

    for (GPS gpsPosition : gpsPoints) {
      smoothedLatitudes.add(gpsPosition.latitude);
      smoothedLongitudes.add(gpsPosition.longitude);
    }
    MedianFilter positionFilter = new MedianFilter(5);
    smoothedLatitudes = positionFilter.medianFilter(smoothedLatitudes);
    smoothedLongitudes = positionFilter.medianFilter(smoothedLongitudes);

    List<GpsSample> gpsEstimates = new ArrayList<GpsSample>();

    // Relies on the raw speeds, the position estimates and both smoothed coordinate lists all
    // having one entry per kept fix.
    for (int i = 0; i < rawSpeeds.size(); ++i) {
      // Go through the paired list of estimates generated from the positions and the one we
      // get from GPS itself.
      double speed = (rawSpeeds.get(i) < 0) ? (double) estimateSpeedsFromPositions.get(i) :
          (double) rawSpeeds.get(i);

      GpsSample gpsSample = new GpsSample();
      gpsSample.estimatedSpeed = speed;
      gpsSample.timestamp = gpsPoints.get(i).timestamp;
      gpsSample.smoothedLatitude = smoothedLatitudes.get(i);
      gpsSample.smoothedLongitude = smoothedLongitudes.get(i);
      gpsEstimates.add(gpsSample);
    }
    return gpsEstimates;
  }

}
