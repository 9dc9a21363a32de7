package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

/**
 * How far the device moved from where it was at the start: the distance (m) between the first
 * accurate fix after the start time and the latest one, known once minCount fixes came in.
 */
public class DisplacementCalculator {
  private final long startTimestamp;
  private final int minCount;
  private GPS firstGps;
  private int count;
  public double displacement;
  /** Time of the fix the displacement was measured at; -1 while there is none. */
  public long displacementTimestamp = -1;
  /** Seconds from the first fix to displacementTimestamp. */
  public long displacementSeconds;

  public DisplacementCalculator(long startTimestamp, int minCount) {
    this.startTimestamp = startTimestamp;
    this.minCount = minCount;
  }

  public synchronized void onGps(GPS gps) {
    if (gps.timestamp < startTimestamp || gps.horizontalAccuracy > 65) {
      return;
    }
    if (firstGps == null) {
      firstGps = gps;
    }
    if (++count >= minCount) {
      displacement = firstGps.distanceFrom(gps);
      displacementTimestamp = gps.timestamp;
      displacementSeconds = (gps.timestamp - firstGps.timestamp) / 1000;
    }
  }
}
