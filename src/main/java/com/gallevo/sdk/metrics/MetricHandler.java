package com.gallevo.sdk.metrics;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.thrift.SdkMetricType;
import com.gallevo.sdk.utilities.FileIoUtils;
import com.gallevo.sdk.utilities.SdkLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

abstract class MetricHandler {
    /**
     * Extracts the contents of the provided file into a {@link JSONObject}.
     * If the file is missing or an error occurs {@code null} is returned.
     * @return {@link JSONObject} containing metrics data
     */
    static protected JSONObject readMetricFile(Context context, String fileName) {
        String jsonString;
        try {
            // A missing file is an expected first-run case, so it returns null without logging;
            // other read errors are logged.
            byte[] bytes = FileIoUtils.readBytes(context, fileName);
            jsonString = new String(bytes, Charset.forName("UTF-8"));
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            SdkLogger.logDebug("Exception occurred when reading the file: " + e.getMessage());
            return null;
        }

        try {
            // Malformed file content gives null instead of an exception, so callers must handle
            // null.
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            SdkLogger.logDebug("Couldn't create JSON object: " + e.getMessage());
            return null;
        }
    }

    /**
     * Called by {@link MetricsReceiver} for every {@link Intent} it receives.
     * The receiver's {@link android.content.IntentFilter} is built from the
     * {@link #getActions()} of all handlers, so each handler checks the action itself.
     * */
    abstract void handleIntent(Intent intent);

    /** List of intent actions added to the receiver's {@link android.content.IntentFilter}. */
    abstract List<String> getActions();

    /** Metric type reported together with the collected metrics. */
    abstract SdkMetricType getMetricType();

    /**
     * Called by {@link MetricsReceiver} once more than a day has passed since the last collection.
     * @return the collected metrics, which are reset afterwards
     */
    abstract JSONObject collectMetrics();
}
