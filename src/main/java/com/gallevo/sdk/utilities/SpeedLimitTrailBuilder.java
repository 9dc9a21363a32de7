/*
 * Turns trip-trail markers flagged as speed-limit points into speed-limit query points. build
 * keeps the flagged markers in their list order and fetches accurate GPS fixes for the time range.
 * computeCourses then pairs each two consecutive markers and takes speed and position from the GPS
 * fix midway between their exact timestamp matches. It adds the bearing from the first marker to
 * the second.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.SpeedLimitQueryPoint;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.store.DataStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpeedLimitTrailBuilder {
  public static List<SpeedLimitQueryPoint> build(DataStore store,
                                                 long startTimestamp,
                                                 long endTimestamp,
                                                 List<TripTrail> tripTrails) {
    List<TripTrail> speedLimitPoints = new ArrayList<TripTrail>();
    for(TripTrail trail: tripTrails) {
      if (trail.isSpeedLimitPoint) {
        speedLimitPoints.add(trail);
      }
    }
    return computeCourses(store.getAccurateGps(startTimestamp, endTimestamp), speedLimitPoints);
  }

  /**
   * Computes course between consecutive speedLimitPoints, and takes the speed and position of the
   * GPS point midway between them.
   * @param speedLimitPoints Trip trail markers whose timestamps are looked up in the GPS points.
   */
  private static List<SpeedLimitQueryPoint> computeCourses(List<GPS> gpsPoints,
                                                           List<TripTrail> speedLimitPoints) {
    int mismatchCount = 0;
    // GPS timestamps, to look up the trail markers.
    List<Long> gpsTimestamps = new ArrayList<Long>();
    // Collections.binarySearch below gives defined results only when these timestamps are in
    // ascending order.
    for (int i = 0; i < gpsPoints.size(); i++) {
      gpsTimestamps.add(gpsPoints.get(i).timestamp);
    }

    List<SpeedLimitQueryPoint> speedLimitTrails = new ArrayList<SpeedLimitQueryPoint>();
    // n markers give at most n - 1 query points; fewer than two markers give an empty list.
    for (int i = 1; i < speedLimitPoints.size(); i++) {
      TripTrail start = speedLimitPoints.get(i - 1);
      TripTrail end = speedLimitPoints.get(i);
      int startIndex = Collections.binarySearch(gpsTimestamps, start.timestamp);
      int endIndex = Collections.binarySearch(gpsTimestamps, end.timestamp);
      // Only exact timestamp matches count; a pair with either marker unmatched is skipped and
      // counted instead.
      if (startIndex < 0 || endIndex < 0) {
        mismatchCount++;
      } else if ((startIndex + endIndex) / 2 < gpsPoints.size()) {
        // The midpoint is by index: matches at 10 and 20 use fix 15, and matches at 10 and 11
        // round down to fix 10.
        GPS midPoint = gpsPoints.get((startIndex + endIndex) / 2);

        SpeedLimitQueryPoint queryPoint = new SpeedLimitQueryPoint();
        // The point carries the start marker's timestamp but the midpoint fix's speed and
        // position, while the course comes from the two markers' own coordinates.
        queryPoint.timestamp = start.timestamp;
        queryPoint.rawSpeed = midPoint.estimatedSpeed;

        queryPoint.latitude = midPoint.smoothedLatitude;
        queryPoint.longitude = midPoint.smoothedLongitude;
        queryPoint.course = course(start.latitude, start.longitude,
                                   end.latitude, end.longitude);
        speedLimitTrails.add(queryPoint);
      }
    }
    if (mismatchCount > 0) {
      SdkLogger.logDebug("Speed limit marked pts in Trip Trail don't match GPS timestamp: "
          + mismatchCount);
    }
    return speedLimitTrails;
  }

  /**
   * Computes the bearing in degrees from the start to the end coordinates.
   */
  private static int course(double startLatitude, double startLongitude,
                               double endLatitude, double endLongitude) {
    // Initial great-circle bearing; atan2 gives degrees from -180 to 180, with 0 pointing north.
    double y = Math.sin(Math.toRadians(endLongitude - startLongitude))
        * Math.cos(Math.toRadians(endLatitude));
    double x = Math.cos(Math.toRadians(startLatitude)) * Math.sin(Math.toRadians(endLatitude))
        - Math.sin(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude))
        * Math.cos(Math.toRadians(endLongitude - startLongitude));
    double angleInDegrees = Math.toDegrees(Math.atan2(y, x));
    // Shifts into 0..359 and truncates: -90 becomes 270, and -0.3 becomes 359.7 and then 359.
    return (int) ((angleInDegrees + 360) % 360);
  }
}
