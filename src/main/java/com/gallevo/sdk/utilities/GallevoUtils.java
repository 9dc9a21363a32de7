/*
 * Static helpers, holding no shared state, that sit between the SDK's stored records and its
 * public API. toGallevoEvent maps a stored Event to a public GallevoEvent, asking computeSeverity
 * for the severity and reading speeding figures from the event's JSON data. sha1Token and
 * isValidInputParameter work on key and driver strings. authenticate sends those values to the
 * server, parses the returned config on success and wraps it with the status code in an
 * HttpResponse.
 */
package com.gallevo.sdk.utilities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.Gallevo;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoEvent;
import com.gallevo.sdk.GallevoEventSeverity;
import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.GallevoOperationResult;
import com.gallevo.sdk.data.StoredSdkConfig;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.swig.CEventSeverity;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public final class GallevoUtils {

  /**
   * The result must be non-null; success produces no output, and failure logs its error message at
   * error level.
   */
  public static void logIfFailed(GallevoOperationResult result) {
    if (!result.isSuccess()) {
      SdkLogger.logError(result.getErrorMessage());
    }
  }

  /**
   * Handlers from this bind to the calling thread's looper when it has one; from a plain worker
   * thread without a looper they post to the main thread instead.
   */
  public static Handler createMainHandler() {
    Looper looper = Looper.myLooper();
    if (looper == null) {
      looper = Looper.getMainLooper();
    }
    return new Handler(looper);
  }

  /**
   * Returns null when the stored event type has no public mapping, so callers must check before
   * use; the other fields are copied directly, with locations built from the start and end
   * coordinate pairs.
   */
  static GallevoEvent toGallevoEvent(Event event) {
    GallevoEventType eventType = DataTypeMapper.toGallevoEventType(event.eventType);
    if (eventType == null) {
      return null;
    }

    GallevoEvent gallevoEvent = new GallevoEvent();
    gallevoEvent.eventType = eventType;
    gallevoEvent.startTimestampMillis = event.timestamp;
    gallevoEvent.endTimestampMillis = event.timestampEnd;
    gallevoEvent.startLocation = new LocationPoint(event.latitudeStart, event.longitudeStart);
    gallevoEvent.endLocation = new LocationPoint(event.latitudeEnd, event.longitudeEnd);
    gallevoEvent.severity = computeSeverity(event);
    // Only speeding events carry speedingInfo. If event.data is not valid JSON, speedingInfo stays
    // unset; if a later read fails, fields set before it keep their values.
    if (gallevoEvent.eventType == GallevoEventType.SPEEDING) {
      try {
        final JSONObject eventData = new JSONObject(event.data);

        // Speeds are converted from mph to mps; -1.0 marks a missing value.
        gallevoEvent.speedingInfo = gallevoEvent.new SpeedingInfo();
        // Example: speed_limit_mph 60 becomes 60 * 0.44694... ≈ 26.82, while a missing key gives
        // -1.0 instead.
        gallevoEvent.speedingInfo.speedLimit = (eventData.has("speed_limit_mph"))
                ? eventData.getDouble("speed_limit_mph")
                  * 0.4469444444444444 : -1.0;
        gallevoEvent.speedingInfo.maxSpeed = (eventData.has("max_user_speed_mph"))
                ? eventData.getDouble("max_user_speed_mph")
                  * 0.4469444444444444 : -1.0;
        gallevoEvent.speedingInfo.avgSpeed = (eventData.has("user_speed_mph"))
                ? eventData.getDouble("user_speed_mph")
                  * 0.4469444444444444 : -1.0;
      } catch (JSONException e) {
        SdkLogger.logDebug("Error parsing speeding event" + ".data %s", e.toString());
      }
    }

    return gallevoEvent;
  }

  private static GallevoEventSeverity computeSeverity(Event event) {
    GallevoEventSeverity severity = GallevoEventSeverity.NOT_AVAILABLE;
    CEventSeverity cEventSeverity;

    switch (event.eventType) {
      case HardBrake:
        final double SEVERITY_THRESHOLD_MPS2 = 4.4;
        try {
          JSONObject eventData = new JSONObject(event.data);
          if (eventData.has("magnitude_mps2")) {
            // The sign of the magnitude is ignored: -5.0 gives 5.0 > 4.4 and HIGH, while exactly
            // 4.4 gives LOW. A missing key or unparsable data leaves NOT_AVAILABLE.
            if (Math.abs(eventData.getDouble("magnitude_mps2")) > SEVERITY_THRESHOLD_MPS2) {
              severity = GallevoEventSeverity.HIGH;
            } else {
              severity = GallevoEventSeverity.LOW;
            }
          }
        } catch (JSONException e) {
          SdkLogger.logDebug("Error parsing event.data %s", e.toString());
        }
        break;
      case AggressiveAcceleration:
        // event.severity is an int code that swigToEnum turns into the native enum before it is
        // mapped one to one.
        cEventSeverity = CEventSeverity.swigToEnum(event.severity);
        switch (cEventSeverity) {
          case NOT_AVAILABLE:
            severity = GallevoEventSeverity.NOT_AVAILABLE;
            break;
          case LOW:
            severity = GallevoEventSeverity.LOW;
            break;
          case HIGH:
            severity = GallevoEventSeverity.HIGH;
            break;
          default:
            new IllegalStateException("Unknown severity: " + cEventSeverity.name());
            break;
        }
        break;
      default:
        break;

    }

    return severity;
  }

  /**
   * Validates an input field. It is invalid if it is null, an empty string or contains invalid
   * characters.
   *
   * @param driverIdOrKey value to check
   * @return if {@code driverIdOrKey} is valid.
   */
  public static boolean isValidInputParameter(String driverIdOrKey) {
    // If driverIdOrKey is empty or null.
    if (driverIdOrKey == null || "".equals(driverIdOrKey)) {
      return false;
    }
    // Checks if driverIdOrKey contains any question mark, space, backslash, &, slash, semicolon
    // or # symbol.
    return !driverIdOrKey.matches(".*[? \\\\&/;#]+.*");
  }

  /**
   * This computes the signature of the concatenated string of given string parameters using "SHA1"
   * digest and returns first 9 bytes of it encoded in URL safe Base64.
   */
  public static String sha1Token(String key2, String apikey, String driverId, String installId) {
    // Stays null if the SHA1 algorithm is unavailable, so callers can get null back.
    String token = null;
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
      // The digest input order is apikey, driverId, installId, key2, unlike the parameter order;
      // changing it changes every token. getBytes uses the platform default charset.
      messageDigest.update(apikey.getBytes());
      messageDigest.update(driverId.getBytes());
      messageDigest.update(installId.getBytes());
      messageDigest.update(key2.getBytes());

      // SHA-1 yields 20 bytes; only the first 9 are encoded, giving 12 URL-safe Base64 characters
      // with no line breaks.
      byte[] mdbytes = messageDigest.digest();
      token = Base64.encodeToString(mdbytes, 0 /*offset*/, 9, Base64.NO_WRAP
          | Base64.URL_SAFE);
      token = token.replaceAll("=", "-");
    } catch (NoSuchAlgorithmException e) {
      SdkLogger.logDebug(Gallevo.class.getName() + ":Invalid algorithm for computing digest", e);
    }
    return token;
  }

  /**
   * Authenticates the user and returns the DataStore parsed from the authentication endpoint's
   * response, together with the status code.
   */
  public static HttpResponse authenticate(Context context, GallevoConfiguration config,
                                          String installId) {
    // The server comes from the manifest meta-data com.gallevo.sdk.server_url.
    String url = String.format(AndroidUtils.getMetaDataString(context, "com.gallevo.sdk.server_url",
        "https://api.sdk-service.example") + "/sdk/v6/authenticate_sdk?apikey=%s&user_id=%s&installation_id"
            + "=%s&service_level=%s", config.getSdkKey(), config.getDriverId(), installId,
        config.getDriverAttributes().getServiceLevel().toString());
    // The query carries the api key, so only the endpoint is logged.
    SdkLogger.logDebug("Network call to url %s", url.substring(0, url.indexOf('?')));
    ResponseData authResponse = HttpRequests.httpGet("auth", context, url);
    // The AuthResult only stages the two values; both are copied into the HttpResponse at the end.
    AuthResults.AuthResult authResult = new AuthResults.AuthResult();
    authResult.statusCode = authResponse.statusCode;
    // The config is parsed only from a 200 response with a body; any other outcome leaves
    // dataStore null.
    if (authResult.statusCode == HttpURLConnection.HTTP_OK && authResponse.payload != null) {
      authResult.dataStore = StoredSdkConfig.fromBytes(authResponse.payload);
    }
    if (authResult.dataStore == null) {
      // Statuses 401 and 403 skip the error log; any other result without a config, including a
      // 200 that produced none, logs one.
      if (HttpURLConnection.HTTP_UNAUTHORIZED != authResult.statusCode
          && HttpURLConnection.HTTP_FORBIDDEN != authResult.statusCode) {
        SdkLogger.logError("Failed to verify examplesdk api key.");
      }
    }
    HttpResponse result = new HttpResponse(authResult.dataStore, authResult.statusCode);
    result.isAuthenticated = true;
    return result;
  }
}
