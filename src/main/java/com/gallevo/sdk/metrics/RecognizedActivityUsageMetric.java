package com.gallevo.sdk.metrics;

import android.content.Intent;

import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.thrift.SdkMetricType;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts how many recognized activities were recorded within all trips and
 * outside of all trips during the last day.
 */
public final class RecognizedActivityUsageMetric extends MetricHandler {

    private static final List<String> eventNames =
            Collections.singletonList("recognized_activity_usage");

    private DataStore dataStore;

    public RecognizedActivityUsageMetric(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public final List<String> getActions() {
        return eventNames;
    }

    @Override
    public final SdkMetricType getMetricType() {
        return SdkMetricType.RecognizedActivityUsage;
    }

    /**
     * Nothing is recorded per event; activities are counted when the metric is collected.
     */
    @Override
    public final void handleIntent(Intent intent) {}


    /**
     * Here, we collect the # of recognized activity logs for the day in all trips and
     * # of recognized activity logs for the day out of all trips.
     */
    @Override
    public final JSONObject collectMetrics() {
        // The window is the last 24 hours: 86400000 ms = 24 × 60 × 60 × 1000.
        long currentTimestamp = SdkClock.getTimestamp();
        long endTimestamp = currentTimestamp;
        long startTimestamp = currentTimestamp - 86400000L;

        // Fetch total number of recognized activity logs captured in the last day
        int totalNumDataPoints = dataStore.getDataPoints(RecognizedActivity.class,
                startTimestamp, endTimestamp, -1).size();

        // Get all trips found in last day.
        List<Trip> trips = dataStore.getTrips(startTimestamp, endTimestamp, -1);

        // Find the number of points in all trips so we know the number of data points out of trips.
        int numPointsInTrips = 0;
        // Each trip is queried over its own start and end timestamps.
        for (Trip trip : trips) {
            numPointsInTrips += dataStore.getDataPoints(RecognizedActivity.class,
                    trip.timestamp, trip.timestampEnd, -1).size();
        }

        try {
            JSONObject metricToReturn = new JSONObject();
            metricToReturn.put("InTripNumPoints", numPointsInTrips);
            // Out-of-trip points are derived by subtraction. For example, 50 points in the day
            // with 30 inside trips gives 20 outside.
            metricToReturn.put("OutOfTripNumPoints", totalNumDataPoints - numPointsInTrips);
            return metricToReturn;
        } catch (JSONException e) {
            // On a JSON failure the metric is null rather than a partial object.
            SdkLogger.logDebug("Error creating Recognized Activity Usage Metric in finalize");
            return null;
        }

    }
}
