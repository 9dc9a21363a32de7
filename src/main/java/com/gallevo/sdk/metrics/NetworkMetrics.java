/*
 * Aggregates "network_event" broadcasts, each carrying a NetworkEvent parcelable, into a nested
 * JSON tree that is saved to a private file after every update. The top level holds one entry per
 * network name plus an aggregate "total". Each entry holds "wifi", "data" and "total" buckets, and
 * each bucket holds "success", "failure" and "total" stats objects. handleIntent creates missing
 * top-level entries, and recordEvent updates one connection bucket and the entry's total bucket
 * through NetworkStats copies that are written back. collectMetrics returns what was last saved to
 * the file and then replaces the state with an empty saved object.
 */
package com.gallevo.sdk.metrics;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.metrics.events.NetworkEvent;
import com.gallevo.sdk.thrift.SdkMetricType;
import com.gallevo.sdk.utilities.FileIoUtils;
import com.gallevo.sdk.utilities.SdkLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class NetworkMetrics extends MetricHandler {

    private static final List<String> networkActions =
            Collections.singletonList("network_event");

    private Context context;
    /**
     * This can be null when the file exists but cannot be read or parsed; handleIntent recreates
     * it in that case.
     */
    private JSONObject metricsJson;

    NetworkMetrics(final Context context) {
        this.context = context;
        File filePath = context.getFileStreamPath("gallevo_network_metric_file");

        // If the file doesn't exist, create an empty object.
        if (!filePath.exists()) {
            // Saving the empty state here makes the file exist for later reads.
            reset();
        } else {
            metricsJson = readMetricFile(this.context, "gallevo_network_metric_file");
        }
    }

    private static final String KEY_NUM_CALLS = "numCalls";
    private static final String KEY_AVERAGE_LATENCY = "averageLatency";
    private static final String KEY_NUM_BYTES = "numBytes";
    private static final String KEY_DATA = "data";
    private static final String KEY_WIFI = "wifi";
    private static final String KEY_TOTAL = "total";

    private void saveToFile() {
        try {
            byte[] metricJsonBytes = metricsJson.toString().getBytes();
            FileIoUtils.writeBytes(context, "gallevo_network_metric_file", metricJsonBytes);
        } catch (FileNotFoundException e) {
            SdkLogger.logDebug("Error opening network metric file: " + e.getMessage());
        } catch (IOException e) {
            SdkLogger.logDebug("Unable to close network metric output stream: " + e.getMessage());
        }
    }

    /**
     * A mutable copy of one success, failure or total leaf: it is read from JSON, changed by
     * accumulate and then serialised by toJson to replace the old leaf object.
     */
    private static final class NetworkStats {
        int numCalls;
        long averageLatency;
        int numBytes;

        NetworkStats() { }

        final JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(KEY_NUM_CALLS, numCalls);
                json.put(KEY_AVERAGE_LATENCY, averageLatency);
                json.put(KEY_NUM_BYTES, numBytes);
                return json;
            } catch (JSONException e) {
                SdkLogger.logDebug("Error occurred when creating network metric JSON: " + e.getMessage());
                return null;
            }
        }

        /**
         * A missing or non-numeric field stops reading at that point, leaving it and any later
         * fields at zero.
         */
        NetworkStats(JSONObject json) {
            try {
                numCalls = json.getInt(KEY_NUM_CALLS);
                averageLatency = json.getInt(KEY_AVERAGE_LATENCY);
                numBytes = json.getInt(KEY_NUM_BYTES);
            } catch (JSONException e) {
                SdkLogger.logDebug("Couldn't extract field from JSON object when creating metric: " + e.getMessage());
            }
        }
    }

    private void reset() {
        metricsJson = new JSONObject();
        saveToFile();
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (!intent.getAction().equals("network_event")) {
            return;
        }

        NetworkEvent event = intent.getParcelableExtra("network_event");
        try {
            if (metricsJson == null) {
                SdkLogger.logDebug("Network metrics Json is NULL. Initializing.");
                metricsJson = new JSONObject();
            }
            if (!metricsJson.has(event.networkName)) {
                metricsJson.put(event.networkName, new JSONObject());
            }
            if (!metricsJson.has(KEY_TOTAL)) {
                metricsJson.put(KEY_TOTAL, new JSONObject());
            }

            // Each event is recorded twice at the top level, under its own network name and under
            // "total", so "total" sums all networks.
            recordEvent(event, event.networkName);
            recordEvent(event, KEY_TOTAL);

            saveToFile();
        } catch (JSONException e) {
            SdkLogger.logDebug("Unable to update network metrics Json object: " + e.getMessage());
        }
    }

    @Override
    public final List<String> getActions() {
        return networkActions;
    }

    @Override
    public final SdkMetricType getMetricType() {
        return SdkMetricType.NetworkUsage;
    }

    @Override
    public final JSONObject collectMetrics() {
        // This reads the file rather than metricsJson and returns null if the file is missing or
        // unparsable, in which case MetricsReceiver logs nothing for this type.
        JSONObject collectedMetrics = readMetricFile(context, "gallevo_network_metric_file");
        reset();
        return collectedMetrics;
    }

    private void recordEvent(NetworkEvent event, String networkName) throws JSONException {
        JSONObject networkMetrics = metricsJson.getJSONObject(networkName);
        if (!networkMetrics.has(KEY_WIFI)) {
            networkMetrics.put(KEY_WIFI, new JSONObject());
        }
        if (!networkMetrics.has(KEY_DATA)) {
            networkMetrics.put(KEY_DATA, new JSONObject());
        }
        if (!networkMetrics.has(KEY_TOTAL)) {
            networkMetrics.put(KEY_TOTAL, new JSONObject());
        }

        JSONObject dataWifi = networkMetrics.getJSONObject(KEY_WIFI);
        // The event's metered flag chooses which of the two connection buckets is updated.
        if (!event.metered) {
            dataWifi = networkMetrics.getJSONObject(KEY_DATA);
        }
        
        // The leaves must exist before the getJSONObject calls below, which would otherwise throw
        // on a bucket's first event.
        ensureCounters(dataWifi);

        String successOrFailure = event.connected ? "success" : "failure";
        NetworkStats subDict = new NetworkStats(dataWifi.getJSONObject(successOrFailure));
        accumulate(event, subDict);
        dataWifi.put(successOrFailure, subDict.toJson());

        // The bucket's own total counts both successes and failures.
        subDict = new NetworkStats(dataWifi.getJSONObject(KEY_TOTAL));
        accumulate(event, subDict);
        dataWifi.put(KEY_TOTAL, subDict.toJson());

        // The same event is then applied to the entry's "total" bucket, so that bucket sums both
        // connection buckets.
        dataWifi = networkMetrics.getJSONObject(KEY_TOTAL);

        ensureCounters(dataWifi);

        successOrFailure = event.connected ? "success" : "failure";
        subDict = new NetworkStats(dataWifi.getJSONObject(successOrFailure));
        accumulate(event, subDict);
        dataWifi.put(successOrFailure, subDict.toJson());

        subDict = new NetworkStats(dataWifi.getJSONObject(KEY_TOTAL));
        accumulate(event, subDict);
        dataWifi.put(KEY_TOTAL, subDict.toJson());
    }

    private static void ensureCounters(JSONObject json) throws JSONException {
        if (!json.has("success")) {
            json.put("success", new NetworkStats().toJson());
        }
        if (!json.has("failure")) {
            json.put("failure", new NetworkStats().toJson());
        }
        if (!json.has(KEY_TOTAL)) {
            json.put(KEY_TOTAL, new NetworkStats().toJson());
        }
    }

    /**
     * Keeps a running mean of the value added per event: with numCalls going from 1 to 2, an
     * average of 40 and a new value of 70, the result is (40 * 1 + 70) / 2 = 55, truncated by long
     * division.
     */
    private static void accumulate(NetworkEvent networkEvent, NetworkStats networkStats) {
        ++networkStats.numCalls;
        networkStats.averageLatency =
                (networkStats.averageLatency * (networkStats.numCalls - 1) + networkEvent.endTime) /
                        networkStats.numCalls;
        networkStats.numBytes += networkEvent.startTime;
    }
}
