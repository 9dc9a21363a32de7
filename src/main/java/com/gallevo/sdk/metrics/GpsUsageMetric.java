/*
 * Tallies GPS usage events per event state and per detail string, keeping a running count and
 * integer averages of each event's timestamp and point count, plus a grand sum of timestamps.
 * Broadcast intents with the "gps_usage_event" action reach handleIntent, which updates the nested
 * maps and then rewrites the whole structure to a private app file, so memory and file stay in
 * step after every event. The constructor rebuilds the maps from that file, or writes an empty one
 * when it is absent. collectMetrics returns the last written file contents and then clears both
 * memory and file.
 */
package com.gallevo.sdk.metrics;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.metrics.events.GpsUsageEvent;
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

/**
 * Collects metrics on the usage of GPS.
 * Uses hash maps to tally events for each event state and detail.
 * {
 *  state :
 *      {
 *       detail :
 *          { GpsUsageStats },
 *        ...,
 *       total :
 *          { GpsUsageStats }
 *      }
 *      ...,
 *      totalDuration : ...,
 * }
 */
public final class GpsUsageMetric extends MetricHandler {

    // Stores Metric Data. see class description for more details about type.
    private Map<String, Map<String, GpsUsageStats>> statsByType;

    /**
     * Sum of every handled event's timestamp field; it is stored beside the state keys under
     * "totalDuration" and read back by that name in the constructor.
     */
    private long totalDuration = 0;


    private static final List<String> eventNames =
        Collections.singletonList("gps_usage_event");

    private Context context;

