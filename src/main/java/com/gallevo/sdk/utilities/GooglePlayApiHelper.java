/*
 * Wraps two Google Play services calls. One attaches a callback that logs any failed Status. The
 * other runs a blocking check of whether the device's location settings allow high-accuracy fixes:
 * it connects a GoogleApiClient with LocationServices, then asks the settings API. Each failure is
 * reported as an Error entry in a GallevoLocationSettingsResult instead of being thrown.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.gallevo.sdk.GallevoLocationSettingsResult;

import java.util.concurrent.TimeUnit;

public class GooglePlayApiHelper {

  /**
   * Returns at once, and the log line is written later, when the pending result arrives. It is
   * written only for a non-success status and names the given method and the status code's string.
   */
  public static void logFailureOnResult(PendingResult<Status> status, final String methodName) {
    status.setResultCallback(new ResultCallback<Status>() {

      @Override
      public void onResult(Status status) {
        if (!status.isSuccess()) {
          String msg = "Failed: " + methodName + " -> "
              + CommonStatusCodes.getStatusCodeString(status.getStatusCode());
          SdkLogger.logDebug(msg);
          Exception e = new IllegalStateException(msg);
        }
      }
    });
  }

  /**
   * Blocks for up to five seconds to connect and up to five more for the settings answer. A
   * returned result with no errors means both steps succeeded.
   */
  public static GallevoLocationSettingsResult checkHighAccuracyEnabledSync(Context context) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
      Exception e = new IllegalStateException("GooglePlayApiHelper#checkIsHighAccuracyLocationEnabledSync called on main thread");
    }

    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
    builder.addApi(LocationServices.API);
    GoogleApiClient googleApiClient = builder.build();
    ConnectionResult connectResult = googleApiClient.blockingConnect(5, TimeUnit.SECONDS);
    GallevoLocationSettingsResult locationSettingsResult = new GallevoLocationSettingsResult();
    // Either failure ends the check here with only the connection error recorded, so the settings
    // request is never sent.
    if (!connectResult.isSuccess() || !googleApiClient.isConnected()) {
      SdkLogger.logDebug(GooglePlayApiHelper.class + ":Play services connection failed - "
            + connectResult.getErrorMessage());
      locationSettingsResult.errors.add(GallevoLocationSettingsResult.Error.GOOGLE_PLAY_SERVICES_CONNECTION_ERROR);
      return locationSettingsResult;
    }

    LocationRequest locationRequest = new LocationRequest();
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder();
    locationSettingsRequestBuilder.addLocationRequest(locationRequest);
    LocationSettingsResult settingsResult = LocationServices.SettingsApi
          .checkLocationSettings(googleApiClient, locationSettingsRequestBuilder.build())
          .await(5, TimeUnit.SECONDS);
    Status gmsStatusResult = settingsResult.getStatus();
    if (!gmsStatusResult.isSuccess()) {
      locationSettingsResult.errors
          .add(GallevoLocationSettingsResult.Error.GOOGLE_PLAY_SERVICES_ERROR_RESULT);
      // The Play services result is attached only on this failure path and stays unset when the
      // settings are satisfied.
      locationSettingsResult.locationSettingsResultFromGooglePlayService = settingsResult;
    }
    return locationSettingsResult;
  }
}
