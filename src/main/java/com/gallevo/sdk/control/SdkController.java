/*
 * Holds the process-wide SDK controller and exposes its public operations as static methods:
 * setup, teardown, wipe out, manual drives, insurance periods, detection mode and mock accidents.
 * Each static operation posts its work to the DriverHandler thread, and the result goes back
 * through a main handler to the caller's callback. setupInternal validates input, then
 * authenticates or reuses a stored config. It builds storage, jobs, the TripManager, receivers and
 * the background service, and raises setupDone near the end; teardownInternal releases those
 * pieces again. The shared state is the static instance plus the setupInProgress,
 * teardownInProgress and setupDone flags, and only setupDone is guarded by stateLock.
 */
package com.gallevo.sdk.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoErrorCode;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.GallevoState;
import com.gallevo.sdk.constants.ErrorMessages;
import com.gallevo.sdk.data.ConfigParser;
import com.gallevo.sdk.data.StoredSdkConfig;
import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.SdkLog;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.detection.AccidentDetector;
import com.gallevo.sdk.accident.AccidentData;
import com.gallevo.sdk.accident.AccidentDetectionSettings;
import com.gallevo.sdk.feedback.GallevoFeedback;
import com.gallevo.sdk.receivers.ActiveDriveState;
import com.gallevo.sdk.receivers.TripEventReceiver;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.receivers.WakeupAlarmManager;
import com.gallevo.sdk.services.GallevoJobScheduler;
import com.gallevo.sdk.services.GallevoJobService;
import com.gallevo.sdk.services.GallevoService;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.swig.CLoggerConfiguration;
import com.gallevo.sdk.thrift.AwsUploadConfig;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTransportationMode;
import com.gallevo.sdk.thrift.ZDRTravelerMode;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.HttpResponse;
import com.gallevo.sdk.utilities.LoggerSink;
import com.gallevo.sdk.utilities.NativeLibraryLoader;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogUtils;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.ThreadAsserts;
import com.gallevo.sdk.utilities.GallevoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

public final class SdkController {

  /**
   * The static reference holds a controller that keeps only the application context taken in its
   * constructor, not an Activity. It is created lazily by getInstance(Context) during setup and
   * set back to null by the static teardown operation.
   */
  @Nullable @SuppressLint("StaticFieldLeak")
  private static SdkController instance = null;

  /**
   * Per-driver point store from DataStore.getOrCreate. It is assigned in setupInternal and set to
   * null by teardownInternal. EventFeedbackTask and TripFeedbackTask read it directly, so it must
   * be set before they execute.
   */
  DataStore storage;

  /**
   * Created near the end of setupInternal and set back to null by teardownInternal.
   * getActiveDriveInfo and getGallevoState treat null as no drive and no state.
   */
  public TripManager driveDetector; // Started as soon as setup is complete

  public Context context;

  /**
   * Single-threaded scheduled pool created in setupInternal and handed to TripManager.
   * teardownInternal calls shutdownNow on it, which discards queued tasks and interrupts a running
   * one.
   */
  public ScheduledExecutorService executorService;

  private GallevoJobScheduler alarmScheduler;
  private TripEventReceiver broadcastReceiver;

  /**
   * Read through isSetup and written only under stateLock. It turns true near the end of a
   * successful setupInternal and false as the first step of teardownInternal.
   */
  private boolean setupDone = false;
  private final Object stateLock = new Object();

  // True if setup has been kicked off through SdkController#setup() and not complete yet.
  private boolean setupInProgress = false;

  // True if teardown has been kicked off through SdkController#teardown().
  private boolean teardownInProgress = false;

  // SDK setup params
  @Nullable
  public SdkPreferences tripState;

