/*
 * Latches a flag once the speed reported by a GPS window is between 0 (inclusive) and 200
 * (exclusive), recording that window's timestamp. The flag is never cleared here. The methods are
 * synchronized, so samples added on one thread and reads on another see a consistent flag.
 */
package com.gallevo.sdk.detection2;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.GpsWindowBase;

public final class LowSpeedDetector {

  private final GpsWindowBase speedWindow;

  private boolean detected;
  private long detectedAtMillis;

  public LowSpeedDetector(long lookbackWindowMillis) {
    detected = false;
    detectedAtMillis = -1;

    speedWindow = new GpsWindowBase(lookbackWindowMillis, 10);
  }

  public synchronized boolean isDetected() {
    return detected;
  }

  public synchronized void addSample(GPS gps) {
    speedWindow.add(gps);
    double speed = speedWindow.speed;
    long millis = speedWindow.timestampMillis;

    if (speed >= 0.0 && speed < 200.0) {
      detected = true;
      detectedAtMillis = millis;
    }
  }
}
