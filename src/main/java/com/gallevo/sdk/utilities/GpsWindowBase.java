package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

import java.util.LinkedList;

/**
 * The accurate fixes of the last lookback period. Once the window spans the whole period with at
 * least minCount fixes, speed holds the meters moved over it (oldest to newest fix) and
 * timestampMillis the newest fix's time; before that speed is -1.
 */
public class GpsWindowBase {
  private final long lookbackMillis;
  private final int minCount;
  private final LinkedList<GPS> window = new LinkedList<>();
  private boolean spansLookback = false;
  public double speed = -1.0;
  public long timestampMillis = -1;

  public GpsWindowBase(long lookbackMillis, int minCount) {
    this.lookbackMillis = lookbackMillis;
    this.minCount = minCount;
  }

  public void add(GPS gps) {
    if (gps.horizontalAccuracy > 65) {
      return;
    }
    window.add(gps);
    while (gps.timestamp - window.getFirst().timestamp >= lookbackMillis) {
      window.removeFirst();
      spansLookback = window.size() > 1;
    }
    speed = spansLookback && window.size() >= minCount
        ? window.getFirst().distanceFrom(gps) : -1.0;
    timestampMillis = gps.timestamp;
  }
}
