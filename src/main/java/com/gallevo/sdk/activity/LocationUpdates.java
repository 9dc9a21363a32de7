/*
 * Turns fused location fixes into stored GPS records. Fixes arrive on the driver looper in
 * onLocationChanged, which drops stale or out-of-order ones and builds a GPS record. A poor or
 * too-close fix goes straight to the smoother's listener. Any other fix is added to the smoother's
 * windows, which yield a median speed estimate for the middle fix once seven have gathered. The
 * listener built in the constructor copies each sample into a GPS with its smoothed fields and
 * hands it to the DataStore. onLocationConnected registers with the current request,
 * onLocationDisconnected resets the windows and unregisters, and updateRequest swaps the request.
 */
package com.gallevo.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.gallevo.sdk.filters.MedianFilter;
import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.receivers.LocationUpdateManager;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.GooglePlayApiHelper;
import com.gallevo.sdk.utilities.GpsSample;
import com.gallevo.sdk.utilities.GpsSpeedSmoother;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.ThreadAsserts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class LocationUpdates extends LocationUpdateManager
    implements LocationListener {

  /**
   * Location request object used to define google play service parameters.
   */
  private com.google.android.gms.location.LocationRequest locationRequest;
  /**
   * Wall-clock millisecond time of the last fix kept on the elapsed-realtime path; a fix older
   * than this is dropped, so timestamps never go backwards.
   */
  private long lastFixTime;
  private GpsSpeedSmoother locationFilter;

  LocationUpdates(final Context context,
                  final DataStore dataStore,
                  final com.google.android.gms.location.LocationRequest locationRequest) {
    super(context);
    this.locationRequest = locationRequest;
    // Every sample, whether smoothed or passed through unsmoothed, ends here and is stored; the
    // estimated and smoothed fields keep whatever the sample carries.
    this.locationFilter = new GpsSpeedSmoother(new GpsSpeedSmoother.EstimateListener() {
        @Override
        public void onEstimate(GpsSample gpsSample, boolean isManualTrigger) {
          GPS.Builder gpsBuilder = new GPS.Builder();
          gpsBuilder.timestamp = gpsSample.gps.timestamp;
          gpsBuilder.altitude = gpsSample.gps.altitude;
          gpsBuilder.latitude = gpsSample.gps.latitude;
          gpsBuilder.longitude = gpsSample.gps.longitude;
          gpsBuilder.course = gpsSample.gps.course;
          gpsBuilder.horizontalAccuracy = gpsSample.gps.horizontalAccuracy;

          gpsBuilder.rawSpeed = gpsSample.gps.rawSpeed;
          gpsBuilder.estimatedSpeed = gpsSample.estimatedSpeed;
          gpsBuilder.smoothedLatitude = gpsSample.smoothedLatitude;
          gpsBuilder.smoothedLongitude = gpsSample.smoothedLongitude;

          GPS gps = gpsBuilder.build();
          SdkLogger.logVerbose(
              String.format(Locale.US,
                  "ts=%d, lat=%f, lon=%f, rSpeed=%f, smLat=%f, smLon=%f, estSpeed=%f",
                  gps.timestamp, gps.latitude, gps.longitude, gps.rawSpeed, gps.smoothedLatitude,
                  gps.smoothedLongitude, gps.estimatedSpeed));
          dataStore.storeGps(gps, isManualTrigger);
        }
      });
  }

  public void updateRequest(com.google.android.gms.location.LocationRequest locationRequest) {
    if (locationClient == null) {
      return;
    }

    // Only the priority is compared, so a new request that differs just in interval is not stored.
    if (locationRequest.getPriority() == this.locationRequest.getPriority()) {
      // Same priority as the current request, no need to update.
      return;
    }

    // When connected, the request is swapped between stop() and start(); otherwise it is only
    // stored for the next connection.
    boolean shouldRestartUpdates = locationClient.isConnected();

    // restart location updates so they pick up the new priority.
    if (shouldRestartUpdates) {
      stop();
      this.locationRequest = locationRequest;
      start();
    } else {
      this.locationRequest = locationRequest;
    }
  }

  @Override
  public void onLocationConnected() {
    // A local copy ensures that the logged values and the registered request come from the same
    // object.
    com.google.android.gms.location.LocationRequest locationRequest = this.locationRequest;
    SdkLogger.logDebug(
        "Location request interval "
            + locationRequest.getInterval()
            + ", fastest "
            + locationRequest.getFastestInterval()
            + " power="
            + locationRequest.getPriority());

    GoogleApiClient locationClient = this.locationClient;
    if (locationClient == null) {
      SdkLogger.logDebug("IllegalState: GoogleApiClient null when starting location updates");
      return;
    }

    // Receive updates on the driver looper.
    GooglePlayApiHelper.logFailureOnResult(
        LocationServices.FusedLocationApi.requestLocationUpdates(
            locationClient,
            locationRequest,
            this,
            DriverHandler.getLooper()),
        "LocationUpdateManager:requestLocationUpdates");
  }

  @Override
  public void onLocationDisconnected() {
    // Runs before the null check, so the windows are reset even when there is no client to
    // unregister from.
    this.locationFilter.initWindows();
    // Unregister for updates when disconnected.
    GoogleApiClient locationClient = this.locationClient;
    if (locationClient == null) {
      SdkLogger.logDebug("IllegalState: GoogleApiClient null when stopping location updates");
      return;
    }

    GooglePlayApiHelper.logFailureOnResult(
        LocationServices.FusedLocationApi.removeLocationUpdates(locationClient, this),
        "LocationUpdateManager:removeLocationUpdates");
    SdkLogger.logDebug("Stopped location updates");
  }

  @Override
  @SuppressLint("NewApi")
  public void onLocationChanged(Location location) {
    // Must run on the looper thread, matching the DriverHandler looper that updates are registered
    // on.
    ThreadAsserts.checkLooperThread();

    if (!connected) {
      return;
    }

    // Location updates may lag behind system time, so where elapsed realtime is
    // available the fix time is converted to wall clock time.
    long now = 0;
    if (AndroidUtils.isJellyBeanMr1OrLater()) {
      // Nanoseconds become milliseconds before conversion; for example, 5,000,000,000 ns since
      // boot becomes 5,000 ms.
      now = SdkClock.toWallClock(location.getElapsedRealtimeNanos() / 1000000);

      // Dump earlier timestamp locations and locations which arrive too long
      // (2s) after the fix time.
      long nowWallclock = SdkClock.getTimestamp();
      // With a fix time of 10,000 and a previous fix at 9,500, a wall clock of 11,500 keeps the
      // fix (1,500 ms old). A wall clock of 12,500 drops it (2,500 ms old), and a fix time ahead
      // of the wall clock is dropped too.
      if (now < lastFixTime || now > nowWallclock || nowWallclock - now > 2000) {
        return;
      }

      // Else use the recorded fix time as the best estimate of fix timestamp
      lastFixTime = now;
    } else {
      // Older devices use the arrival time instead and leave lastFixTime untouched.
      now = SdkClock.getTimestamp();
    }

    GPS.Builder gpsBuilder = new GPS.Builder();
    gpsBuilder.timestamp = now;

    // The int casts truncate, so an altitude of 12.9 is stored as 12; the same applies to bearing
    // and accuracy.
    gpsBuilder.altitude = (int) location.getAltitude();
    gpsBuilder.latitude = location.getLatitude();
    gpsBuilder.longitude = location.getLongitude();

    if (location.hasBearing()) {
      gpsBuilder.course = (int) location.getBearing();
    }

    if (location.hasAccuracy()) {
      gpsBuilder.horizontalAccuracy = (int) location.getAccuracy();
    }

    if (location.hasSpeed()) {
      gpsBuilder.rawSpeed = location.getSpeed();
    }

    GpsSpeedSmoother locationFilter = this.locationFilter;
    GPS gps = gpsBuilder.build();

    // Only accurate fixes at least 500ms after the previous one are smoothed.
    boolean accepted;
    // A fix is smoothed only when its accuracy is at most 65 and it comes at least 500 ms after
    // the last accepted fix. A fix at 1,400 after one at 1,000 is therefore passed through
    // unsmoothed.
    if (gps.horizontalAccuracy <= 65) {
      DataPoint lastPoint = locationFilter.lastLocation;
      accepted = !(lastPoint != null && gps.timestamp - lastPoint.timestamp < 500L);
    } else {
      accepted = false;
    }

    if (!accepted) {
      GpsSample gpsSample = new GpsSample();
      gpsSample.timestamp = gps.timestamp;
      gpsSample.gps = gps;
      // Rejected fixes bypass the windows and leave lastLocation unchanged.
      locationFilter.listener.onEstimate(gpsSample, false);
    } else {
      locationFilter.gpsWindow.add(gps);
      double rawSpeed = gps.rawSpeed;
      // Raw speeds above 70 are marked invalid.
      double speed = !(rawSpeed <= 70.0) ? -1.0 : rawSpeed;
      locationFilter.speedWindow.add(speed);
      List gpsList = locationFilter.gpsWindow.getItems();
      // At least seven fixes are needed because the pairs reach three places on each side: with 7
      // items, mid is 3 and the widest pair uses indices 0 and 6.
      if (gpsList.size() >= 7) {
        int mid = gpsList.size() / 2;
        GPS midGps = (GPS) gpsList.get(mid);

        // Speeds between pairs of fixes around the middle of the window.
        List<Double> speeds = new ArrayList<>();
        speeds.add(GpsSpeedSmoother.speedBetween(mid, mid + 1, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid - 1, mid, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid, mid + 2, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid - 2, mid, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid - 1, mid + 1, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid - 2, mid + 1, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid - 1, mid + 2, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid - 3, mid, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid, mid + 3, gpsList));
        speeds.add(GpsSpeedSmoother.speedBetween(mid - 2, mid + 2, gpsList));

        double estimatedSpeed;
        // A single pair speed above 70 marks the whole estimate as -1 instead of taking the
        // median.
        if (Collections.max(speeds) > 70.0) {
          estimatedSpeed = -1.0;
        } else {
          estimatedSpeed = MedianFilter.median(speeds);
        }
        // The three raw speeds around the middle index are used, which relies on both windows
        // receiving exactly one entry per accepted fix.
        double medianRawSpeed =
            MedianFilter.median(locationFilter.speedWindow.getItems().subList(mid - 1, mid + 2));

        // The first fixes of the window are emitted once with the first estimate.
        if (!locationFilter.ready) {
          // On the first estimate, the fixes at indices 0 to 2 all share it, so the fixes before
          // the middle one are also emitted.
          for (int i = 0; i < 3; i++) {
            GpsSpeedSmoother.SpeedEstimate estimate = new GpsSpeedSmoother.SpeedEstimate();
            estimate.estimatedSpeed = estimatedSpeed;
            estimate.gps = (GPS) gpsList.get(i);
            estimate.medianRawSpeed = medianRawSpeed;
            locationFilter.addEstimate(estimate);
          }
          locationFilter.ready = true;
        }

        GpsSpeedSmoother.SpeedEstimate estimate = new GpsSpeedSmoother.SpeedEstimate();
        estimate.estimatedSpeed = estimatedSpeed;
        estimate.gps = midGps;
        estimate.medianRawSpeed = medianRawSpeed;
        locationFilter.addEstimate(estimate);
      }
      // Updated only for accepted fixes, so the 500 ms gap is measured from the last smoothed fix.
      locationFilter.lastLocation = gps;
    }
    SdkLogger.logVerbose(location.toString());
  }

}
