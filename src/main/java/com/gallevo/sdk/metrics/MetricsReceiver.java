/*
 * Routes local broadcasts to a fixed set of metric handlers and, about once a day, gathers their
 * accumulated metrics into analytics debug points. The constructor builds the handlers, registers
 * for the union of their actions and seeds the last-collection timestamp kept in SdkPreferences.
 * Each onReceive first checks whether more than a day has passed since that timestamp. If so, it
 * collects every handler, logs one "SdkMetric" point per non-null result and moves the timestamp
 * forward; only then does it pass the intent to all handlers. Collection is therefore triggered by
 * incoming events, not by a timer.
 */
package com.gallevo.sdk.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.store.AnalyticsLogger;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.SdkMetricType;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.SdkClock;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetricsReceiver extends BroadcastReceiver {

    public final Context context;
    private final DataStore sdk;
    private final SdkPreferences driverStore;

    private List<MetricHandler> handlers;

    /**
     * When false, onReceive ignores events entirely, so nothing is collected or recorded, while
     * the receiver stays registered.
     */
    public boolean enabled;

    public MetricsReceiver(Context context, DataStore sdk) {
        enabled = true;
        this.context = context;
        this.sdk = sdk;
        this.driverStore = SdkPreferences.getInstance(context);
        // -1 means no stored timestamp; seeding it here makes the first collection window start at
        // construction.
        if (driverStore.getLastSdkMetricTimestamp() == -1) {
            driverStore.setLastSdkMetricTimestamp(SdkClock.getTimestamp());
        }

        handlers = new ArrayList<>();
        handlers.add(new NetworkMetrics(context));
        handlers.add(new InDetectionStateMetric(context));
        handlers.add(new GpsUsageMetric(context));
        handlers.add(new WakeLockMetric(context));
        handlers.add(new RecognizedActivityUsageMetric(sdk));
        // This list order is the order in which handlers are collected, logged and given each
        // intent.
        handlers.add(new JobSchedulerMetrics(context));

        IntentFilter filter = new IntentFilter();
        for (MetricHandler handler : handlers) {
            List<String> actions = handler.getActions();
            for (String action : actions) {
                filter.addAction(action);
            }
        }

        // LocalBroadcastManager delivers only broadcasts sent through it within this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!enabled) {
            return;
        }

        long currentTimestamp = SdkClock.getTimestamp();
        long lastSdkMetricTimestamp = driverStore.getLastSdkMetricTimestamp();

        // Covers the case where the stored timestamp has been cleared since construction.
        if (lastSdkMetricTimestamp == -1) {
            driverStore.setLastSdkMetricTimestamp(currentTimestamp);
            lastSdkMetricTimestamp = currentTimestamp;
        }

        // 24 * 60 * 60 * 1000 = 86,400,000, a day in milliseconds; because the test is strictly
        // greater, exactly one day does not trigger collection.
        if (currentTimestamp - lastSdkMetricTimestamp > 24 * 60 * 60 * 1000) {
            for (MetricHandler handler : handlers) {
                JSONObject collectedMetrics = handler.collectMetrics();
                if (collectedMetrics != null) {
                    SdkMetricType metricType = handler.getMetricType();
                    JSONObject dataJson = new JSONObject();
                    try {
                        String applicationId = driverStore.getApplicationId();
                        if (applicationId == null) {
                            // This skips logging for this handler, although collectMetrics has
                            // already run on it.
                            continue;
                        }
                        dataJson.put("driverId", driverStore.getDriverId());
                        dataJson.put("applicationId", applicationId);
                        dataJson.put("buildNumber", "android-5.0.1");
                        dataJson.put("version", 1);
                        // The logged window runs from the previous collection to now.
                        dataJson.put("timestamp", lastSdkMetricTimestamp);
                        dataJson.put("timestampEnd", currentTimestamp);
                        dataJson.put("metricType", metricType.getValue());
                        dataJson.put("deviceType", Build.MANUFACTURER + "-" + Build.MODEL);
                        dataJson.put("deviceVersion", AndroidUtils.sdkVersion);
                        dataJson.put("timezone", TimeZone.getDefault().getID());
                    } catch (JSONException e) {
                        // No op.
                    }
                    sdk.analyticsLogger.insert(new AnalyticsLogger.DebugPoint("SdkMetric", dataJson, collectedMetrics));
                }
            }

            // The timestamp is advanced once, after all handlers, so every point in this round
            // shares the same window.
            driverStore.setLastSdkMetricTimestamp(currentTimestamp);
        }

        // Handlers record the intent after collection, so the event that triggered collection
        // counts toward the new period.
        for (MetricHandler handler : handlers) {
            handler.handleIntent(intent);
        }
    }
}
