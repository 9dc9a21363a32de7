package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.StringUtils2;

/**
 * Marks the trip analyzed, stores it and broadcasts it with the driver id, without running
 * detectors.
 */
public final class TripAnalysisStep2 implements Runnable {

  final DetectionRunner runner;
  final Trip trip;
  final DataStore store;
  final Context context;

  public TripAnalysisStep2(DetectionRunner base, DataStore store, Trip trip, Context context) {
    this.runner = base;
    this.store = store;
    this.trip = trip;
    this.context = context;
  }

  @Override
  public void run() {
    // The state is stored before the broadcast so that receivers see an analyzed trip.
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
