package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.StringUtils2;

public final class TripAnalysisStep3 implements Runnable {

  final DetectionRunner runner;
  final byte[] params;
  final DataStore store;
  final Trip trip;
  final Context context;

  public TripAnalysisStep3(
      DetectionRunner base,
      byte[] params,
      DataStore store,
      Trip trip,
      Context context) {
    this.runner = base;
    this.params = params;
    this.store = store;
    this.trip = trip;
    this.context = context;
  }

  @Override
  public void run() {
    // An empty array is passed on as null, the same as the steps that have no overrides.
    if (params.length == 0) {
      DetectionRunner.runDetectors(null, store, trip);
    } else {
      DetectionRunner.runDetectors(params, store, trip);
    }
    // Detection finishes before the trip is marked analyzed, stored and announced with the driver
    // id.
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
