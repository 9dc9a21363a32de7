package com.gallevo.sdk.detection2;

import com.gallevo.sdk.data.GPS;

/**
 * Tells when a drive has stopped: less than 200 m moved over the drive timeout, counted from
 * fixes after the drive's start.
 */
final class DriveStopDetector {
  private final long startTimestamp;
  private final LowSpeedDetector lowSpeedDetector =
      new LowSpeedDetector(DriveTimeouts.driveTimeoutSeconds * 1000L);

  DriveStopDetector(long startTimestamp) {
    this.startTimestamp = startTimestamp;
  }

  void onGps(GPS gps) {
    if (gps.timestamp >= startTimestamp) {
      lowSpeedDetector.addSample(gps);
    }
  }

  boolean hasStopped() {
    return lowSpeedDetector.isDetected();
  }
}
