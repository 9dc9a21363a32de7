package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.StringUtils2;

public final class TripAnalysisStep5 implements Runnable {

  final DetectionRunner runner;
  final DataStore store;
  final Trip trip;
  final Context context;

  public TripAnalysisStep5(DetectionRunner base, DataStore store, Trip trip, Context context) {
    this.runner = base;
    this.store = store;
    this.trip = trip;
    this.context = context;
  }

  /**
   * Runs detectors with no overrides, then marks the trip analyzed, stores it and broadcasts it
   * with the driver id, in that order.
   */
  @Override
  public void run() {
    DetectionRunner.runDetectors(null, store, trip);
    trip.state = Trip.State.ANALYZED;
    store.updateTripState(trip);
    StringUtils2.handleAnalyzedTrip(trip, store);
    LocalBroadcastManager broadcastSender = LocalBroadcastManager.getInstance(context);
    SdkPreferences sharedPreferenceUtil = SdkPreferences.getInstance(context);
    String driverId = sharedPreferenceUtil.getDriverId();
    Intent tripAnalyzedIntent = new Intent("com.gallevo.sdk.Trip");
    tripAnalyzedIntent.putExtra("TripAnalyzed", trip);
    tripAnalyzedIntent.putExtra("DriverId", driverId);
    broadcastSender.sendBroadcast(tripAnalyzedIntent);
  }
}