    public GpsUsageMetric(Context ctx) {
        context = ctx;
        statsByType= new HashMap<>();

        File metricFile = context.getFileStreamPath("gallevo_gpsUsageMetricFile");
        if (metricFile == null || !metricFile.exists()) {
            // With no file yet, resetting writes an empty structure holding only totalDuration 0,
            // so later reads find a file.
            resetMetrics();
        } else {
            JSONObject persistedMetric = readPersistedMetric();
            // A null read leaves the maps empty and totalDuration at 0 without rewriting the file.
            if (persistedMetric != null) {
                try {
                    Iterator<String> keys = persistedMetric.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // "totalDuration" is the only top-level key that is not a state; every
                        // other key must hold an object of detail objects, otherwise getJSONObject
                        // throws.
                        if (key.equals("totalDuration")) {
                            totalDuration = persistedMetric.getLong("totalDuration");
                        } else {
                            Map<String, GpsUsageStats> statsBySubType = new HashMap<>();
                            JSONObject gpsUsageJson = persistedMetric.getJSONObject(key);
                            Iterator<String> subtypeKeys = gpsUsageJson.keys();
                            while (subtypeKeys.hasNext()) {
                                String subkey = subtypeKeys.next();
                                statsBySubType.put(subkey,
                                        new GpsUsageStats(gpsUsageJson.getJSONObject(subkey)));
                            }
                            statsByType.put(key, statsBySubType);
                        }
                    }
                } catch (JSONException e) {
                    // Keys parsed before the exception stay loaded and the rest are dropped until
                    // the next persist overwrites the file with what is in memory.
                    SdkLogger.logDebug("Error occurred extracting " +
                            "gps usage metric field from JSON: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Running tally for one detail, or for a state's "total" entry; all three fields are written
     * and read back under the same JSON names.
     */
    private static final class GpsUsageStats {
        int count = 0;
        long averageDuration = 0;
        int averageNumPoints = 0;

        public GpsUsageStats() { }

        public void addEvent(GpsUsageEvent e) {
            count++;

            // Incremental mean in integer arithmetic, so each step truncates: timestamps 100 then
            // 51 give 100, then (100*1 + 51) / 2 = 75 rather than 75.5. The point average on the
            // next line uses the same formula.
            averageDuration = (averageDuration * (count - 1) + e.timestamp) / (count);
            averageNumPoints = (averageNumPoints * (count - 1) + e.count) / (count);
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("count", count);
                json.put("averageDuration", averageDuration);
                json.put("averageNumPoints", averageNumPoints);

                return json;
            } catch (JSONException e) {
                SdkLogger.logDebug("Exception occurred when trying to convert gpsUsage " +
                        "metrics to JSON: " + e.getMessage());
            }
            // Returning null makes persistMetrics abandon the whole write.
            return null;
        }

        /**
         * The first missing or malformed field stops reading; it and the fields after it keep
         * their zero defaults.
         */
        public GpsUsageStats(JSONObject jsonStats) {
            try {
                count = jsonStats.getInt("count");
                averageDuration = jsonStats.getLong("averageDuration");
                averageNumPoints = jsonStats.getInt("averageNumPoints");
            } catch (JSONException e) {
                SdkLogger.logDebug(("Couldn't extract field from JSON object " +
                        "when creating metric: " + e.getMessage()));
            }
        }

    }

    /**
     * Builds the nested JSON from both map levels plus totalDuration and overwrites the metric
     * file with it.
     */
    private void persistMetrics() {
        JSONObject jData = new JSONObject();

        for (String type : statsByType.keySet()) {
            Map<String, GpsUsageStats> typeSubMap = statsByType.get(type);
            JSONObject subJData = new JSONObject();
            for (String subType : typeSubMap.keySet()) {
                JSONObject statsJson = typeSubMap.get(subType).toJson();
                if (statsJson != null) {
                    try {
                        subJData.put(subType, statsJson);
                    } catch (JSONException e) {
                        SdkLogger.logDebug("Couldn't store metrics for: " +
                                subType + ": " + e.getMessage());
                    }
                } else {
                    // One unconvertible stats object ends the method before anything is written,
                    // so the file keeps its previous contents.
                    return;
                }
            }

            try {
                jData.put(type, subJData);
            } catch (JSONException e) {
                SdkLogger.logDebug("Couldn't store metrics for: " +
                        type + ": " + e.getMessage());
            }
        }

        try {
            jData.put("totalDuration", totalDuration);
            // The file is written only after totalDuration is added; a JSONException on that put
            // skips the write as well.
            FileIoUtils.writeBytes(context, "gallevo_gpsUsageMetricFile", jData.toString().getBytes());
        } catch (FileNotFoundException e) {
            SdkLogger.logDebug("Error opening gps usage metric file: " +
                    e.getMessage());
        } catch (IOException e) {
            SdkLogger.logDebug("Unable to close gps usage metric output stream: " +
                    e.getMessage());
        } catch (JSONException e) {
            SdkLogger.logDebug("Couldn't store metrics for: totalDuration: " +
                    e.getMessage());
        }
    }

    /**
     * Memory is cleared before persisting, so the file ends up holding no state keys and
     * totalDuration 0.
     */
    private void resetMetrics() {
        statsByType = new HashMap<>();
        totalDuration = 0;
        persistMetrics();
    }

    private JSONObject readPersistedMetric() {
        return readMetricFile(context, "gallevo_gpsUsageMetricFile");
    }

    @Override
    public final void handleIntent(Intent intent) {
        // equals is called on the intent's action, so intents reaching here must carry one; other
        // actions are ignored.
        if (intent.getAction().equals("gps_usage_event")) {
            GpsUsageEvent event = intent.getParcelableExtra("gps_usage_event");
            // A state seen for the first time gets both its detail entry and the "total" entry, so
            // the get calls below find both; for a known state only a missing detail is added.
            if (!statsByType.containsKey(event.state.name())) {
                Map<String, GpsUsageStats> newStatsByType  = new HashMap<>();
                newStatsByType.put(event.detail, new GpsUsageStats());
                // running total across all details of this state
                newStatsByType.put("total",
                        new GpsUsageStats());
                statsByType.put(event.state.name(), newStatsByType);
            } else {
                Map<String, GpsUsageStats> existingStatsByType = statsByType.get(event.state.name());
                if (!existingStatsByType.containsKey(event.detail)) {
                    existingStatsByType.put(event.detail, new GpsUsageStats());
                }
            }

            Map<String, GpsUsageStats> currentStats = statsByType.get(event.state.name());
            // Each event counts twice, once under its detail and once under the state's "total",
            // so total.count is the sum of the detail counts for events handled since the last
            // reset.
            currentStats.get(event.detail).addEvent(event);
            currentStats.get("total").addEvent(event);
            totalDuration += event.timestamp;
            // Persisting after every event keeps the file current, which collectMetrics relies on
            // because it reads the file rather than the maps.
            persistMetrics();
        }
    }

    @Override
    public final List<String> getActions() {
        return GpsUsageMetric.eventNames;
    }

    @Override
    public final SdkMetricType getMetricType() {
        return SdkMetricType.GpsUsage;
    }

    @Override
    public final JSONObject collectMetrics() {
        // Returns null if the file cannot be read, yet the reset below still runs and discards the
        // current counts.
        JSONObject persistedMetrics = readPersistedMetric();

        // Reset all fields to default values
        resetMetrics();
        return persistedMetrics;
    }
}
