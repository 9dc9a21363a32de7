/*
 * Overrides two LocationUpdateManager hooks. When the location client connects, it subscribes to
 * activity-recognition results and notes the time; when the client disconnects, it removes the
 * subscription and resets that time to 0. Play services delivers each result through a
 * PendingIntent that starts UserActivityService.
 */
package com.gallevo.sdk.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.receivers.LocationUpdateManager;
import com.gallevo.sdk.services.UserActivityService;
import com.gallevo.sdk.utilities.GooglePlayApiHelper;
import com.gallevo.sdk.utilities.SdkClock;
import com.google.android.gms.location.ActivityRecognition;

/**
 * Asks Play services for activity-recognition results while connected; they reach
 * {@link UserActivityService}, which passes them on to the SDK.
 */
public final class UserActivityManager extends LocationUpdateManager {
  /**
   * 30000 ms, so Play services is asked for a result about every 30 seconds.
   */
  private static final long DETECTION_INTERVAL_MILLIS = 30000;

  private final PendingIntent pendingIntent;
  /** When the updates were last requested; 0 while not connected. */
  public long connectedTimestamp;

  UserActivityManager(Context context) {
    super(context);
    // FLAG_MUTABLE lets Play services fill in the result; the same pendingIntent object is passed
    // to removeActivityUpdates so that the removal matches the request.
    pendingIntent = PendingIntent.getService(context, 0,
        new Intent(context, UserActivityService.class),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
  }

  @Override
  public void onLocationConnected() {
    // A failed request is only logged, and the timestamp below is set even then.
    GooglePlayApiHelper.logFailureOnResult(
        ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
            locationClient, DETECTION_INTERVAL_MILLIS, pendingIntent),
        "UserActivityManager:requestActivityUpdates");
    connectedTimestamp = SdkClock.getTimestamp();
  }

  @Override
  public void onLocationDisconnected() {
    GooglePlayApiHelper.logFailureOnResult(
        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
            locationClient, pendingIntent),
        "UserActivityManager:removeActivityUpdates");
    connectedTimestamp = 0;
  }
}
