/*
 * Turns internal SDK broadcasts (trip lifecycle, GPS fixes, accidents, location permission and
 * settings changes) into public broadcasts addressed to a host-supplied receiver class. onReceive
 * moves main-thread deliveries onto the DriverHandler thread, and handleIntent then dispatches on
 * the action. A small state machine (idle, in trip, resumed) decides when drive start, resume and
 * end broadcasts go out. The drive start broadcast is held back until the first GPS fix supplies a
 * start location. Settings changes are filtered against the last seen Wi-Fi state and location
 * mode before AirplaneModeCheckTask re-checks them in the background.
 */
package com.gallevo.sdk.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;
import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.DriveResumeInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection.DetectorReceiver;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.DriveBroadcasts;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.StringUtils2;
import com.gallevo.sdk.utilities.ThreadAsserts;

public final class TripEventReceiver extends BroadcastReceiver {

  /**
   * handleIntent moves IDLE to IN_TRIP on trip start, IN_TRIP to RESUMED on the first GPS fix,
   * IDLE to RESUMED on trip resume, and IN_TRIP or RESUMED back to IDLE on a full trip end.
   */
  static final class DriveState {
    protected DriveState() { }

    public static final int STATE_IDLE = 1;
    public static final int STATE_IN_TRIP = 2;
    public static final int STATE_RESUMED = 3;
  }

  /**
   * Built on trip start and given a start location on the first GPS fix. It is read only while
   * state is IN_TRIP, and that state is set only right after this is assigned, so it is non-null
   * there.
   */
  private DriveStartInfo driveStartInfo;
  private int state = DriveState.STATE_IDLE;
  private Context context;
  /**
   * Stays null until the first permission broadcast, so that first report is always forwarded.
   */
  private Boolean lastLocationPermission = null;
  public int lastWifiState = WifiManager.WIFI_STATE_UNKNOWN;
  @SuppressLint("InlinedApi")
  public int lastLocationMode = Settings.Secure.LOCATION_MODE_OFF;
  public boolean enabled = false;
  /**
   * Host receiver that gets every outgoing broadcast; while it is null, sendBroadcast drops them.
   */
  private Class<? extends GallevoBroadcastReceiver> receiverClass;

  public TripEventReceiver(
      Context context, Class<? extends GallevoBroadcastReceiver> receiverClass) {
    this.context = context;
    this.receiverClass = receiverClass;
  }

