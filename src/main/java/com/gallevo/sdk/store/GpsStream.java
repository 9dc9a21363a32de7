/*
 * Iterates stored GPS points in a time range, skipping points with horizontal accuracy above 65.
 * It remembers the last point handed out in current.
 */
package com.gallevo.sdk.store;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;

public final class GpsStream extends DataIterator {
  private final boolean filterLowAccuracy = true;

  public GPS current = null;

  public GpsStream(DataStore store, long startTime, long endTime) {
    super(store, GPS.class, startTime, endTime);
  }

  @Override
  protected final boolean shouldSkip(DataPoint point) {
    GPS gps = (GPS) point;
    // filterLowAccuracy is always true, so the check is accuracy alone: 65 passes, 66 is skipped.
    return filterLowAccuracy && gps.horizontalAccuracy > 65;
  }

  @Override
  public final Object next() {
    return nextGps();
  }

  /**
   * next and nextPoint both route to nextGps, so current is updated whichever one is called.
   */
  @Override
  public final DataPoint nextPoint() {
    return nextGps();
  }

  public final GPS nextGps() {
    this.current = ((GPS) super.nextPoint());
    return this.current;
  }
}
