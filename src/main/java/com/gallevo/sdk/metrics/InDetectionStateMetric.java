/*
 * Tallies in-detection events per trip start reason and under a shared "total" key, splitting each
 * reason's counts into trip starts and false detections with integer averages of each event's
 * timestamp and point count. handleIntent receives "in_detection_event" broadcasts, updates two
 * stats objects per event and rewrites the whole map to a private file, so the file mirrors memory
 * after each event. The constructor reloads the map from that file or creates an empty one.
 * collectMetrics hands back the file contents and then clears memory and file.
 */
package com.gallevo.sdk.metrics;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.detection2.TripState;
import com.gallevo.sdk.metrics.events.InDetectionStateEvent;
import com.gallevo.sdk.thrift.SdkMetricType;
import com.gallevo.sdk.utilities.FileIoUtils;
import com.gallevo.sdk.utilities.SdkLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class InDetectionStateMetric extends MetricHandler {

    // Stats keyed by trip start reason, plus a "total" entry across all reasons.
    private Map<String, InDetectionStats> statsByType;

    private static final List<String> eventNames =
        Collections.singletonList("in_detection_event");

    private Context context;

    public InDetectionStateMetric(Context ctx) {
        context = ctx;
        statsByType = new HashMap<>();

        // This is the same private file that persistMetrics writes and readPersistedMetric reads.
        File metricFile = context.getFileStreamPath("gallevo_inDetectionStateMetricFile");
        if (metricFile == null || !metricFile.exists()) {
            // A missing file is created empty so that collectMetrics later has something to read.
            resetMetrics();
        } else {
            JSONObject persistedMetric = readPersistedMetric();
            if (persistedMetric != null) {
                try {
                    Iterator<String> keys = persistedMetric.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Every top-level key must hold a stats object; a non-object value throws
                        // and ends the loop, leaving the keys read before it loaded.
                        statsByType.put(key,
                                new InDetectionStats(persistedMetric.getJSONObject(key)));
                    }
                } catch (JSONException e) {
                    SdkLogger.logDebug("Error occurred extracting " +
                            "inDetectionState metric field from JSON: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Class to track number of tripStarts and falseInDetection events
     * with their average durations and average number of gps points.
     */
    private static final class InDetectionStats {
        /**
         * addEvent updates the trip-start group only for IN_DRIVE events, the false-detection
         * group for every other state, and the total group for every event, so totalCount equals
         * tripStartCount plus falseInDetectionCount for events added through addEvent.
         */
        int tripStartCount = 0;
        long tripStartAverageDuration = 0;
        int tripStartAverageNumGPSPoints = 0;

        int falseInDetectionCount = 0;
        long falseInDetectionAverageDuration = 0;
        int falseInDetectionAverageNumGPSPoints = 0;

        int totalCount = 0;
        long totalAverageDuration = 0;
        int totalAverageNumGPSPoints = 0;

        public InDetectionStats() { }

        public void addEvent(InDetectionStateEvent event) {
            // Any state other than IN_DRIVE lands in the false-detection group.
            if (event.state == TripState.IN_DRIVE) {
                ++tripStartCount;
                // Incremental mean with truncating integer division: timestamps 30 and 45 give 30,
                // then (30*1 + 45) / 2 = 37.
                tripStartAverageDuration = (tripStartAverageDuration * (tripStartCount - 1) +
                        event.timestamp) / tripStartCount;
                tripStartAverageNumGPSPoints = (tripStartAverageNumGPSPoints * (tripStartCount - 1)
                        + event.count) / tripStartCount;
            } else {
                ++falseInDetectionCount;
                falseInDetectionAverageDuration = (falseInDetectionAverageDuration *
                        (falseInDetectionCount - 1) + event.timestamp) /
                        falseInDetectionCount;
                falseInDetectionAverageNumGPSPoints = (falseInDetectionAverageNumGPSPoints *
                        (falseInDetectionCount - 1) + event.count) / falseInDetectionCount;
            }

            ++totalCount;
            // The total group uses the same update over every event, whatever its state.
            totalAverageDuration = (totalAverageDuration *
                    (totalCount - 1) + event.timestamp) / totalCount;
            totalAverageNumGPSPoints = (totalAverageNumGPSPoints *
                    (totalCount - 1) + event.count) / totalCount;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("tripStartCount", tripStartCount);
                json.put("tripStartAverageDuration", tripStartAverageDuration);
                json.put("tripStartAverageNumGPSPoints", tripStartAverageNumGPSPoints);

                json.put("falseInDetectionCount", falseInDetectionCount);
                json.put("falseInDetectionAverageDuration", falseInDetectionAverageDuration);
                json.put("falseInDetectionAverageNumGPSPoints",
                        falseInDetectionAverageNumGPSPoints);

                json.put("totalCount", totalCount);
                json.put("totalAverageDuration", totalAverageDuration);
                json.put("totalAverageNumGPSPoints", totalAverageNumGPSPoints);

                // terminatedCount is always written as 0 and the JSON constructor does not read
                // it, so it never carries a value between runs.
                json.put("terminatedCount", 0);

                return json;
            } catch (JSONException e) {
                SdkLogger.logDebug("Exception occurred when trying to convert " +
                        "inDetectionState metrics to JSON: " + e.getMessage());
            }
            // A null return makes persistMetrics skip writing the file entirely.
            return null;
        }

        /**
         * Fields are read in declaration order; the first missing or malformed one stops reading,
         * so it and the later fields stay 0.
         */
        public InDetectionStats(JSONObject jsonStats) {
            try {
                tripStartCount = jsonStats.getInt("tripStartCount");
                tripStartAverageDuration = jsonStats.getLong("tripStartAverageDuration");
                tripStartAverageNumGPSPoints = jsonStats.getInt("tripStartAverageNumGPSPoints");

                falseInDetectionCount = jsonStats.getInt("falseInDetectionCount");
                falseInDetectionAverageDuration =
                        jsonStats.getLong("falseInDetectionAverageDuration");
                falseInDetectionAverageNumGPSPoints =
                        jsonStats.getInt("falseInDetectionAverageNumGPSPoints");

                totalCount = jsonStats.getInt("totalCount");
                totalAverageDuration = jsonStats.getLong("totalAverageDuration");
                totalAverageNumGPSPoints = jsonStats.getInt("totalAverageNumGPSPoints");
            } catch (JSONException e) {
                SdkLogger.logDebug(("Couldn't extract field from JSON object " +
                        "when creating metric: " + e.getMessage()));
            }
        }
    }

    /**
     * Writes the stats of every key to the metric file; stops without writing
     * if any stats cannot be converted to JSON.
     */
    private void persistMetrics() {
        // Flattens the map into one JSON object keyed by reason name and "total".
        JSONObject jData = new JSONObject();

        for (String key : statsByType.keySet()) {
            InDetectionStats stats = statsByType.get(key);
            JSONObject statsJson = stats.toJson();

            if (statsJson != null) {
                try {
                    jData.put(key, statsJson);
                } catch (JSONException e) {
                    SdkLogger.logDebug("Couldn't store metrics for: " +
                            key + ": " + e.getMessage());
                }
            } else {
                return;
            }
        }

        try {
            // Nothing is added beside the stats keys, so an empty map is written as an empty
            // object.
            FileIoUtils.writeBytes(context,
                    "gallevo_inDetectionStateMetricFile", jData.toString().getBytes());
        } catch (FileNotFoundException e) {
            SdkLogger.logDebug("Error opening inDetectionState metric file: " +
                    e.getMessage());
        } catch (IOException e) {
            SdkLogger.logDebug("Unable to close inDetectionState metric output stream: " +
                    e.getMessage());
        }
    }

    private void resetMetrics() {
        // Replacing the map and persisting leaves the file as an empty object, matching the
        // cleared memory.
        statsByType = new HashMap<>();
        persistMetrics();
    }

    private JSONObject readPersistedMetric() {
        return readMetricFile(context, "gallevo_inDetectionStateMetricFile");
    }

    @Override
    public final void handleIntent(Intent intent) {
        // Only the "in_detection_event" action is handled; equals is called on the action, so the
        // intent must carry one.
        if (intent.getAction().equals("in_detection_event")) {
            InDetectionStateEvent event = intent.getParcelableExtra(
                    "in_detection_event");
            // Stats for a reason are created on its first event, keyed by the enum constant's
            // name.
            if (!statsByType.containsKey(event.tripStartReason.name())) {
                statsByType.put(event.tripStartReason.name(), new InDetectionStats());
            }

            statsByType.get(event.tripStartReason.name()).addEvent(event);

            // "total" is also created on demand, so it exists only once an event has been handled
            // since the last reset or it was present in the loaded file.
            if (!statsByType.containsKey("total")) {
                statsByType.put("total", new InDetectionStats());
            }

            // Every event is added both under its reason and under "total", so "total" aggregates
            // all reasons.
            statsByType.get("total").addEvent(event);
            // Writing after each event lets collectMetrics read the file instead of the map.
            persistMetrics();
        }
    }

    @Override
    public final List<String> getActions() {
        return InDetectionStateMetric.eventNames;
    }

    @Override
    public final SdkMetricType getMetricType() {
        return SdkMetricType.InDetectionState;
    }

    @Override
    public final JSONObject collectMetrics() {
        // If the read returns null, null is returned while the reset still wipes the current data.
        JSONObject persistedMetrics = readPersistedMetric();

        // Reset all fields to default values
        resetMetrics();
        return persistedMetrics;
    }
}