  private SdkController(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * Creates the singleton on first use. setup is the only caller, so every other static operation
   * sees a null instance until setup has run at least once.
   */
  @NonNull
  private static synchronized SdkController getInstance(Context context) {
    if (instance == null) {
      instance = new SdkController(context);
    }

    return instance;
  }

  /**
   * Return an instance if already initialized.
   */
  @Nullable
  public static synchronized SdkController getInstance() {
    return instance;
  }

  /**
   * Reading under stateLock makes a value written by setupInternal or teardownInternal visible to
   * whichever thread asks.
   */
  public final boolean isSetup() {
    synchronized (stateLock) {
      return setupDone;
    }
  }

  /**
   * Returns null when there is no TripManager or it holds no tripSnapshot; triggerMockAccident
   * relies on this null to report "No trip in progress".
   */
  @Nullable
  public final ActiveDriveInfo getActiveDriveInfo() {
    ActiveDriveState state = driveDetector == null ? null : driveDetector.tripSnapshot;
    return state == null ? null : state.activeDrive;
  }

  /**
   * Builds a fresh snapshot on each call. It returns null if the controller is not set up or if
   * the configuration, tripState or driveDetector is missing, so a non-null result has every field
   * filled. isDriveInProgress is true exactly when TripManager holds a tripSnapshot.
   */
  @Nullable
  public final GallevoState getGallevoState() {
    if (!isSetup()) return null;
    GallevoState gallevoState = new GallevoState();
    GallevoConfiguration configuration = getConfiguration();
    if (configuration == null) return null;
    gallevoState.gallevoConfiguration = configuration;
    if (tripState == null) return null;
    gallevoState.isForegroundService = tripState.isForegroundService();
    if (driveDetector == null) return null;
    gallevoState.isDriveInProgress = driveDetector.tripSnapshot != null;
    return gallevoState;
  }

  @Nullable
  private GallevoConfiguration getConfiguration() {
    if (this.tripState == null) return null;
    return this.tripState.getGallevoConfiguration();
  }

  /**
   * Checks run in order and the first failure is reported; if all pass, setupInternal does the
   * work. A failed setup is undone with the full teardown when restartIfRequired is true,
   * otherwise with teardownInternal. The result goes to the callback on the main handler and also
   * out as a broadcast of the package's SETUP_SUCCESS or SETUP_FAILURE action.
   */
  public static void setup(final Context context, final GallevoConfiguration configuration,
      @Nullable final Class<? extends GallevoBroadcastReceiver> receiverClass,
      @Nullable final Class<? extends GallevoNotificationProvider> notificationProviderClass,
      final GallevoOperationCallback gallevoOperationCallback, final boolean restartIfRequired) {
    final Handler mainHandler = GallevoUtils.createMainHandler();
    // Wraps the caller's callback so that completion runs through mainHandler.
    // gallevoOperationCallback is invoked without a null check, so it must be supplied.
    final GallevoOperationCallback callback = new GallevoOperationCallback() {
      @Override
      public void onCompletion(final GallevoOperationResult operationResult) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            gallevoOperationCallback.onCompletion(operationResult);
          }
        });
      }
    };

    DriverHandler.postUnchecked(new Runnable() {
      @Override
      public void run() {
        SdkController controller = SdkController.getInstance(context);
        GallevoOperationResult validationFailure = null;
        // The in-progress flags are plain fields without a lock. They are read and written here
        // and in teardownIfIdle, and both places start with this same thread check.
        ThreadAsserts.checkLooperThread();

        // The Android version is checked first, so its error wins over every other validation
        // failure.
        if (!AndroidUtils.isIceCreamSandwichMr1OrLater()) {
          validationFailure = GallevoOperationResult.createError(
              GallevoErrorCode.ANDROID_VERSION_NOT_SUPPORTED,
              ErrorMessages.ANDROID_VERSION_NOT_SUPPORTED);
        }

        if (validationFailure == null) {
          if (notificationProviderClass == null) {
            // Without a notification provider, setup continues only when the app's manifest sets
            // the com.gallevo.sdk.disable_foreground meta-data flag.
            if (!AndroidUtils.hasMetaDataBoolean(controller.context,
                "com.gallevo.sdk.disable_foreground")) {
              validationFailure = GallevoOperationResult.createError(
                  GallevoErrorCode.NOTIFICATION_PROVIDER_ERROR,
                  "Notification Provider is required for Gallevo SDK setup");
            }
          }
        }

        if (validationFailure == null) {
          // Rejects a second setup while setupInProgress is set. The flag is raised just before
          // setupInternal and lowered as the last step of this runnable, after the callback and
          // broadcasts have gone out.
          if (controller.setupInProgress) {
            validationFailure =
                GallevoOperationResult.createError(
                    GallevoErrorCode.GALLEVO_SDK_SETUP_IN_PROGRESS,
                    "Cannot call setup: Another SDK setup is in progress.");
          }
        }

        if (validationFailure == null) {
          if (controller.teardownInProgress) {
            validationFailure =
                GallevoOperationResult.createError(
                    GallevoErrorCode.GALLEVO_SDK_TEAR_DOWN_IN_PROGRESS,
                    "Cannot call setup: SDK teardown in progress.");
          }
        }

        // A validation failure returns before anything has been changed, so no teardown runs and
        // neither the SETUP_SUCCESS nor the SETUP_FAILURE broadcast is sent.
        if (validationFailure != null) {
          GallevoUtils.logIfFailed(validationFailure);
          if (callback != null) {
            callback.onCompletion(validationFailure);
          }
          return;
        }

        SdkLogger.logDebug("Setup running on thread %s", Thread.currentThread().getName());

        controller.setupInProgress = true;
        SetupResult result = controller.setupInternal(controller.context, configuration,
            receiverClass, notificationProviderClass, restartIfRequired);

        // The full teardown also cancels the wakeup alarm, stops GallevoService and clears
        // preferences. Both teardown paths do nothing when setupDone is false. When an earlier
        // setup is still active, e.g. setupInternal rejected the new driver id before reaching its
        // own teardown step, that earlier setup is the one torn down here.
        if (!result.result.isSuccess()) {
          if (restartIfRequired) {
            controller.teardown();
          } else {
            controller.teardownInternal();
          }
        }

        if (callback != null) {
          callback.onCompletion(result.result);
        }

        Context appContext = controller.context;
        String packageName = appContext.getPackageName();
        // The action is the package name plus a suffix, e.g. "com.example.app" becomes
        // "com.example.app.GALLEVO.SETUP_FAILURE".
        String broadcastAction = ".GALLEVO.SETUP_FAILURE";
        if (result.result.isSuccess()) {
          broadcastAction = ".GALLEVO.SETUP_SUCCESS";
        }

        // Context.sendBroadcast makes this an app-wide broadcast that any receiver of the action
        // can get. The intents below go through LocalBroadcastManager and stay in-process.
        appContext.sendBroadcast(new Intent(packageName + broadcastAction));

        // A LOCATION_SETTINGS intent is sent after every successful setup. On Marshmallow and
        // later a LOCATION_PERMISSION intent follows, with a boolean extra telling whether
        // ACCESS_FINE_LOCATION is granted.
        if (result.result.isSuccess()) {
          // Notify location settings to the app via broadcast listener.
          Context ctx = controller.context;
          LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(ctx);
          localBroadcast.sendBroadcast(new Intent("com.gallevo.sdk.LOCATION_SETTINGS"));

          if (AndroidUtils.isMarshmallowOrLater()) {
            boolean locationPermissionState = AndroidUtils
                .checkPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
            Intent intent = new Intent("com.gallevo.sdk.LOCATION_PERMISSION");
            intent.putExtra("LOCATION_PERMISSION_STATE_EXTRA_KEY",
                locationPermissionState);
            localBroadcast.sendBroadcast(intent);
          }

          // Both success paths of setupInternal leave a TripManager in place, so driveDetector is
          // non-null here. The already-set-up path keeps the existing one and the full path
          // creates a new one.
          controller.driveDetector.resolvePartialTrip();
        }

        controller.setupInProgress = false;
      }
    });
  }

  /**
   * Runs teardownIfIdle against the current instance on the DriverHandler thread, then clears the
   * static instance whatever the result. After that, getInstance() returns null, later operations
   * report SDK_NOT_SETUP, wipeOut is allowed and the next setup builds a new controller. With no
   * instance it simply succeeds.
   */
  public static void teardown(@Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        GallevoOperationResult result;
        SdkLogger.logDebug("Gallevo: Calling teardown");
        if (instance != null) {
          result = teardownIfIdle(instance);
          instance = null;
        } else {
          result = GallevoOperationResult.createSuccess();
        }
        return result;
      }
    };

    runInBackground(op);
  }

  // Tears down unless another setup or teardown is running.
  private static GallevoOperationResult teardownIfIdle(SdkController controller) {
    ThreadAsserts.checkLooperThread();

    GallevoOperationResult failure = null;
    // Teardown in progress is checked before setup in progress, so when both flags are set the
    // teardown error is the one returned.
    if (controller.teardownInProgress) {
      failure = GallevoOperationResult.createError(
          GallevoErrorCode.GALLEVO_SDK_TEAR_DOWN_IN_PROGRESS,
          "Cannot call teardown: Another SDK teardown in progress.");
    }

    if (failure == null && controller.setupInProgress) {
      failure = GallevoOperationResult.createError(
          GallevoErrorCode.GALLEVO_SDK_SETUP_IN_PROGRESS,
          "Cannot call teardown: SDK setup in progress.");
    }

    if (failure != null) {
      GallevoUtils.logIfFailed(failure);
      return failure;
    }

    // teardownInProgress is raised only around the full teardown, and setup refuses to start while
    // it is set.
    controller.teardownInProgress = true;
    GallevoOperationResult result = controller.teardown();
    controller.teardownInProgress = false;
    return result;
  }

  /**
   * Deletes stored SDK data for every driver: the preferences and every database whose name starts
   * with "com.gallevo.sdk.db.". Allowed only when no instance exists, i.e. after teardown.
   */
  public static void wipeOut(final Context context,
      @Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        // Checks for an instance rather than isSetup(). A controller that exists but is not set
        // up, e.g. after a failed setup, still blocks the wipe until the static teardown clears
        // it.
        if (SdkController.getInstance() != null) {
          SdkLogger.logDebug("Wipe out request denied since SDK is setup");
          return GallevoOperationResult.createError(
              GallevoErrorCode.GALLEVO_SDK_NOT_TORN_DOWN,
              "Cannot wipe out while sdk is running.");
        }
        // Preferences are fetched directly because no controller, and so no tripState, exists at
        // this point.
        SdkPreferences state = SdkPreferences.getInstance(context.getApplicationContext());
        state.clear();

        String[] databaseList = context.getApplicationContext().databaseList();
        for (String dbName : databaseList) {
          if (dbName.startsWith("com.gallevo.sdk.db.")) {
            context.getApplicationContext().deleteDatabase(dbName);
          }
        }
        return GallevoOperationResult.createSuccess();
      }
    };

    runInBackground(op);
  }

  /**
   * Switching periods always goes through stopInsurancePeriod first. That sets AUTO_OFF, stops the
   * manual drive under the stored tracking id if a drive is in progress, and clears the stored
   * period. Only Period1 turns detection back to AUTO_ON. Example: moving from Period1 to Period2
   * stops the active manual drive and leaves detection at AUTO_OFF.
   */
  public static void startInsurancePeriod(final ZDRInsurancePeriod period,
      @Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        SdkController controller = SdkController.getInstance();
        if (controller == null || !controller.isSetup()) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call startInsurancePeriod before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        SdkPreferences tripState = controller.tripState;

        if (tripState == null) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call startInsurancePeriod before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        ZDRInsurancePeriod currentInsurancePeriod = tripState.getInsurancePeriod();

        // Requesting the period already stored is a no-op success, so the detection mode and any
        // active drive are left alone.
        if (currentInsurancePeriod == period) {
          return GallevoOperationResult.createSuccess();
        }

        GallevoOperationResult result = controller.stopInsurancePeriod();

        if (result.isSuccess()) {
          if (period.equals(ZDRInsurancePeriod.Period1)) {
            result = controller.setDriveDetectionMode(GallevoDriveDetectionMode.AUTO_ON);
          }
        }

        if (result.isSuccess()) {
          SdkLogger.logDebug("Starting insurance period with id : " + period.name());
          tripState.setInsurancePeriod(period);
          result = GallevoOperationResult.createSuccess();
        }

        return result;
      }
    };

    runInBackground(op);
  }

  /**
   * Only a missing instance is checked here. The setup and tripState checks are inside the private
   * stopInsurancePeriod, which startInsurancePeriod and startDriveWithInsurance also call.
   */
  public static void stopInsurancePeriod(@Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        SdkController controller = SdkController.getInstance();
        if (controller == null) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call stopInsurancePeriod before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        return controller.stopInsurancePeriod();
      }
    };

    runInBackground(op);
  }

  /**
   * Detection is switched to AUTO_OFF first, then a drive in progress is stopped. The stored
   * period is cleared only after both steps succeed, so any failure leaves it unchanged.
   */
  private GallevoOperationResult stopInsurancePeriod() {
    SdkController controller = this;
    SdkPreferences tripState = this.tripState;

    if (!controller.isSetup() || tripState == null) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP,
          "Cannot call stopInsurancePeriod before setup.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    SdkLogger.logDebug("Stopping insurance period");
    GallevoOperationResult result = controller.setDriveDetectionMode(GallevoDriveDetectionMode.AUTO_OFF);

    // A failed mode change is reported as SDK_NOT_SETUP rather than with the original result. The
    // private setDriveDetectionMode fails only when getConfiguration() returns null.
    if (!result.isSuccess()) {
      GallevoOperationResult noSdkSetupResult = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP,
          "Cannot call stopInsurancePeriod before setup.");
      GallevoUtils.logIfFailed(noSdkSetupResult);
      return noSdkSetupResult;
    }

    // A drive is in progress when TripManager holds a tripSnapshot, and it is stopped under the
    // stored tracking id. When no id is stored, stopDriveInternal rejects the null id with
    // INVALID_TRACKING_ID; that error is returned and the insurance period stays set.
    if (controller.getGallevoState() != null && controller.getGallevoState().isDriveInProgress) {
      result = controller.stopDriveInternal(tripState.getTrackingId());

      if (!result.isSuccess()) {
        return result;
      }
    }

    tripState.setInsurancePeriod(null);
    return GallevoOperationResult.createSuccess();
  }

  /**
   * Runs the same period switch as startInsurancePeriod, then startDriveInternal with the caller's
   * tracking id. It returns early only when both the period and the first 64 characters of the id
   * match what is stored. Example: the same period with a new id still stops the current manual
   * drive before starting the new one.
   */
  public static void startDriveWithInsurance(final String trackingId,
      final ZDRInsurancePeriod insurancePeriod,
      @Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        SdkLogger.logDebug("Calling startDriveWithInsurance%s with %s", insurancePeriod.name(),
            trackingId);

        SdkController controller = SdkController.getInstance();
        if (controller == null || !controller.isSetup()) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call startInsurancePeriod before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        SdkPreferences tripState = controller.tripState;

        if (tripState == null) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call startInsurancePeriod before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        // This truncated id only feeds the early-return comparison, and startDriveInternal
        // truncates the id again itself. With a null id the period is still switched, and
        // startDriveInternal then returns INVALID_TRACKING_ID.
        String truncatedTrackingId = trackingId == null ? null
            : trackingId.substring(0, Math.min(trackingId.length(), 64));

        ZDRInsurancePeriod currentInsurancePeriod = tripState.getInsurancePeriod();

        if (currentInsurancePeriod == insurancePeriod && truncatedTrackingId != null
            && truncatedTrackingId.equals(tripState.getTrackingId())) {
          return GallevoOperationResult.createSuccess();
        }

        GallevoOperationResult result = controller.stopInsurancePeriod();

        if (result.isSuccess()) {
          if (insurancePeriod.equals(ZDRInsurancePeriod.Period1)) {
            result = controller.setDriveDetectionMode(GallevoDriveDetectionMode.AUTO_ON);
          }
        }

        if (result.isSuccess()) {
          SdkLogger.logDebug("Starting insurance period with id : " + insurancePeriod.name());
          tripState.setInsurancePeriod(insurancePeriod);
          result = GallevoOperationResult.createSuccess();
        }

        if (!result.isSuccess()) {
          return result;
        }

        result = controller.startDriveInternal(trackingId);

        return result;
      }
    };

    runInBackground(op);
  }

  public static void startDrive(final String trackingId,
      @Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        SdkLogger.logDebug("Calling startDrive with %s", trackingId);

        SdkController controller = SdkController.getInstance();
        if (controller == null) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call startDrive before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        // Setup state is checked inside startDriveInternal, so a controller that exists but is not
        // set up gets SDK_NOT_SETUP from there.
        return controller.startDriveInternal(trackingId);
      }
    };

    runInBackground(op);
  }

  /**
   * Validation order is setup, then null or empty, then disallowed characters. Only then is the id
   * cut to 64 characters: a 100-character id becomes its first 64 characters, and that is what
   * gets stored and later compared by stopDriveInternal.
   */
  private GallevoOperationResult startDriveInternal(final String trackingId) {
    SdkController controller = this;

    ThreadAsserts.checkLooperThread();

    if (!controller.isSetup()) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP,
          "Cannot call startDrive before setup.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    if (trackingId == null || "".equals(trackingId)) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_TRACKING_ID,
          "Tracking id of a drive cannot be null or empty.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    if (!GallevoUtils.isValidInputParameter(trackingId)) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_TRACKING_ID,
          "Not a valid tracking id. Please look at Gallevo.isValidInputParameter(String) "
              + "for list of disallowed characters in tracking id.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    String truncatedTrackingId = trackingId.substring(0,
        Math.min(trackingId.length(), 64));

    // When driveDetector is null, no drive is started and no tracking id is stored, but the result
    // is still success.
    if (controller.driveDetector != null) {
      String oldActiveTripTrackingId = controller.tripState.getTrackingId();
      if (oldActiveTripTrackingId != null
          && !oldActiveTripTrackingId.equals(truncatedTrackingId)) {
        /**
         * Active trip exists with a different tracking id.
         * Abandon the old manual drive so that next trip has the user
         * supplied tracking id.
         */
        controller.stopDriveInternal(oldActiveTripTrackingId);
      }
      // Starting again with the id already stored skips the stop above and calls startManualDrive
      // again. The id is stored after the start, and stopDriveInternal matches against it.
      controller.driveDetector.startManualDrive(truncatedTrackingId);
      controller.tripState.setTrackingId(truncatedTrackingId);
      SdkLogger.logDebug("Starting drive with tracking id : " + truncatedTrackingId);
    }
    return GallevoOperationResult.createSuccess();
  }

  public static void stopDrive(final String trackingId,
      @Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        SdkLogger.logDebug("Calling stopDrive with %s", trackingId);

        SdkController controller = SdkController.getInstance();
        if (controller == null) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call stopDrive before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        return controller.stopDriveInternal(trackingId);
      }
    };

    runInBackground(op);
  }

  /**
   * Stops the manual drive only when the truncated id equals the one stored by startDriveInternal.
   * Example: after startDrive("abc"), stopDrive("abd") returns INVALID_TRACKING_ID and the drive
   * continues; with no stored id the result is NO_MANUAL_DRIVE. Ids longer than 64 characters
   * match when their first 64 characters do.
   */
  private GallevoOperationResult stopDriveInternal(final String trackingId) {
    SdkController controller = this;

    ThreadAsserts.checkLooperThread();

    if (!controller.isSetup()) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP,
          "Cannot call stopDrive before setup.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    if (trackingId == null || "".equals(trackingId)) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_TRACKING_ID,
          "Tracking id of a drive cannot be null or empty.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    String truncatedTrackingId = trackingId.substring(0,
        Math.min(trackingId.length(), 64));

    if (controller.driveDetector != null) {
      String activeTripTrackingId = controller.tripState.getTrackingId();
      if (!truncatedTrackingId.equals(activeTripTrackingId)) {
        GallevoOperationResult errorOperationResult;
        if (activeTripTrackingId == null) {
          errorOperationResult = GallevoOperationResult.createError(
              GallevoErrorCode.NO_MANUAL_DRIVE,
              String.format(Locale.US, "No active drive present. stopDrive() for tracking id %1$s ignored.",
                  truncatedTrackingId));
        } else {
          String message = String.format(Locale.US, "Tracking id sent (%1$s) to stopDrive "
                  + "does not match the tracking id sent to startDrive (%2$s). This is a no-op.",
              truncatedTrackingId, activeTripTrackingId);
          errorOperationResult = GallevoOperationResult.createError(
              GallevoErrorCode.INVALID_TRACKING_ID, message);
        }

        GallevoUtils.logIfFailed(errorOperationResult);
        return errorOperationResult;
      }

      // The stored id is cleared after stopping, so repeating stopDrive with the same id then
      // reports NO_MANUAL_DRIVE.
      controller.driveDetector.stopManualDrive();
      SdkLogger.logDebug("Stopping manual drive");
      controller.tripState.setTrackingId(null);
    }
    return GallevoOperationResult.createSuccess();
  }

  public static void setDriveDetectionMode(final GallevoDriveDetectionMode mode,
      @Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        SdkController controller = SdkController.getInstance();
        if (controller == null || !controller.isSetup()) {
          GallevoOperationResult result = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot call setGallevoDriveDetectionMode before setup.");
          GallevoUtils.logIfFailed(result);
          return result;
        }

        return controller.setDriveDetectionMode(mode);
      }
    };

    runInBackground(op);
  }

  /**
   * Applies the mode to TripManager first, then writes it into the stored configuration through
   * tripState. driveDetector is used without a null check, so callers must have checked isSetup
   * first.
   */
  private GallevoOperationResult setDriveDetectionMode(GallevoDriveDetectionMode mode) {
    GallevoConfiguration configuration = getConfiguration();
    if (configuration == null) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.GALLEVO_SDK_ERROR,
          "Something bad happened. Gallevo SDK is in inconsistent state. "
              + "Contact support@sdk-vendor.example if problem persists.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    SdkLogger.logDebug("Setting driveDetectionMode to %s", mode.name());

    driveDetector.setDetectionMode(mode);

    configuration.setDriveDetectionMode(mode);
    tripState.saveConfiguration(configuration);
    return GallevoOperationResult.createSuccess();
  }

  /**
   * Writes a synthetic accident for the active drive. The checks require a set-up controller, an
   * active drive and a current location, in that order. An AccidentDetector built on the
   * controller's storage then saves an AccidentData labelled "Fake Accident" as a
   * ZDREventType.Accident event at the current time.
   */
  public static void triggerMockAccident(
      final GallevoAccidentConfidence accidentConfidence,
      @Nullable final GallevoOperationCallback callback) {
    Operation op = new Operation(callback) {
      @Override
      public GallevoOperationResult execute() {
        SdkLogger.logDebug("Triggering mock accident with %s", accidentConfidence.name());
        SdkController controller = SdkController.getInstance();

        GallevoOperationResult operationResult = null;
        ActiveDriveInfo driveInfo = null;

        if (controller == null) {
          operationResult = GallevoOperationResult.createError(
              GallevoErrorCode.SDK_NOT_SETUP,
              "Cannot trigger mock accident before setup.");
        } else {
          if (!controller.isSetup()) {
            operationResult = GallevoOperationResult.createError(
                GallevoErrorCode.SDK_NOT_SETUP,
                "Cannot trigger mock accident before setup.");
          } else {
            driveInfo = controller.getActiveDriveInfo();
            if (driveInfo == null) {
              operationResult = GallevoOperationResult.createError(
                  GallevoErrorCode.MOCK_ACCIDENT_ERROR,
                  "No trip in progress.");
            }
          }
        }

        if (operationResult != null) {
          GallevoUtils.logIfFailed(operationResult);
          return operationResult;
        }

        long timestamp = SdkClock.getTimestamp();
        LocationPoint location = driveInfo.currentLocation;

        if (location == null) {
          operationResult = GallevoOperationResult.createError(
              GallevoErrorCode.MOCK_ACCIDENT_ERROR,
              "No GPS points found. Ensure that High accuracy mode is enabled in Location"
                  + " Settings on this device.");
          GallevoUtils.logIfFailed(operationResult);
          return operationResult;
        }

        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(controller.context);

        AccidentDetector detector = new AccidentDetector(controller.context,
            controller.storage,
            localBroadcast,
            driveInfo.startTimeMillis);

        // Default AccidentDetectionSettings and an empty fuzzer config are passed, so only the
        // accident info built from the time, location and requested confidence varies between
        // calls.
        HashMap<String, Double> fuzzerConfig = new HashMap<>();

        AccidentInfo accidentInfo = detector.buildAccidentInfo(timestamp, location,
            accidentConfidence);
        AccidentData accidentData = new AccidentData(new AccidentDetectionSettings(), accidentInfo,
            fuzzerConfig, -1.0, null, "Fake Accident");
        detector.saveAccident(accidentData, ZDREventType.Accident);

        return GallevoOperationResult.createSuccess();
      }
    };

    runInBackground(op);
  }

  /**
   * Wrapper returned by setupInternal. setup reads only its result field, to pick the teardown
   * path on failure, the callback result and the broadcast action.
   */
  static final class SetupResult {
    GallevoOperationResult result;

    SetupResult(GallevoOperationResult result) {
      this.result = result;
    }
  }

  /**
   * Checks Play services, driver id and SDK key before changing any state. If the same
   * configuration is already set up, only the receiver and notification provider classes are
   * refreshed. Otherwise any earlier setup is torn down, the config is fetched from the network or
   * reused, and storage, jobs, TripManager, receivers and the service are built.
   */
  private SetupResult setupInternal(final Context ctx, GallevoConfiguration configuration,
      @Nullable final Class<? extends GallevoBroadcastReceiver> receiverClass,
      @Nullable final Class<? extends GallevoNotificationProvider> notificationProviderClass,
      final boolean restartIfRequired) {

    // The native library is loaded and its logger sink installed before any validation, so both
    // happen even when setup then fails.
    NativeLibraryLoader.loadNativeLibrary(ctx);

    CLoggerConfiguration.setLoggerSink(LoggerSink.INSTANCE);

    boolean gmsAvailable = GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
    GallevoOperationResult resultStatus = null;

    if (!gmsAvailable) {
      // Distinguish an outdated Google Play services install from a missing one.
      if (GoogleApiAvailability.getInstance()
          .isGooglePlayServicesAvailable(ctx) == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
        resultStatus = GallevoOperationResult.createError(
            GallevoErrorCode.GOOGLE_PLAY_SERVICES_UPDATE_REQUIRED,
            "Cannot setup gallevo SDK as Google Play Services version installed on "
                + "device needs to be updated.");
      } else {
        resultStatus = GallevoOperationResult.createError(
            GallevoErrorCode.GOOGLE_PLAY_SERVICES_UNAVAILABLE,
            "Cannot setup Gallevo SDK as Google Play services is not available on"
                + " this device.");
      }
    }

    if (resultStatus != null) {
      GallevoUtils.logIfFailed(resultStatus);
      return new SetupResult(resultStatus);
    }

    String driverId = configuration.getDriverId();

    final String invalidDriverIdMsg =
        "Invalid value supplied for driver id. It should be a non null, non empty string which "
            + "uniquely identifies this driver for this application";

    String appKey = configuration.getSdkKey();

    // Driver id rules, first match wins: null or empty, disallowed characters, then longer than 64
    // characters. Unlike tracking ids, a long driver id is rejected rather than truncated. The SDK
    // key is checked only when the driver id passes.
    if (driverId == null || "".equals(driverId)) {
      resultStatus = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_DRIVER_ID,
          invalidDriverIdMsg);
    } else if (!GallevoUtils.isValidInputParameter(driverId)) {
      resultStatus = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_DRIVER_ID,
          "Not a valid driver Id, cannot continue. Please look at "
              + "Gallevo.isValidInputParameter(String) for list of disallowed characters"
              + " in driverId");
    } else if (driverId.length() > 64) {
      resultStatus = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_DRIVER_ID,
          "driverId cannot be longer than 64 characters.");
    } else {
      if (appKey == null || "".equals(appKey)) {
        resultStatus = GallevoOperationResult.createError(
            GallevoErrorCode.INVALID_SDK_KEY,
            "Not a valid sdk key, cannot continue. To get your key, please sign up at"
                + " https://developers.sdk-vendor.example..  If you have already signed up, ensure"
                + " that you are using the SDK key from your account and not the Analytics API"
                + " key for SDK setup.");
      } else {
        resultStatus = GallevoOperationResult.createSuccess();
      }
    }

    if (!resultStatus.isSuccess()) {
      GallevoUtils.logIfFailed(resultStatus);
      return new SetupResult(resultStatus);
    }

    SdkPreferences tripState = SdkPreferences.getInstance(ctx);
    GallevoConfiguration oldConfiguration = tripState.getGallevoConfiguration();

    // Same configuration on an already set-up controller: there is no re-authentication or
    // rebuild. Only the live TripEventReceiver's receiver class and the stored receiver and
    // notification provider classes are updated.
    if (isSetup() && oldConfiguration != null && configuration.equals(oldConfiguration)) {
      SdkLogger.logInfo("Gallevo is already setup for this driver Id.");

      TripEventReceiver currentBroadcastRecevier = this.broadcastReceiver;
      if (currentBroadcastRecevier != null) {
        currentBroadcastRecevier.setReceiverClass(receiverClass);
      }

      tripState.setAppIntentService(receiverClass);
      tripState.setNotificationProviderClass(notificationProviderClass);
      return new SetupResult(GallevoOperationResult.createSuccess());
    }

    // A different configuration on a set-up controller gets the full teardown, which clears
    // preferences, when restartIfRequired is true. Otherwise it gets teardownInternal, which keeps
    // them.
    if (isSetup()
        && oldConfiguration != null
        && !configuration.equals(oldConfiguration)
        && restartIfRequired) {
      SdkLogger.logInfo("Gallevo is setup already with a different configuration. "
          + "Tearing it down and re-initializing");
      teardown();
    } else if (isSetup()) {
      teardownInternal();
    }

    // ANDROID_ID feeds the authentication request, the derived driver id, the driver key and the
    // Driver point's installationId.
    final String ANDROID_ID = Settings.Secure.getString(ctx.getContentResolver(),
        Settings.Secure.ANDROID_ID);

    boolean shouldAuthenticate = true;

    // A saved configuration that matches and was authenticated before is reused.
    GallevoConfiguration oldConfig;
    if (tripState.getConfigVersion() == 3 &&
        (oldConfig = tripState.getGallevoConfiguration()) != null &&
        configuration.equals(oldConfig) &&
        tripState.getLastAuthenticationSuccessTimestamp() != null) {
      shouldAuthenticate = false;
    }

    HttpResponse authenticationResponse = null;
    if (shouldAuthenticate) {
      authenticationResponse = GallevoUtils.authenticate(ctx, configuration,
          ANDROID_ID);
      authenticationResponse.fromNetwork = true;
    } else {
      // Reuse wraps the StoredSdkConfig in an HTTP 200 response marked as not from the network. If
      // no StoredSdkConfig is saved, the response stays null and setup ends with INVALID_SDK_KEY
      // at the bottom.
      StoredSdkConfig sdkConfig = tripState.getSdkConfig();
      if (sdkConfig != null) {
        authenticationResponse = new HttpResponse(sdkConfig, HttpsURLConnection.HTTP_OK);
        authenticationResponse.fromNetwork = false;
      }
    }

    if (authenticationResponse != null) {
      // A 401 or 403 skips this block and ends in the INVALID_SDK_KEY error at the bottom. Any
      // other non-200 status, e.g. 500 or 503, becomes NETWORK_NOT_AVAILABLE, and only 200
      // continues.
      if (authenticationResponse.statusCode != HttpsURLConnection.HTTP_UNAUTHORIZED &&
          authenticationResponse.statusCode != HttpsURLConnection.HTTP_FORBIDDEN) {
        if (authenticationResponse.statusCode != HttpsURLConnection.HTTP_OK) {
          resultStatus =
              GallevoOperationResult.createError(
                  GallevoErrorCode.NETWORK_NOT_AVAILABLE,
                  "Cannot setup on device as network connectivity is unavailable or is "
                      + "flaky. Gallevo setup requires network connectivity. "
                      + "Try again after connecting the device to a reliable network. "
                      + "Contact support@sdk-vendor.example if problem persists.");
          GallevoUtils.logIfFailed(resultStatus);
          return new SetupResult(resultStatus);
        }

        // A body that ConfigParser cannot turn into an AwsUploadConfig is reported as a bad SDK
        // key.
        AwsUploadConfig uploadConfig = ConfigParser
            .parse(authenticationResponse.body.content);

        if (uploadConfig == null) {
          resultStatus = GallevoOperationResult.createError(
              GallevoErrorCode.INVALID_SDK_KEY,
              "Unable to parse SDK key. Please contact support@sdk-vendor.example if issue persists.");
          GallevoUtils.logIfFailed(resultStatus);
          return new SetupResult(resultStatus);
        }

        // An empty appKey falls back to the applicationId from the same response.
        if (uploadConfig.appKey == null || "".equals(uploadConfig.appKey)) {
          uploadConfig.appKey = uploadConfig.applicationId;
        }

        // The driver id kept from here on is a token derived from the package name, applicationId,
        // the caller's driver id and ANDROID_ID. It selects the DataStore and is compared by
        // scheduleLameDuckNotification, while the caller's raw id still goes into the Driver
        // point's userId.
        String newDriverIdTransformed =
            GallevoUtils.sha1Token(ctx.getPackageName(), uploadConfig.applicationId,
                configuration.getDriverId(), ANDROID_ID);

        if (newDriverIdTransformed == null || "".equals(newDriverIdTransformed)) {
          resultStatus = GallevoOperationResult.createError(
              GallevoErrorCode.GALLEVO_SDK_ERROR,
              "Driver Id could not be computed. Driver id: " + configuration.getDriverId());
          GallevoUtils.logIfFailed(resultStatus);
          return new SetupResult(resultStatus);
        }

        driverId = newDriverIdTransformed;
        SdkLogger.logDebug("Created new id : " + driverId);

        // tripState is assigned only here. Until authentication has succeeded, getConfiguration,
        // getGallevoState and the insurance operations see no configuration.
        this.tripState = tripState;
        tripState.saveConfiguration(configuration);
        tripState.setDriverId(driverId);
        tripState.onAuthResponse(authenticationResponse);

        tripState.setAppIntentService(receiverClass);
        tripState.setNotificationProviderClass(notificationProviderClass);

        this.alarmScheduler = GallevoJobScheduler.getInstance(ctx);

        this.executorService = new ScheduledThreadPoolExecutor(1);

        this.storage = DataStore.getOrCreate(ctx, alarmScheduler, driverId);

        String applicationId = uploadConfig.applicationId;
        final DeviceCapabilities capabilities = DeviceCapabilities.getInstance(ctx);
        String lastSavedDriverKey = tripState.getLastSavedDriverKey();

        // The driver key XORs the hash codes of applicationId, ANDROID_ID, driver id, driver
        // attributes and device capabilities. A Driver point is stored only when this key differs
        // from the last saved one, so re-running setup with nothing changed adds no point. New
        // driver attributes, for example, give a new key and a new point.
        String currentDriverKey = String.valueOf(applicationId.hashCode() ^ ANDROID_ID.hashCode() ^
            configuration.getDriverId().hashCode() ^
            configuration.getDriverAttributes().hashCode() ^
            capabilities.hashCode());

        if (!currentDriverKey.equals(lastSavedDriverKey)) {
          Driver driver = new Driver();

          driver.applicationId = applicationId;
          driver.installationId = ANDROID_ID;
          driver.timestamp = SdkClock.getTimestamp();

          driver.userId = configuration.getDriverId();

          final GallevoDriverAttributes attributes =
              configuration.getDriverAttributes();
          if (attributes != null) {
            driver.groupId = attributes.getGroup();
            driver.attributes = attributes.getJsonForUpload();
          }

          // Only the sensors entry from DeviceCapabilities is sent, serialised by Gson into a JSON
          // object string of the form {"sensors":...}.
          HashMap<String, Object> deviceInfo = new HashMap<>();
          deviceInfo.put("sensors", capabilities.sensors);

          Gson gson = new Gson();
          JsonObject info = gson.toJsonTree(deviceInfo).getAsJsonObject();
          driver.deviceInfo = info.toString();

          SdkLogger.logDebug("Saving driver point");
          storage.addPoint(driver);
          storage.flushIfNeeded(true);
          tripState.setLastSavedDriverKey(currentDriverKey);
        }

        GallevoJobScheduler.getInstance(ctx).scheduleIfDue(GallevoJobScheduler.JobType.UPLOAD,
            -1);

        // Poll the kill switch within 24 hours of the last successful authentication.
        Long lastAuthenticationTimestamp =
            SdkPreferences.getInstance(ctx).getLastAuthenticationSuccessTimestamp();
        long now = SdkClock.getTimestamp();
        // The delay is the time left until 24 hours after the last successful authentication,
        // clamped to 0..86400000 ms and then converted to seconds. Example: authentication 6 hours
        // ago leaves 64800000 ms, giving 64800 s. Authentication 30 hours ago gives 0, and with no
        // timestamp the full 86400 s is used.
        long pollDelaySeconds = Math.min(86400000L,
            Math.max((lastAuthenticationTimestamp == null ? now : lastAuthenticationTimestamp)
                + 86400000L - now, 0L)) / 1000L;
        alarmScheduler.scheduleIfDue(GallevoJobScheduler.JobType.KILL_SWITCH_POLLER,
            (int) pollDelaySeconds);

        // TripManager starts with the configured detection mode and shares storage and the single
        // executor created above.
        this.driveDetector = new TripManager(ctx, configuration.getGallevoDriveDetectionMode(),
            storage, executorService);

        broadcastReceiver = new TripEventReceiver(ctx, receiverClass);
        // enabled guards against registering twice. The receiver is registered for trip actions on
        // LocalBroadcastManager and for location actions on the context, and teardownInternal
        // removes both registrations. lastWifiState and lastLocationMode are set first, so they
        // hold current values when the first broadcast arrives.
        if (!broadcastReceiver.enabled) {
          broadcastReceiver.lastWifiState =
              ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).getWifiState();
          broadcastReceiver.lastLocationMode = broadcastReceiver.getLocationMode();
          SdkLogger.logDebug("Location mode state init to %d", broadcastReceiver.lastLocationMode);
          LocalBroadcastManager.getInstance(ctx).registerReceiver(broadcastReceiver,
              TripEventReceiver.getTripActionFilter());
          ctx.registerReceiver(broadcastReceiver, TripEventReceiver.getLocationActionFilter());
          broadcastReceiver.enabled = true;
        }

        scheduleLameDuckNotification(ctx, driverId);

        // GallevoService is started while holding serviceLock; teardown stops the service without
        // taking that lock.
        synchronized (serviceLock) {
          Intent gallevoServiceIntent = new Intent(ctx, GallevoService.class);
          gallevoServiceIntent.putExtra("calledFrom", 1);
          ctx.startService(gallevoServiceIntent);
        }

        // setupDone is raised only after storage, TripManager, receivers and the service are in
        // place, so isSetup() does not report true for a half-built controller.
        synchronized (stateLock) {
          this.setupDone = true;
        }

        SdkLogger.logInfo("Gallevo is setup.");

        // The wakeup alarm is set last. The full teardown cancels it; teardownInternal alone does
        // not.
        WakeupAlarmManager.getInstance(this.context).setAlarm(this.context);

        return new SetupResult(GallevoOperationResult.createSuccess());
      }
    }

    // Reached when there is no response at all, meaning no saved StoredSdkConfig to reuse, or when
    // the server answered 401 or 403.
    resultStatus = GallevoOperationResult.createError(
        GallevoErrorCode.INVALID_SDK_KEY,
        "Not a valid sdk key, cannot continue. To get your key, please sign up at"
            + " https://developers.sdk-vendor.example..  If you have already signed up, ensure"
            + " that you are using the SDK key from your account and not the Analytics API"
            + " key for SDK setup.");
    GallevoUtils.logIfFailed(resultStatus);
    return new SetupResult(resultStatus);
  }

  /**
   * Finds databases that DataStore.driverIdFromDbName maps to other driver ids and schedules one
   * "gallevo_lame_duck" job carrying them as a comma-joined list. Names that map to an empty id,
   * and the current driver's own database, are skipped. Example: databases for ids a and b plus
   * the current c give the bundle value "a,b"; when none are found, no job is scheduled.
   */
  private void scheduleLameDuckNotification(Context ctx, String driverId) {
    String[] databaseList = ctx.databaseList();
    List<String> lameDuckIds = new ArrayList<>(databaseList.length - 1);
    for (String dbName : databaseList) {
      String id = DataStore.driverIdFromDbName(dbName);
      if ("".equals(id)) continue;
      if (driverId.equals(id)) continue;
      lameDuckIds.add(id);
    }

    GallevoJobScheduler jobScheduler = alarmScheduler;
    if (lameDuckIds.isEmpty()) return;

    Bundle bundle = new Bundle();
    bundle.putString("driver_ids_bundle_key",
        TextUtils.join(",", lameDuckIds));

    jobScheduler.scheduleJob(jobScheduler.buildJob("gallevo_lame_duck",
        new int[]{2}, 3600, 3600, bundle));
  }

  /**
   * Public lock held by setupInternal while it starts GallevoService.
   */
  public static final Object serviceLock = new Object();

  /**
   * Full teardown: releases in-memory resources, cancels the wakeup alarm, stops GallevoService
   * and clears stored preferences. Returns success without doing anything when not set up.
   */
  private GallevoOperationResult teardown() {
    if (!isSetup()) {
      SdkLogger.logDebug("Calling teardown: SDK not setup or already torn down.");
      return GallevoOperationResult.createSuccess();
    }

    // The teardown log is sent while the controller is still set up, before teardownInternal
    // releases storage and jobs.
    SdkLogUtils.sendLog(
        SdkLog.newSdkLog(
            SdkLog.LogLevel.INFO,
            "SDK teardown",
            SdkController.class.getSimpleName(),
            "teardown"));

    teardownInternal();
    WakeupAlarmManager.getInstance(context).cancelAlarm(context);

    context.stopService(new Intent(context, GallevoService.class));
    // Preferences are cleared only by this full teardown. teardownInternal alone, which setup uses
    // on failure without restartIfRequired, leaves them in place.
    tripState.clear();
    // getConfiguration and getGallevoState return null from here on.
    tripState = null;
    SdkLogger.logInfo("Gallevo is torn down.");
    return GallevoOperationResult.createSuccess();
  }

  /**
   * Releases what setupInternal built: setupDone first, so isSetup() turns false at once, then
   * jobs, TripManager, receivers, storage and the executor, and finally the SdkPreferences reset.
   * setupDone becomes true only after all these fields are assigned, so they are non-null whenever
   * this method passes its first check.
   */
  private void teardownInternal() {
    if (!isSetup()) {
      SdkLogger.logDebug("Calling teardownInternal: SDK not setup or already torn down.");
      return;
    }

    synchronized (stateLock) {
      this.setupDone = false;
    }

    GallevoJobScheduler jobScheduler = GallevoJobScheduler.getInstance(context);
    // For every JobType, both its tag and its required tag are cancelled and the type is added to
    // pendingTypes. The lame-duck job is cancelled by the same name scheduleLameDuckNotification
    // uses.
    for (GallevoJobScheduler.JobType jobType : GallevoJobScheduler.JobType.values()) {
      jobScheduler.dispatcher.cancel(jobType.getRequiredTag());
      jobScheduler.dispatcher.cancel(jobType.getTag());
      jobScheduler.pendingTypes.add(jobType);
    }
    jobScheduler.dispatcher.cancel("gallevo_lame_duck");
    GallevoJobService.cancelAllJobs();

    driveDetector.stop();
    driveDetector = null;

    // Both registrations made in setupInternal are removed before the reference is dropped.
    if (broadcastReceiver.enabled) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
      context.unregisterReceiver(broadcastReceiver);
      broadcastReceiver.enabled = false;
    }
    broadcastReceiver = null;

    // Storage is flushed before its database is closed and the DataStore cache is cleared. storage
    // is null afterwards, and the feedback tasks dereference it.
    storage.flushIfNeeded(true);
    storage.closeDatabase();
    DataStore.clear();
    storage = null;

    executorService.shutdownNow();
    executorService = null;

    SdkPreferences.reset();
  }

  /**
   * Runs operation.execute() on the DriverHandler thread and posts the result to mainHandler,
   * which is created when runInBackground is called. If the post fails, e.g. because that looper
   * is quitting, the result is only logged and the callback is skipped.
   */
  public static void runInBackground(@NonNull final Operation operation) {
    final Handler mainHandler = GallevoUtils.createMainHandler();

    DriverHandler.postUnchecked(new Runnable() {
      @Override
      public void run() {
        final GallevoOperationResult result = operation.execute();

        boolean posted = mainHandler.post(new Runnable() {
          @Override
          public void run() {
            GallevoOperationCallback callback = operation.callback;
            if (callback != null) {
              callback.onCompletion(result);
            }
          }
        });

        if (!posted) {
          Thread appThread = mainHandler.getLooper().getThread();
          SdkLogger.logDebug("Failed to post result to app handler %s", appThread.getName());
        }
      }
    });
  }

  /**
   * Unit of work for runInBackground. Subclasses override execute() and may pass a null callback,
   * as EventFeedbackTask and TripFeedbackTask do, in which case the result is dropped after
   * execution.
   */
  public static abstract class Operation {
    /**
     * Callback notified with the result of the operation on the main thread.
     */
    GallevoOperationCallback callback;

    Operation(@Nullable GallevoOperationCallback callback) {
      this.callback = callback;
    }

    /**
     * Executes in background thread.
     *
     * @return result of the operation carried out
     */
    public abstract GallevoOperationResult execute();
  }

  /**
   * falseTrip is reset first, so only INVALID marks the trip false, and INVALID leaves the mode
   * fields untouched. Only CAR_DRIVER and CAR_PASSENGER set travelerMode: CAR_PASSENGER gives
   * Passenger and Car, while plain CAR sets only Car. A category not listed throws
   * UnsupportedOperationException after falseTrip has already been set to false.
   */
  static void applyDriveCategory(final TripFeedback feedback,
      @NonNull GallevoFeedback.DriveCategory driveCategory) {
    feedback.falseTrip = false;
    switch (driveCategory) {
      case CAR:
        feedback.transportationMode = ZDRTransportationMode.Car;
        break;
      case CAR_DRIVER:
        feedback.travelerMode = ZDRTravelerMode.Driver;
        feedback.transportationMode = ZDRTransportationMode.Car;
        break;
      case CAR_PASSENGER:
        feedback.travelerMode = ZDRTravelerMode.Passenger;
        feedback.transportationMode = ZDRTransportationMode.Car;
        break;
      case TRAIN:
        feedback.transportationMode = ZDRTransportationMode.Train;
        break;
      case BUS:
        feedback.transportationMode = ZDRTransportationMode.Bus;
        break;
      case BICYCLE:
        feedback.transportationMode = ZDRTransportationMode.Bicycle;
        break;
      case FOOT:
        feedback.transportationMode = ZDRTransportationMode.OnFoot;
        break;
      case MOTORCYCLE:
        feedback.transportationMode = ZDRTransportationMode.Motorcycle;
        break;
      case TRANSIT:
        feedback.transportationMode = ZDRTransportationMode.Transit;
        break;
      case INVALID:
        feedback.falseTrip = true;
        break;
      case NOT_CAR:
        feedback.transportationMode = ZDRTransportationMode.NotCar;
        break;
      case OTHER:
        feedback.transportationMode = ZDRTransportationMode.Other;
        break;
      default:
        throw new UnsupportedOperationException();
    }
  }
}
