/*
 * Writes one analytics debug point for a trip, holding the driver-passenger detector's id and
 * debug data. The point is tagged with the trip timestamp, driver id, application id parsed from
 * the SDK key and a fixed build string. Nothing is logged when the detector manager or its
 * detector is missing, or when the detector returns a null id or null debug data.
 */
package com.gallevo.sdk.receivers;

import com.gallevo.sdk.data.ConfigParser;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.detection2.TripDetectorManager;
import com.gallevo.sdk.store.AnalyticsLogger;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.swig.CDriverPassengerDetector;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TripDataLogger {

    private final AnalyticsLogger analytics;
    private final SdkPreferences dataStore;

    TripDataLogger(AnalyticsLogger analytics, SdkPreferences dataStore) {
        this.analytics = analytics;
        this.dataStore = dataStore;
    }

    final void logTripData(final Trip trip, TripDetectorManager detectorManager) {
        if (detectorManager == null) {
            return;
        }

        Map<String, String> detectorMap = Collections.emptyMap();
        CDriverPassengerDetector detector = detectorManager.driverPassengerDetector;
        if (detector != null) {
           String detectorName = detector.getDetectorId();
           String detectorDebugData = detectorManager.driverPassengerDetector.getDebugData();
           if (detectorName != null && detectorDebugData != null) {
               detectorMap = Collections.singletonMap(detectorName, detectorDebugData);
           }
        }

        // The map stays empty unless both the id and the debug data are non-null, so a null in
        // either one skips logging.
        if (detectorMap.isEmpty()) {
            return;
        }

        // A JSONException from any put abandons the whole point, so nothing partial is inserted.
        try {
            JSONObject metadata = new JSONObject();
            metadata.put("timestamp", trip.getTimestamp());

            // The debug payload is a one-key object that maps the detector id to its debug string.
            JSONObject debugData = new JSONObject(detectorMap);
            metadata.put("driverId", dataStore.getDriverId());
            metadata.put("applicationId", ConfigParser.parse(
                    dataStore.getSdkConfig().sdkKey).applicationId);
            metadata.put("buildNumber", "android-5.0.1");

            AnalyticsLogger.DebugPoint p = new AnalyticsLogger.DebugPoint(
                    "TripInternalData", metadata, debugData);
            analytics.insert(p);
        } catch (JSONException e) {
            // ignore
        }
    }
}
