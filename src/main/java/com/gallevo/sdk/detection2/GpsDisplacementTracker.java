/*
 * Stores each GPS fix in a history queue before passing it to the inherited displacement
 * calculation, and reports whether the resulting displacement is above 500.
 */
package com.gallevo.sdk.detection2;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.DisplacementCalculator;
import com.gallevo.sdk.utilities.BoundedDataQueue;

public final class GpsDisplacementTracker extends DisplacementCalculator {
  BoundedDataQueue<GPS> gpsHistory = new BoundedDataQueue<>(300, GPS.class);

  GpsDisplacementTracker(long startTimestamp) {
    super(startTimestamp, 5);
  }

  public boolean hasSignificantDisplacement() {
    return displacement > 500.0;
  }

  @Override
  public synchronized void onGps(GPS gps) {
    gpsHistory.add(gps);
    super.onGps(gps);
  }
}
