/*
 * Runs on a background executor to gather the current location-settings result, adds an
 * airplane-mode error when that flag is on, and hands the result back through
 * TripEventReceiver.sendBroadcast, which delivers it only when a receiver class is set.
 */
package com.gallevo.sdk.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.gallevo.sdk.GallevoLocationSettingsResult;
import com.gallevo.sdk.utilities.GooglePlayApiHelper;

final class AirplaneModeCheckTask implements Runnable {
  final TripEventReceiver receiver;
  final Context context;

  AirplaneModeCheckTask(TripEventReceiver receiver, Context context) {
    this.receiver = receiver;
    this.context = context;
  }

  @Override
  public void run() {
    GallevoLocationSettingsResult result =
            GooglePlayApiHelper.checkHighAccuracyEnabledSync(context);
    if (isAirplaneModeOn(context)) {
      result.errors.add(GallevoLocationSettingsResult.Error.AIRPLANE_MODE_ON);
    }
    Intent broadcast = new Intent("com.gallevo.sdk.location_setting_change");
    broadcast.putExtra("data", result);
    receiver.sendBroadcast(broadcast);
  }

  private boolean isAirplaneModeOn(Context context) {

    // From API 17 the airplane-mode flag lives in Settings.Global, while older releases keep it in
    // Settings.System. A missing value defaults to 0 and reads as off.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Settings.Global.getInt(context.getContentResolver(),
          Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

    } else {
      return Settings.System.getInt(context.getContentResolver(),
          Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
  }
}
