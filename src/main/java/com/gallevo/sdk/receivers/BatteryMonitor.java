/*
 * Samples the battery level on a fixed-delay schedule and stores each reading as a timestamped
 * point. startBatteryUpdates hands one repeating job to the shared executor and keeps its future,
 * and stopBatteryUpdates cancels that future, so start must run before stop.
 */
package com.gallevo.sdk.receivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevo.sdk.data.Battery;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.utilities.BatteryUtils;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Periodically reads the battery level and saves it to the data store
 */
public final class BatteryMonitor {
    Context context;
    DataStore store;
    /**
     * Future of the repeating sampler, set by startBatteryUpdates and cleared to null once
     * cancelled.
     */
    private ScheduledFuture<?> batteryTask;
    private ScheduledExecutorService executorService;

    public BatteryMonitor(Context context, DataStore store,
                          ScheduledExecutorService executorService) {
        this.context = context;
        this.store = store;
        this.executorService = executorService;
    }

    public void startBatteryUpdates(int updateIntervalSeconds) {
        // The first sample runs at once (zero initial delay), and each later run starts
        // updateIntervalSeconds after the previous one finishes, so a slow read delays later
        // samples instead of overlapping them.
        batteryTask = executorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Registering a null receiver returns the current sticky battery intent without
                // subscribing to later broadcasts.
                Intent intent = context.registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int batteryLevel = BatteryUtils.getBatteryLevelPercent(intent);
                    // A level of -1 means the intent held no usable data; that tick stores nothing
                    // and the schedule keeps running.
                    if (-1 == batteryLevel) {
                        SdkLogger.logDebug("No valid data in battery changed intent");
                        return;
                    }

                    Battery battery = new Battery();
                    battery.timestamp = SdkClock.getTimestamp();
                    battery.batteryLevel = BatteryUtils.getBatteryLevelPercent(intent);
                    store.addPoint(battery);
                    SdkLogger.logDebug("Saving Battery Point: " + battery.batteryLevel +
                            " @ " + battery.timestamp);
                }
            }
        }, 0, updateIntervalSeconds, TimeUnit.SECONDS);

        SdkLogger.logDebug("Started battery updates");
    }


    public void stopBatteryUpdates() {
        if (batteryTask.isDone()) {
            return;
        }

        // Passing false lets a sample that is already running finish instead of interrupting it.
        batteryTask.cancel(false);
        batteryTask = null;
        SdkLogger.logDebug("Stopped battery updates");
    }
}
