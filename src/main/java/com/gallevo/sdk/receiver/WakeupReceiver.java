/*
 * On any received broadcast, starts GallevoService tagged with the wakeup-receiver source so the
 * service takes its wakeup branch, then re-arms the wakeup alarm through WakeupAlarmManager.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.receivers.WakeupAlarmManager;
import com.gallevo.sdk.services.GallevoService;
import com.gallevo.sdk.utilities.SdkLogger;

public class WakeupReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, Intent intent) {
    SdkLogger.logDebug("Receiver waking up Gallevo service");
    Intent serviceIntent = new Intent(context, GallevoService.class)
                               .putExtra(GallevoService.SOURCE_EXTRA_KEY,
                                         GallevoService.SOURCE_WAKEUP_RECEIVER);
    context.startService(serviceIntent);

    // Re-arming the alarm is posted through DriverHandler.postChecked instead of running directly
    // inside onReceive.
    DriverHandler.postChecked(new Runnable() {
      @Override
      public void run() {
        WakeupAlarmManager.getInstance(context).setAlarm(context);
      }
    });
  }
}
