package com.gallevo.sdk.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.receiver.WakeupReceiver;
import com.gallevo.sdk.utilities.SdkLogger;

/**
 * A class for setting and escalate (change the interval) the wakeup alarm.
 */
public final class WakeupAlarmManager {

  // Set the wakeup interval to be, 5 minutes
  private static final long WAKEUP_INTERVAL_HIGH = 300000;
  // Set the wakeup interval to be, 15 minutes
  private static final long WAKEUP_INTERVAL_REGULAR = 900000;

  private static WakeupAlarmManager instance;

  // Private lock object, since the singleton itself is publicly reachable.
  private final Object alarmLock = new Object();

  /**
   * Whether the alarm is currently set. Trip status updates only re-arm the
   * alarm while this is true.
   */
  boolean alarmSet;

  // Incremented under alarmLock each time the alarm is cancelled.
  private volatile int cancelCount;

  /**
   * Every trip status broadcast re-arms the alarm so its interval follows the current drive state,
   * but only while alarmSet is true, so a cancelled alarm stays cancelled.
   */
  private WakeupAlarmManager(final Context context) {
    LocalBroadcastManager.getInstance(context).registerReceiver(
        new BroadcastReceiver() {
          @Override
          public void onReceive(final Context receiverContext, final Intent intent) {
            final int cancelsSeen = cancelCount;
            if (!alarmSet) {
              log("Trip status updated. No alarm set.");
              return;
            }
            log("Trip status updated. Setting new alarm");
            setAlarm(receiverContext, cancelsSeen);
          }
        },
        new IntentFilter("com.gallevo.sdk.Trip"));
  }

  public static WakeupAlarmManager getInstance(final Context context) {
    if (instance == null) {
      instance = new WakeupAlarmManager(context);
    }

    return instance;
  }

  private static AlarmManager getAlarmManager(final Context context) {
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }

  private static PendingIntent createWakeupIntent(final Context context) {
    Intent wakeupIntent = new Intent(context, WakeupReceiver.class);
    return PendingIntent.getBroadcast(context, 0, wakeupIntent, 0);
  }

  private long getWakeupInterval(Context context) {
    // If the caller already holds alarmLock, SdkController is not queried and the regular interval
    // is used, so the controller is never entered while this lock is held.
    if (Thread.holdsLock(alarmLock)) {
      log("WakeupAlarmManager.getWakeupInterval() called from synchronized block." +
          " Potential deadlock averted.");
    } else {
      SdkController sdk = SdkController.getInstance();
      if (sdk == null || !sdk.isSetup()) {
        // -1 means the SDK is not set up; setAlarm cancels the alarm on this value instead of
        // scheduling.
        return -1;
      }

      // 300000 ms (5 minutes) while a drive is active, otherwise 900000 ms (15 minutes).
      return (sdk.getActiveDriveInfo() != null) ? WAKEUP_INTERVAL_HIGH : WAKEUP_INTERVAL_REGULAR;
    }
    // Fall back to the regular interval
    return WAKEUP_INTERVAL_REGULAR;
  }

  private static void log(String message) {
    SdkLogger.logDebug(message);
  }

  /**
   * Sets the wakeup alarm depending on the current driving status, replacing
   * any existing one.
   */
  public void setAlarm(final Context context) {
    setAlarm(context, cancelCount);
  }

  private void setAlarm(final Context context, final int cancelsSeen) {
    final AlarmManager alarmManager = getAlarmManager(context);
    // The interval is read before taking alarmLock, so the SdkController lookup runs outside the
    // lock.
    long interval = getWakeupInterval(context);

    if (interval == -1) {
      log("Set WakeupAlarmManager called when SDK not setup.");
      cancelAlarm(context);
      return;
    }

    synchronized (alarmLock) {
      if (cancelCount != cancelsSeen) {
        log("Alarm cancelled meanwhile. Not setting alarm.");
        return;
      }
      // The intent targets the same receiver with request code 0, so cancelling it removes the
      // previous alarm before the new one is set. At elapsedRealtime 1000000 during a drive, the
      // alarm fires at 1300000.
      final PendingIntent intent = createWakeupIntent(context);
      alarmManager.cancel(intent);
      alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                       SystemClock.elapsedRealtime() + interval,
                       intent);
      alarmSet = true;
      log("Setting alarm for " + interval);
    }
  }

  public void cancelAlarm(final Context context) {
    final AlarmManager alarmManager = getAlarmManager(context);

    // Cancel any existing alarm.
    synchronized (alarmLock) {
      log("Stopping alarm");
      alarmManager.cancel(createWakeupIntent(context));
      // With alarmSet false, trip status updates no longer re-arm the alarm.
      alarmSet = false;
      cancelCount++;
    }
  }
}
