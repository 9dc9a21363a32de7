/*
 * Requests posted speed limits for a finished trip from a remote HTTP endpoint. querySpeedLimit
 * builds one JSON body and posts it up to three times. The body holds the trip start, the driver
 * id, the trail itself, and query points that SpeedLimitTrailBuilder builds from the store and the
 * trip's time range.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.data.SpeedLimitQueryPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.utilities.HttpRequests;
import com.gallevo.sdk.utilities.ResponseData;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.SpeedLimitTrailBuilder;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeedLimitFetcher {

    public static byte[] querySpeedLimit(DataStore dataStore, Trip trip, Context context, List<TripTrail> tripTrails) {
        final SdkPreferences sdkPreferences = SdkPreferences.getInstance(context);
        String sdkkey = sdkPreferences.getGallevoConfiguration().getSdkKey();
        // The SDK key from the saved configuration goes into the query string; Locale.US keeps the
        // formatting independent of the device locale.
        String url = String.format(Locale.US,
                "https://api-gateway.example/v2/posted_speed_limit" +
                        "?sdkkey=%s" +
                        "&encoding_format=json", sdkkey);

        try {
            JSONObject modifiedTripObject = new JSONObject();
            modifiedTripObject.put("timestamp", trip.timestamp);
            modifiedTripObject.put("driver_id", sdkPreferences.getDriverId());
            // Add speed limit query points to request speed limits around the trip trail
            List<SpeedLimitQueryPoint> speedLimitQueryPoints = SpeedLimitTrailBuilder.build(dataStore, trip.timestamp, trip.timestampEnd, tripTrails);
            JSONArray speedLimitQueryPointsJson = new JSONArray();
            for (SpeedLimitQueryPoint speedLimitQueryPoint :speedLimitQueryPoints) {
                speedLimitQueryPointsJson.put(speedLimitQueryPoint.toJson());
            }
            modifiedTripObject.put("speed_limit_query_points", speedLimitQueryPointsJson);

            // Add trip trail
            JSONArray tripTrailJson = new JSONArray();
            for (TripTrail trail :tripTrails) {
                tripTrailJson.put(trail.toJson());
            }
            modifiedTripObject.put("trail", tripTrailJson);

            // Status 200 returns the response bytes and 204 returns an empty array, so callers can
            // tell "no data" apart from failure. Any other status retries; after three tries, or
            // on a JSON error while building the body, the result is null.
            for (int i = 0 ; i < 3 ; i++) {
                ResponseData responseData = HttpRequests.httpPost("speedLimit", context, url, modifiedTripObject, "SpeedLimitQuery");
                if (responseData.statusCode == 200 /* Success */) {
                    return responseData.payload;
                } else if (responseData.statusCode == 204 /* No Speed Limit Data*/) {
                    return new byte[0];
                }
            }
        } catch (JSONException e) {
            SdkLogger.logError("getSpeedLimit error:" + e.getMessage());
        }
        return null;
    }
}