  /**
   * Actions sent within the SDK. The system location, airplane-mode and Wi-Fi actions that
   * handleIntent also handles come through getLocationActionFilter instead.
   */
  public static IntentFilter getTripActionFilter() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.gallevo.sdk.Trip");
    filter.addAction("com.gallevo.sdk.GPS");
    filter.addAction(DetectorReceiver.actionFor(ZDREventType.Accident));
    filter.addAction("com.gallevo.sdk.LOCATION_PERMISSION");
    filter.addAction("com.gallevo.sdk.LOCATION_SETTINGS");
    return filter;
  }

  public static IntentFilter getLocationActionFilter() {
    IntentFilter filter = new IntentFilter();
    // MODE_CHANGED_ACTION exists from KITKAT; older releases only report provider changes, which
    // handleIntent passes to the settings check without comparing to any stored value.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      filter.addAction(LocationManager.MODE_CHANGED_ACTION);
    } else {
      filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
    }
    filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

    return filter;
  }


  /**
   * Makes the intent explicit for the host receiver class, so only that component gets it.
   */
  void sendBroadcast(Intent intent) {
    if (receiverClass != null) {
      intent.setClass(context, receiverClass);
      context.sendBroadcast(intent);
    }
  }

  @SuppressLint("InlinedApi")
  public int getLocationMode() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        return Settings.Secure.getInt(context.getContentResolver(),
                                      Settings.Secure.LOCATION_MODE);
      } catch (Settings.SettingNotFoundException ex) {
        SdkLogger.logDebug("Location mode setting not found %s", ex.getMessage());
        return 0;
      }
    } else {
      return 0;
    }
  }

  public synchronized void setReceiverClass(Class<? extends GallevoBroadcastReceiver>
                                                receiverClass) {
    this.receiverClass = receiverClass;
  }

  @Override
  public synchronized void onReceive(final Context context, final Intent intent) {
    // Main-thread deliveries are posted to the DriverHandler thread with the application context,
    // since that work runs after onReceive returns. This keeps handleIntent and its state changes
    // off the main looper. Other deliveries go through ThreadAsserts.checkLooperThread first and
    // are handled in place.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      DriverHandler.postChecked(new Runnable() {
        @Override
        public void run() {
          handleIntent(context.getApplicationContext(), intent);
        }
      });
    } else {
      ThreadAsserts.checkLooperThread();
      handleIntent(context, intent);
    }
  }

  private void handleIntent(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.gallevo.sdk.GPS")) {
      final GPS location = (GPS)intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (location != null) {
        // Only IN_TRIP reacts to a fix. The first fix after trip start fills the start location
        // from the smoothed coordinates, sends the held drive start broadcast, and moves to
        // RESUMED so that later fixes are ignored.
        switch (state) {
        case DriveState.STATE_IN_TRIP:
          driveStartInfo.startLocation = new LocationPoint(location.smoothedLatitude,
                  location.smoothedLongitude);
          state = DriveState.STATE_RESUMED;
          if (receiverClass != null) {
            sendBroadcast(DriveBroadcasts.createDriveStartIntent(driveStartInfo));
          }
          break;
        }
      }
    } else if (action.equals("com.gallevo.sdk.Trip")) {
      if (intent.hasExtra("TripStart")) {
        Trip trip = intent.getParcelableExtra("TripStart");
        if (trip != null) {
          switch (state) {
          // Only an idle receiver starts a drive, and a repeated TripStart during a trip is
          // ignored. The trip timestamp doubles as the drive id; for example, timestamp 12345
          // gives driveId "12345".
          case DriveState.STATE_IDLE:
            driveStartInfo = new DriveStartInfo();
            driveStartInfo.driveId = Long.toString(trip.timestamp);
            driveStartInfo.startTimeMillis = trip.timestamp;
            driveStartInfo.trackingId = StringUtils2.normalize(trip.trackingId);
            driveStartInfo.sessionId = StringUtils2.normalize(trip.sessionId);
            state = DriveState.STATE_IN_TRIP;
            break;
          }
        }
      } else if (intent.hasExtra("TripEnd")) {
        Trip trip = intent.getParcelableExtra("TripEnd");
        String driverId = intent.getStringExtra("DriverId");
        if (trip != null && driverId != null) {
          boolean isPartialTrip = intent.getBooleanExtra("PartialTripEnd", false);
          // A partial end broadcasts drive end without touching state, so the drive stays open for
          // a later full end.
          if (isPartialTrip) {
            broadcastDriveEnd(trip, driverId);
          } else {
            switch (state) {
              // The trip ended before any GPS fix. The drive start that was waiting for a location
              // goes out now, without this receiver having set a start location, just ahead of the
              // drive end. State returns to IDLE even when no receiver class is set.
              case DriveState.STATE_IN_TRIP:
                if (receiverClass != null) {
                  sendBroadcast(DriveBroadcasts.createDriveStartIntent(driveStartInfo));
                  broadcastDriveEnd(trip, driverId);
                }
                state = DriveState.STATE_IDLE;
                break;
              // Drive start was already announced, so only the end is sent. In IDLE a full end is
              // dropped.
              case DriveState.STATE_RESUMED:
                broadcastDriveEnd(trip, driverId);
                state = DriveState.STATE_IDLE;
                break;
            }
          }
        }
      } else if (intent.hasExtra("TripAnalyzed")) {
        Trip trip = intent.getParcelableExtra("TripAnalyzed");
        String driverId = intent.getStringExtra("DriverId");
        // Analyzed trips are forwarded whatever the drive state.
        if (trip != null && driverId != null) {
          Intent broadcast = new Intent("com.gallevo.sdk.drive_analyzed");
          broadcast.putExtra("data", trip);
          broadcast.putExtra("driver_id", driverId);
          sendBroadcast(broadcast);
        }
      } else if (intent.hasExtra("TripResume")) {
        Trip trip = intent.getParcelableExtra("TripResume");
        Event event = intent.getParcelableExtra("ResumeEvent");
        // A resume applies only while idle. It builds the drive identity the same way as
        // TripStart, adds the gap bounds from the resume event, and moves straight to RESUMED, so
        // no drive start broadcast follows.
        switch (state) {
          case DriveState.STATE_IDLE:
            if (receiverClass != null) {
              DriveResumeInfo resumeInfo = new DriveResumeInfo();
              resumeInfo.driveId = Long.toString(trip.timestamp);
              resumeInfo.startTimeMillis = trip.timestamp;
              resumeInfo.trackingId = StringUtils2.normalize(trip.trackingId);
              resumeInfo.sessionId = StringUtils2.normalize(trip.sessionId);
              resumeInfo.driveGapStartTimestampMillis = event.timestamp;
              resumeInfo.driveGapEndTimestampMillis = event.timestampEnd;
              Intent broadcast = new Intent("com.gallevo.sdk.drive_resume");
              broadcast.putExtra("data", resumeInfo);
              sendBroadcast(broadcast);
            }
            state = DriveState.STATE_RESUMED;
            break;
        }
      }
    } else if (action.equals(DetectorReceiver.actionFor(ZDREventType.Accident))) {
      SdkLogger.logDebug("Accident detected by SDK");
      // Accident details arrive as JSON inside a nested bundle and are parsed into AccidentInfo.
      // The parse happens even when no receiver class is set.
      Bundle bundle = intent.getBundleExtra("EVENT_DATA_EXTRA_KEY");
      String accidentJson = bundle.getString("ACCIDENT_INFO_JSON_EXTRA_KEY");
      Gson gson = new Gson();
      AccidentInfo accidentInfo = gson.fromJson(accidentJson, AccidentInfo.class);
      if (receiverClass != null) {
        Intent broadcast = new Intent("com.gallevo.sdk.accident");
        broadcast.putExtra("data", accidentInfo);
        sendBroadcast(broadcast);
      }
    } else if (action.equals(LocationManager.MODE_CHANGED_ACTION) ||
               action.equals(LocationManager.PROVIDERS_CHANGED_ACTION) ||
               action.equals("com.gallevo.sdk.LOCATION_SETTINGS") ||
               action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED) ||
               action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
      // A repeated Wi-Fi state returns early. The new state is stored before the on/off filter, so
      // in a sequence of enabling and then enabled, enabled still counts as a change and triggers
      // the check.
      if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager
                .WIFI_STATE_UNKNOWN);
        if (lastWifiState == wifiState) {
          return;
        }
        lastWifiState = wifiState;
        // Only settled on/off states trigger a settings check.
        if (lastWifiState != WifiManager.WIFI_STATE_DISABLED &&
            lastWifiState != WifiManager.WIFI_STATE_ENABLED) {
          return;
        }
      } else if (action.equals(LocationManager.MODE_CHANGED_ACTION)) {
        // The mode is read from settings rather than from the intent. For example, old 3 and new 3
        // returns early, while old 0 and new 3 stores 3 and runs the check.
        int locationMode = getLocationMode();
        SdkLogger.logDebug("### New location mode: %d Old: %d", locationMode, lastLocationMode);
        if (lastLocationMode == locationMode) {
          return;
        }
        lastLocationMode = locationMode;
      }
      // Runs the check on AsyncTask's serial executor so the settings queries stay off the handler
      // thread; the task sends its own result back through sendBroadcast.
      AsyncTask.execute(new AirplaneModeCheckTask(this, context));
    } else if (action.equals("com.gallevo.sdk.LOCATION_PERMISSION") &&
               AndroidUtils.isMarshmallowOrLater() &&
               intent.hasExtra("LOCATION_PERMISSION_STATE_EXTRA_KEY")) {
      boolean locationPermissionState = intent.getBooleanExtra(
          "LOCATION_PERMISSION_STATE_EXTRA_KEY", false);
      // The first report (stored value null) or a flip from the stored value is forwarded, while
      // true after true is dropped. Before Marshmallow these broadcasts are not handled at all.
      boolean permissionChanged = (lastLocationPermission == null) ||
                                  (lastLocationPermission.booleanValue() != locationPermissionState);
      if (permissionChanged) {
        Intent broadcast = new Intent("com.gallevo.sdk.location_permission_change");
        broadcast.putExtra("data", locationPermissionState);
        sendBroadcast(broadcast);
      }
      lastLocationPermission = locationPermissionState;
    }
  }

  /**
   * Shared by partial and full trip ends; it carries the trip and driver id and leaves the state
   * unchanged.
   */
  private void broadcastDriveEnd(Trip trip, String driverId) {
    Intent broadcast = new Intent("com.gallevo.sdk.drive_end");
    broadcast.putExtra("data", trip);
    broadcast.putExtra("driver_id", driverId);
    sendBroadcast(broadcast);
  }
}
