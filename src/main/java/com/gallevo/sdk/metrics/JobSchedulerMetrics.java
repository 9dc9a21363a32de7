/*
 * Keeps per-tag counts and timings for scheduled job runs reported by "job_event" broadcasts, and
 * saves the whole JSON state to a private file after every change so it survives process restarts.
 * handleIntent sorts each event into Immediate, Preferred or Required from its tag. It updates a
 * running average latency for that class and adds the execution duration to a per-tag sum.
 * collectMetrics turns that sum into an average over all runs of the tag, returns the object and
 * starts a fresh, saved empty state. createJobIntent builds the intent with the extras
 * handleIntent reads.
 */
package com.gallevo.sdk.metrics;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.thrift.SdkMetricType;
import com.gallevo.sdk.utilities.FileIoUtils;
import com.gallevo.sdk.utilities.SdkLogger;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** Collects SdkMetricType.JobScheduler */
public final class JobSchedulerMetrics extends MetricHandler {

    private final Context context;
    /**
     * Maps each lowercased tag, with its prefix removed, to an object holding numX and
     * averageLatencyX for each class seen, plus averageExecutionTime, which stays a running sum
     * until collectMetrics divides it.
     */
    private JSONObject jobMetrics;
    private static final List<String> jobEventActions = Collections.singletonList("job_event");
    private static final String KEY_EXECUTION_DURATION = "executionDuration";

    JobSchedulerMetrics(Context context) {
        this.context = context;
        // A missing or unparsable file yields null, so falling back to an empty object keeps
        // jobMetrics non-null for handleIntent.
        JSONObject object = readMetricFile(context, "gallevo_job_scheduler_metric_file");
        if (object == null) {
            object = new JSONObject();
        }
        jobMetrics = object;
    }

    @Override
    final List<String> getActions() {
        return jobEventActions;
    }

    @Override
    final SdkMetricType getMetricType() {
        return SdkMetricType.JobScheduler;
    }

    @Override
    final JSONObject collectMetrics() {
        // The returned object is averaged in place and then detached from the handler when
        // jobMetrics is replaced below.
        JSONObject collectedMetrics = jobMetrics;
        for (Iterator<String> it = collectedMetrics.keys(); it.hasNext();) {
            String key = it.next();
            try {
                JSONObject object = collectedMetrics.getJSONObject(key);
                int numImmediate = object.optInt(
                        "numImmediate",
                        0
                );
                int numPreferred = object.optInt(
                        "numPreferred",
                        0
                );
                int numRequired = object.optInt(
                        "numRequired",
                        0
                );
                // The total counts runs of every class for this tag, because averageExecutionTime
                // summed all of them; for example, a sum of 900 over 2 immediate and 1 required
                // runs gives 900 / 3 = 300, truncated by long division.
                int total = numImmediate + numPreferred + numRequired;
                // A tag with no counted runs is skipped, which avoids dividing by zero.
                if (total > 0 && object.has("averageExecutionTime")) {
                    long averageExecutionTime = object.getLong(
                            "averageExecutionTime"
                    ) / total;
                    object.put("averageExecutionTime", averageExecutionTime);
                }
            } catch(JSONException e) {
                SdkLogger.logDebug("unable to extract json object for job type: "+e.getMessage());
            }
        }
        // The empty state is saved at once, so a restart before the next event does not report the
        // same runs again.
        jobMetrics = new JSONObject();
        saveMetrics(context, jobMetrics);

        return collectedMetrics;
    }

    @Override
    final void handleIntent(Intent intent) {
        if (!"job_event".equals(intent.getAction())) {
            return;
        }

        String tag = intent.getStringExtra("tag");
        String type;
        // The "gallevo_required_" check must come first, because those tags also start with
        // "gallevo_". The tag extra must be present, or startsWith throws; createJobIntent always
        // sets it. The 17 and 8 passed to substring are the lengths of the two prefixes.
        if (tag.startsWith("gallevo_required_")) {
            type = "Required";
            tag = tag.substring("gallevo_required_".length());
        } else if (tag.startsWith("gallevo_")) {
            type = "Preferred";
            tag = tag.substring("gallevo_".length());
        } else {
            // A tag with neither prefix is counted as Required and kept whole.
            type = "Required";
        }
        tag = tag.toLowerCase(Locale.US);

        // Only the "upload" tag with isImmediate true is reclassified, and this overrides
        // whichever prefix class was chosen above.
        if ("upload".equals(tag) &&
                intent.getBooleanExtra("isImmediate", false)) {
            type = "Immediate";
        }

        long latency = intent.getLongExtra("latency", 0);
        long executionDuration = intent.getLongExtra(
                KEY_EXECUTION_DURATION,
                0
        );

        JSONObject jobMetrics = this.jobMetrics;
        try {
            JSONObject jsonObject = jobMetrics.optJSONObject(tag);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
                jobMetrics.put(tag, jsonObject);
            }

            String numKey = "num" + type;
            int num = jsonObject.optInt(numKey);
            int newNum = num + 1;
            jsonObject.put(numKey, newNum);

            String averageLatencyKey = "averageLatency" + type;
            long averageLatency = jsonObject.optLong(averageLatencyKey);
            // Running mean in whole units: with num 2, an average of 100 and a latency of 130, the
            // result is (200 + 130) / 3 = 110, and any fraction is dropped at each step.
            averageLatency = (averageLatency * num + latency) / newNum;
            jsonObject.put(averageLatencyKey, averageLatency);

            long averageExecutionTime = jsonObject.optLong(
                    "averageExecutionTime"
            );
            // This is summed, not averaged; collectMetrics later divides it by the tag's total
            // runs.
            averageExecutionTime += executionDuration;
            jsonObject.put("averageExecutionTime", averageExecutionTime);

            saveMetrics(context, this.jobMetrics);
        }
        catch(JSONException e) {
            SdkLogger.logDebug("Unable to process metrics for job scheduler: "+e.getMessage());
        }
    }

    /**
     * A failed write is only logged, so the in-memory state stays ahead of the file until the next
     * successful save.
     */
    private static void saveMetrics(Context context, JSONObject jobMetrics) {
        try {
            byte[] bytes = jobMetrics.toString().getBytes();
            FileIoUtils.writeBytes(context, "gallevo_job_scheduler_metric_file", bytes);
        } catch (IOException e) {
            SdkLogger.logDebug("Failed to write job scheduler metrics");
        }
    }

    /**
     * The extra keys must match those read in handleIntent, and the tag must be non-null because
     * handleIntent calls startsWith on it.
     */
    public static Intent createJobIntent(String tag, long latency, long executionDuration, boolean isImmediate) {
        return new Intent("job_event")
                .putExtra("tag", tag)
                .putExtra("latency", latency)
                .putExtra("isImmediate", isImmediate)
                .putExtra(KEY_EXECUTION_DURATION, executionDuration);
    }
}
