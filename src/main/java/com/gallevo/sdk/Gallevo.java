package com.gallevo.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.detection.AccidentDetector;
import com.gallevo.sdk.detection.DetectorReceiver;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.upload.UploadScheduler;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.GallevoUtils;

import java.util.Map;

/**
 * GallevoSDK
 *
 * Public entry point of the Gallevo SDK.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class Gallevo {

  /**
   * The private constructor on an abstract class means nothing outside can create or extend it;
   * only the static methods are used.
   */
  private Gallevo() {
  }


/**
   * Build version of this SDK
   *
   * @return Build version of this SDK
   */
  public static String getBuildVersion() {
    return "android-5.0.1";
  }

  /**
   * Retrieves information on the active drive.
   *
   * @return ActiveDriveInfo from the SDK, null if the SDK is not set up.
   */
  public static synchronized ActiveDriveInfo
  getActiveDriveInfo() {
    // getInstance is null until setup has created the controller, and callers then get null rather
    // than an error.
    SdkController controller = SdkController.getInstance();
    if (controller == null) return null;
    return controller.getActiveDriveInfo();
  }

  /**
   * Returns information on which capabilities are supported on the current device.
   *
   * @return supported capabilities
   */
  public static Map<GallevoEventType, Boolean> getEventSupportForDevice(Context context) {
    return DetectorReceiver.buildEnabledEventMap(context.getApplicationContext());
  }

  /**
   * Get the current state of the SDK
   *
   * @return GallevoState, null if the SDK is not set up.
   */
  public static synchronized GallevoState getGallevoState() {
    SdkController controller = SdkController.getInstance();
    return controller == null ? null : controller.getGallevoState();
  }

  /**
   * Returns if accident detection is supported on the current device.
   *
   */
  public static boolean isAccidentDetectionSupported(Context context) {
    return AccidentDetector.hasRequiredSensors(context.getApplicationContext());
  }

  /**
   * Returns whether the SDK has been already setup.
   *
   */
  public static boolean isSDKSetup() {
    SdkController instance = SdkController.getInstance();
    // A controller can exist without being set up, so both conditions are required.
    return (null != instance) && instance.isSetup();
  }

  /**
   * Determine if a client input parameter is valid i.e. it does not
   * contain any disallowed characters in it.
   *
   * @param parameter Parameter which needs to be checked.
   * @return true if parameter is valid, false otherwise.
   */
  public static boolean isValidInputParameter(String parameter) {
    return GallevoUtils.isValidInputParameter(parameter);
  }


  /**
   * Set the drive detection mode, see
   * {@link GallevoDriveDetectionMode}
   * for details.
   *
   */
  public static synchronized void
  setGallevoDriveDetectionMode(GallevoDriveDetectionMode detectionMode,
                                GallevoOperationCallback callback) {
    SdkController.setDriveDetectionMode(detectionMode, callback);
  }

  /**
   * Call this method to setup the SDK.
   *
   * @param context Context of the application.
   * @param configuration Configuration for Gallevo SDK.
   * @param receiver Implementing client's GallevoBroadcastReceiver.
   * @param providerClass Notification provider class
   * @param setupCallback Callback to notify state of setup. Provides a GallevoOperationResult
   *                      to check the status of setup operation.
   */
  public static synchronized void
  setup(Context context, GallevoConfiguration configuration,
        Class<? extends GallevoBroadcastReceiver> receiver,
        Class<? extends GallevoNotificationProvider> providerClass,
        GallevoOperationCallback setupCallback) {
    SdkController.setup(context, configuration, receiver, providerClass,
        setupCallback, true);
  }

  /**
   * Start tracking a potential drive.
   *
   * @param trackingId String identifier for the drive.
   */
  public static synchronized void
  startDrive(String trackingId,
             GallevoOperationCallback startDriveCallback) {
    SdkController.startDrive(trackingId, startDriveCallback);
  }

  /**
   * Start a new session.
   *
   * @param sessionId String identifier for the session.
   *                  Be a valid session identifier specified in isValidInputParameter(String)
   */
  public static synchronized GallevoOperationResult
  startSession(String sessionId) {
    // Checks run in order: controller exists, then setup and tripState, then the session id. Each
    // failure is logged and returned as an error result instead of thrown.
    SdkController controller = SdkController.getInstance();

    if (null == controller) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP, "Cannot call startSession before setup.");
      GallevoUtils.logIfFailed(result);
      return result;
    }
    SdkPreferences tripState = controller.tripState;

    if (!controller.isSetup() || null == tripState) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP, "Cannot call startSession before setup.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    // Null or empty ids get their own message, separate from the disallowed-character check, but
    // the same INVALID_SESSION_ID code.
    if (sessionId == null || "".equals(sessionId)) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_SESSION_ID, "Session id cannot be null or empty.");
      GallevoUtils.logIfFailed(result);
      return result;
    } else if (!GallevoUtils.isValidInputParameter(sessionId)) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.INVALID_SESSION_ID, "Not a valid session id. Please look at "
              + "Gallevo.isValidInputParameter(String) for list of disallowed "
              + "characters in session id.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    // Long ids are truncated rather than rejected: a 100-character id is stored as its first 64
    // characters.
    sessionId = sessionId.substring(0, Math.min(sessionId.length(), 64));
    SdkLogger.logDebug("Starting session with id : " + sessionId);
    tripState.setSessionId(sessionId);
    return GallevoOperationResult.createSuccess();
  }


  /**
   * Stops tracking an existing ongoing drive.
   *
   * @param drivingSessionId String identifier for the drive. This has to be matched
   *                         with tracking identifier supplied at startDrive call.
   */
  public static synchronized void
  stopDrive(final String drivingSessionId,
            GallevoOperationCallback stopDriveCallback) {
    SdkController.stopDrive(drivingSessionId, stopDriveCallback);
  }

  /**
   * Stop current session.
   */
  public static synchronized GallevoOperationResult
  stopSession() {
    SdkController controller = SdkController.getInstance();

    if (null == controller) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP, "Cannot call stopSession before setup.");
      GallevoUtils.logIfFailed(result);
      return result;
    }
    SdkPreferences tripState = controller.tripState;

    if (!controller.isSetup() || null == tripState) {
      GallevoOperationResult result = GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP, "Cannot call stopSession before setup.");
      GallevoUtils.logIfFailed(result);
      return result;
    }

    SdkLogger.logDebug("Stopping session");
    // Clearing the id ends the session. No current session is required, so calling this with none
    // active still succeeds.
    tripState.setSessionId(null);
    return GallevoOperationResult.createSuccess();
  }

  /*
   * Call this method to tear down the SDK.
   */
  public static synchronized void
  teardown(GallevoOperationCallback teardownCallback) {
    SdkController.teardown(teardownCallback);
  }

  /**
   * Trigger a mock accident.
   *
   * @param confidence The confidence value for the accident being
   *   triggered.
   */
  public static synchronized void
  triggerMockAccident(Context context,
                      GallevoAccidentConfidence confidence,
                      GallevoOperationCallback triggerCallback) {
    SdkController.triggerMockAccident(confidence, triggerCallback);
  }

  /**
   * Send all the debug data to Gallevo servers. Returns an error result
   * if the SDK is not set up.
   *
   */
  public static synchronized GallevoOperationResult
  uploadAllDebugDataAndLogs() {
    SdkController controller = SdkController.getInstance();
    if (null == controller) {
      // Unlike startSession and stopSession, failures here are returned without logIfFailed.
      return GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP, "Cannot call send debug report before setup.");
    }

    SdkLogger.logDebug("GallevoImpl: sendDebugReport");

    // The timestamp is taken at entry, before the setup check, and is stored only if that check
    // passes.
    long debugTs = SdkClock.getTimestamp();
    SdkPreferences tripState = controller.tripState;
    if (!controller.isSetup() || null == tripState) {
      return GallevoOperationResult.createError(
          GallevoErrorCode.SDK_NOT_SETUP, "Cannot call send debug report before setup.");
    }

    // The debug timestamp is saved before the upload is scheduled on the controller's executor.
    tripState.setDebugTimestamp(debugTs);
    UploadScheduler.schedule(controller.context, controller.executorService);
    return GallevoOperationResult.createSuccess();
  }

  /**
   * Delete the local Gallevo SDK data.
   *
   */
  public static synchronized void
  wipeOut(Context context, GallevoOperationCallback wipeoutCallback) {
      SdkController.wipeOut(context, wipeoutCallback);
  }
}
