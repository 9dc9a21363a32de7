package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.events.bridge.DetectorManager;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.swig.CDetectorType;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.List;

public final class DetectionRunner {

  /**
   * Runs only the over-speeding detector, feeding it the trip's accurate GPS between start and
   * end. Callers pass null when they have no overrides.
   */
  static void runDetectors(byte[] overrides, DataStore sink, Trip trip) {
    DetectorManager detectorManager = new DetectorManager(sink);
    detectorManager.startDetectorWithParams(CDetectorType.OVER_SPEEDING_DETECTOR, overrides);
    detectorManager.processTripStart(trip.timestamp);
    SdkLogger.logDebug("Started Event Detection");
    List<GPS> gpsList = sink.getAccurateGps(trip.timestamp, trip.timestampEnd);
    for (GPS gps : gpsList) {
      detectorManager.feedGps(gps);
    }
    detectorManager.processTripEnd(trip.timestampEnd);
    detectorManager.disableDetectors();
  }
}
