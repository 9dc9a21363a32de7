package com.gallevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.utilities.DriveBroadcasts;
import com.gallevo.sdk.utilities.SdkLogger;

/**
 * GallevoBroadcastReceiver receives broadcasts from the Gallevo SDK and forwards them
 * to the matching callbacks.
 *
 * A client extends this class and passes the implementation to Gallevo.setup().
 * Callbacks are invoked for the following events:
 *
 *  1. Start of a drive.
 *  2. End of a drive.
 *  3. Analysis of a finished drive.
 *  4. Resumption of a drive.
 *  5. Accident.
 *  6. Change of location permission.
 *  7. Change of location settings.
 */
public abstract class GallevoBroadcastReceiver extends BroadcastReceiver {

  /**
   * Get notification under circumstances described {@link GallevoBroadcastReceiver}
   *
   * @param context Context of the application
   * @param intent Intent broadcast by the SDK
   */
  @Override
  public final void onReceive(Context context, Intent intent) {
    // onReceive is final, so subclasses only see the typed callbacks below. A null intent is
    // ignored.
    if (null == intent) {
      return;
    }

    /**
     * Parse intent from SDK and forward information to the clients in the form
     * of callbacks.
     */
    if (DriveBroadcasts.isDriveStartIntent(intent)) {
      // No callback is made when the "data" extra is missing or is not a DriveStartInfo.
      DriveStartInfo startInfo = null;
      if (DriveBroadcasts.isDriveStartIntent(intent)) {
        startInfo = (DriveStartInfo) intent.getParcelableExtra("data");
      }
      if (null != startInfo) {
        SdkLogger.logDebug("Invoking onDriveStart");
        onDriveStart(context, startInfo);
      }
      // Start, end and analyzed intents return here and are never tested against the accident or
      // location checks.
      return;
    } else if (DriveBroadcasts.isDriveEndIntent(intent)) {
      EstimatedDriveInfo driveEndInfo = new EstimatedDriveInfo();
      // The fill methods return false when the intent lacks usable data; no callback is made then.
      if (DriveBroadcasts.populateDriveInfo(intent, driveEndInfo)) {
        SdkLogger.logDebug("Invoking onDriveEnd for driveId: " + driveEndInfo.driveId);
        // The score is marked invalid in the onDriveEnd callback.
        driveEndInfo.score.gallevoScore = -1;
        onDriveEnd(context, driveEndInfo);
      }
      return;
    } else if (DriveBroadcasts.isDriveAnalyzedIntent(intent)) {
      AnalyzedDriveInfo driveInfo = new AnalyzedDriveInfo();
      if (DriveBroadcasts.populateDriveInfo(intent, driveInfo)) {
        SdkLogger.logDebug("Invoking onDriveAnalyzed for driveId: " + driveInfo.driveId);
        onDriveAnalyzed(context, driveInfo);
      }
      return;
    } else if (DriveBroadcasts.isDriveResumeIntent(intent)) {
      // This branch has no return, so after it control falls through to the accident and location
      // checks below.
      DriveResumeInfo resumeInfo = null;
      if (DriveBroadcasts.isDriveResumeIntent(intent)) {
        resumeInfo = (DriveResumeInfo) intent.getParcelableExtra("data");
      }
      if (null != resumeInfo) {
        SdkLogger.logDebug("Invoking onDriveResume");
        onDriveResume(context, resumeInfo);
      }
    }

    if (DriveBroadcasts.isAccidentIntent(intent)) {
      AccidentInfo info = null;
      if (DriveBroadcasts.isAccidentIntent(intent)) {
        info = (AccidentInfo) intent.getParcelableExtra("data");
      }
      if (null != info) {
        SdkLogger.logDebug("Invoking onAccident");
        onAccident(context, info);
      }
    } else if (DriveBroadcasts.isLocationPermissionChangeIntent(intent)) {
      // The boxed Boolean stays null when the extra is absent, so the default false from
      // getBooleanExtra is never passed on as an answer.
      Boolean permissionGranted = null;
      if (DriveBroadcasts.isLocationPermissionChangeIntent(intent) && intent.hasExtra("data")) {
        permissionGranted = intent.getBooleanExtra("data", false);
      }
      if (null != permissionGranted) {
        SdkLogger.logDebug("Invoking onLocationPermissionsChange(%s)",
            permissionGranted.toString());
        onLocationPermissionsChange(context, permissionGranted);
      }
    } else if (DriveBroadcasts.isLocationSettingChangeIntent(intent)) {
      GallevoLocationSettingsResult settingsError = null;
      // The hasExtra guard means a missing extra produces no callback instead of a null result.
      if (DriveBroadcasts.isLocationSettingChangeIntent(intent) && intent.hasExtra("data")) {
        settingsError = (GallevoLocationSettingsResult) intent.getParcelableExtra("data");
      }
      if (null != settingsError) {
        SdkLogger.logDebug("Invoking onLocationSettingsChange(%s)", settingsError.isSuccess());
        onLocationSettingsChange(context, settingsError);
      }
    }
  }

  public abstract void onAccident(Context context, AccidentInfo accidentInfo);

  public abstract void onDriveAnalyzed(Context context,
                                       AnalyzedDriveInfo analyzedDriveInfo);

  public abstract void onDriveEnd(Context context,
                                  EstimatedDriveInfo endDriveInfo);

  public abstract void onDriveResume(Context context,
                                     DriveResumeInfo resumeInfo);

  public abstract void onDriveStart(Context context,
                                    DriveStartInfo startDriveInfo);

  public abstract void onLocationPermissionsChange(Context context,
                                                   boolean locationPermissionGranted);

  public abstract void onLocationSettingsChange(Context context,
    GallevoLocationSettingsResult settingsError);
}
