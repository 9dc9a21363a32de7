/*
 * A long-running SDK service whose onStartCommand dispatches on the source code stored in the
 * intent extra. The setup source only waits on SdkController.serviceLock; the foreground source
 * enters or leaves foreground mode and records that in SdkPreferences; the wakeup source, also
 * used for a null intent, sets the SDK up from saved preferences or, if it is already set up,
 * checks trip detection on the DriverHandler thread. Every path returns START_STICKY.
 */
package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.detection2.TripStateMachine;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.ArrayList;

public class GallevoService extends Service {

  public static final String kStartSdkCommand = "com.gallevo.sdk.StartSdk";
  public static final String SOURCE_EXTRA_KEY = "calledFrom";
  public static final int SOURCE_IMPL_SETUP = 1;
  public static final int SOURCE_IMPL_FOREGROUND = 2;
  public static final int SOURCE_WAKEUP_RECEIVER = 3;

  @Override
  public void onDestroy() {
    SdkLogger.logDebug("Gallevo Service destroyed.");
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    SdkLogger.logDebug("Gallevo Service started.");
    switch (getIntentSource(intent)) {
      case SOURCE_IMPL_SETUP:
        // Taking the lock with an empty body makes this call wait until whichever thread holds
        // serviceLock releases it.
        synchronized (SdkController.serviceLock) {
          // This branch intentionally left blank.
        }
        break;

      case SOURCE_IMPL_FOREGROUND:
        Notification foregroundNotification =
            intent.getParcelableExtra("foreground_notification");
        // A notification extra starts foreground mode, but only while the controller exists and is
        // set up; otherwise the service stops itself for this startId. The notification id
        // defaults to 0 when absent.
        if (foregroundNotification != null) {
          SdkController controller = SdkController.getInstance();
          if (controller == null || !controller.isSetup()) {
            stopSelf(startId);
            break;
          }

          int foregroundNotificationId = intent.getIntExtra(
              "foreground_notification_id", 0);
          SdkLogger.logDebug("Making foreground service");
          startForeground(foregroundNotificationId, foregroundNotification);

          SdkPreferences.getInstance(this).setForegroundService(true);
        } else {
          // Without a notification the intent can instead request leaving foreground mode; the
          // notification is removed unless should_remove_notification is false.
          boolean shouldStopForegroundService = intent.getBooleanExtra(
              "should_stop_foreground_service", false);
          if (shouldStopForegroundService) {
            boolean shouldRemoveNotification = intent.getBooleanExtra(
                "should_remove_notification", true);
            SdkLogger.logDebug("Stopping foreground service");
            stopForeground(shouldRemoveNotification);
            SdkPreferences.getInstance(this).setForegroundService(false);
          }
        }
        break;

      case SOURCE_WAKEUP_RECEIVER:
        final SdkPreferences prefs = SdkPreferences.getInstance(getApplicationContext());
        // Restarts from saved state only when the stored config version equals 3; any other
        // version does nothing here.
        if (prefs.getConfigVersion() == 3) {
          final GallevoConfiguration configuration = prefs.getGallevoConfiguration();
          Class appIntentService = prefs.getAppIntentService();
          Class notificationProviderClass = prefs.getNotificationProviderClass();

          if (configuration == null) {
            SdkLogger.logError("Gallevo service cannot start, saved configuration is null");
          } else if (!Gallevo.isSDKSetup()) {
            SdkLogger.logDebug("Gallevo Service setting up SDK. driver_id: %s",
                configuration.getDriverId());
            GallevoOperationCallback listener = new GallevoOperationCallback() {
              @Override
              public void onCompletion(GallevoOperationResult result) {
                if (result.isSuccess()) {
                  String sessionId = prefs.getSessionId();
                  if (sessionId != null) {
                    Gallevo.startSession(sessionId);
                  }
                } else {
                  SdkLogger.logDebug("Gallevo setup by GallevoService failed. " +
                                         result.getErrorCode().toString());
                }
              }
            };
            SdkController.setup(getApplicationContext(), configuration, appIntentService,
                notificationProviderClass, listener, false);
          } else {
            DriverHandler.postChecked(new Runnable() {
              @Override
              public void run() {
                TripManager driveDetector = SdkController.getInstance().driveDetector;
                if (driveDetector != null) {
                  TripStateMachine stateMachine = driveDetector.tripStateMachine;
                  // Logs the current handler's state only once the state machine has started;
                  // before that it logs null.
                  SdkLogger.logDebug("Gallevo is running, tripState: " +
                      (stateMachine.started ? stateMachine.currentHandler.getState().name() : null));

                  // Reconnect activity updates if none were recorded recently.
                  if (driveDetector.sensorTracker.connectedTimestamp > 0L) {
                    SdkLogger.logDebug("UserActivityManager connected timestamp " +
                        driveDetector.sensorTracker.connectedTimestamp);
                    // Looks back partialTripTimeout milliseconds from now for a single
                    // RecognizedActivity; finding none means no activity arrived in that window,
                    // so the tracker is stopped and started again.
                    final long tsNow = SdkClock.getTimestamp();
                    final ArrayList<RecognizedActivity> recentRA =
                        driveDetector.dataStore.getDataPoints(
                            RecognizedActivity.class,
                            tsNow - TripManager.partialTripTimeout, tsNow, 1);
                    if (recentRA.isEmpty()) {
                      SdkLogger.logDebug("No recent recognizedActivity, reconnecting");
                      driveDetector.sensorTracker.stop();
                      driveDetector.sensorTracker.start();
                    }
                  }
                } else {
                  SdkLogger.logDebug("Gallevo is setup but TripManager is null");
                }
              }
            });
          }
        }
        break;

      default:
        break;
    }
    // START_STICKY asks the system to recreate the service after it is killed, with a null intent
    // that getIntentSource treats as a wakeup.
    return Service.START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null refuses binding, so the service is driven only by start commands.
    return null;
  }

  private int getIntentSource(Intent intent) {
    // A missing source extra yields -1, which matches no case in onStartCommand and does nothing.
    return (intent == null) ? SOURCE_WAKEUP_RECEIVER : intent.getIntExtra(SOURCE_EXTRA_KEY, -1);
  }
}
