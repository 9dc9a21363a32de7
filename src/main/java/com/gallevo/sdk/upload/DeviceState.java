/*
 * Takes a one-time snapshot of conditions relevant to uploading: whether a network is connected,
 * whether it is unmetered (recorded as wifi), and whether the device is charging on AC or USB. It
 * also records the stored debug and feedback timestamps. capture builds the snapshot from system
 * services, the sticky battery broadcast and SdkPreferences, and toString renders it for the log.
 * Missing timestamps are stored as -1.
 */
package com.gallevo.sdk.upload;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.gallevo.sdk.thrift.UploadConfig;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.Locale;

public final class DeviceState {

  // ~Fields --------------------------------------------------------------------------------------

  public boolean connected;
  /**
   * On Jelly Bean and later this means "unmetered", so metered wifi counts as false and an
   * unmetered non-wifi network counts as true.
   */
  boolean wifi;
  boolean charging;
  /**
   * -1 means no timestamp; toString treats any value >= 0 as present.
   */
  long debugId = -1;
  long feedbackId = -1;

  // ~Static methods ------------------------------------------------------------------------------

  static DeviceState capture(final Context context, final UploadConfig uploadBatch) {
    final DeviceState state = new DeviceState();

    ConnectivityManager cm =
        (ConnectivityManager) context.getApplicationContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    // Newer releases decide by metering; older ones decide by connection type below.
    if (AndroidUtils.isJellyBeanOrLater()) {
      state.wifi = !cm.isActiveNetworkMetered();
    } else {
      final NetworkInfo netInfo = cm.getActiveNetworkInfo();
      if (netInfo == null) {
        state.wifi = false;
      } else {
        switch (netInfo.getType()) {
          case ConnectivityManager.TYPE_WIFI:
          case ConnectivityManager.TYPE_ETHERNET:
          case ConnectivityManager.TYPE_WIMAX:
            // Wifi, ethernet and WiMAX networks count only while actually connected.
            state.wifi = netInfo.isConnected();
            break;
          default:
            state.wifi = false;
            break;
        }
      }
    }

    ConnectivityManager connManager =
        (ConnectivityManager) context.getApplicationContext().getSystemService(
            Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
    // connected is set independently of wifi, so a connected metered network gives connected=true
    // and wifi=false.
    state.connected = (networkInfo != null && networkInfo.isConnected());

    SdkPreferences mStore = SdkPreferences.getInstance(context);
    Long debugId = mStore.getDebugTimestamp();
    state.debugId = debugId != null ? debugId : -1;
    // Registering a null receiver returns the current sticky battery intent without subscribing to
    // later broadcasts.
    final Intent intent =
        context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
      // Only AC and USB count as charging. For example, BATTERY_PLUGGED_AC gives true, while 0 (on
      // battery) or the -1 default gives false.
      int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
      state.charging =
          status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB;
    } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
      state.charging = true;
    } else {
      state.charging = false;
    }
    Long feedbackId = null;

    // The feedback timestamp is read only when the batch asks for feedback; otherwise feedbackId
    // stays -1.
    if (uploadBatch.includeFeedback) {
      feedbackId = mStore.getFeedbackTimestamp();
    }
    state.feedbackId = feedbackId != null ? feedbackId : -1;
    SdkLogger.logDebug("Device state for upload %s", state.toString());
    return state;
  }

  @Override
  public String toString() {
    // Example output: "n/w, wifi, no charging, debug 42,  no feedback". The absent cases carry a
    // leading space.
    return String.format(Locale.US, "%s, %s, %s, %s, %s",
        connected ? "n/w" : "no n/w",
        wifi ? "wifi" : "no wifi",
        charging ? "charging" : "no charging",
        debugId >= 0 ? "debug " + debugId : " no debug",
        feedbackId >= 0 ? "feedback " + feedbackId : " no feedback"
    );
  }
}
