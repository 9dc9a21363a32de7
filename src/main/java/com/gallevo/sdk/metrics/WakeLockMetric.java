/*
 * Keeps a running count, total and integer average of wake lock durations delivered by
 * "wake_lock_event" broadcasts. The three values are persisted to a private JSON file after each
 * event so they survive restarts, and collectMetrics returns the file contents and resets all
 * three to zero.
 */
package com.gallevo.sdk.metrics;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.thrift.SdkMetricType;
import com.gallevo.sdk.utilities.FileIoUtils;
import com.gallevo.sdk.utilities.SdkLogger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class WakeLockMetric extends MetricHandler {

    private int acquisitionCount;
    private long totalDuration;
    private long averageDuration;
    private Context context;
    private static final List<String> eventNames = Collections.singletonList("wake_lock_event");

    WakeLockMetric(Context context) {
        this.context = context;
        // A missing or unreadable file leaves all fields at 0; the file is first written on the
        // next event or collection.
        JSONObject persistedMetric = readMetricFile(context, "gallevo_cpu_metrics");

        if (persistedMetric != null) {
            try {
                this.acquisitionCount = persistedMetric.getInt("numAcquisitions");
                this.averageDuration = persistedMetric.getLong("averageDuration");
                this.totalDuration = persistedMetric.getLong("totalDuration");
            } catch (JSONException e) {
                // Fields read before the failing one keep their loaded values.
                SdkLogger.logDebug("Couldn't retrieve CPU metrics from file " + e.getMessage());
            }
        }
    }

    private void persistMetrics() {
        JSONObject jsonToPersist = new JSONObject();

        try {
            jsonToPersist.put("numAcquisitions", acquisitionCount);
            jsonToPersist.put("averageDuration", averageDuration);
            jsonToPersist.put("totalDuration", totalDuration);
        } catch (JSONException e) {
            SdkLogger.logDebug("Unable to add CPU metric fields to file: " + e.getMessage());
            // The write is skipped when a field cannot be added, so the file keeps its previous
            // contents.
            return;
        }

        try {
            FileIoUtils.writeBytes(context, "gallevo_cpu_metrics",
                    jsonToPersist.toString().getBytes());
        } catch (IOException e) {
            SdkLogger.logDebug("Unable to write cpu metric to file: " + e.getMessage());
        }

    }

    @Override
    final void handleIntent(Intent intent) {
       if (intent.getAction().equals("wake_lock_event")) {
           // A missing duration extra counts as an acquisition lasting 0.
           long wakeLockDuration = intent.getLongExtra("wake_lock_duration", 0);
           this.acquisitionCount++;
           // The average is taken over the new total before totalDuration is updated on the next
           // line: a total of 300 over 2 acquisitions plus a new 60 gives 360 / 3 = 120, truncated
           // by integer division.
           this.averageDuration = (this.totalDuration + wakeLockDuration) / this.acquisitionCount;
           this.totalDuration = this.totalDuration + wakeLockDuration;
           persistMetrics();
       }
    }

    @Override
    final List<String> getActions() {
        return WakeLockMetric.eventNames;
    }

    @Override
    final SdkMetricType getMetricType() {
        return SdkMetricType.CPU;
    }

    @Override
    final JSONObject collectMetrics() {
        // Read the persisted metrics, then reset all the fields to default values and persist them.
        JSONObject persistedMetrics = readMetricFile(context, "gallevo_cpu_metrics");

        this.acquisitionCount = 0;
        this.averageDuration = 0;
        // Zeroing and persisting here means the next collection reports only events handled after
        // this one; if the read returned null, null is returned but the counts are still cleared.
        this.totalDuration = 0;

        persistMetrics();

        return persistedMetrics;
    }


}
