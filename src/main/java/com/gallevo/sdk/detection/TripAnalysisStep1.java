package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.utilities.StringUtils2;

/**
 * Marks the trip analyzed and stores that state. It runs no detectors and sends no broadcast.
 */
public final class TripAnalysisStep1 implements Runnable {

  final DetectionRunner runner;
  final Trip trip;
  final DataStore store;

  public TripAnalysisStep1(DetectionRunner base, Trip trip, DataStore store) {
    this.runner = base;
    this.trip = trip;
    this.store = store;
  }

  @Override
  public void run() {
    trip.state = Trip.State.ANALYZED;
    store.updateTripState(trip);
    StringUtils2.handleAnalyzedTrip(trip, store);
  }
}
