/*
 * Turns a battery-status Intent's level and scale extras into a rounded percentage, or -1 when
 * either is missing.
 */
package com.gallevo.sdk.utilities;

import android.content.Intent;
import android.os.BatteryManager;

public final class BatteryUtils {

    public static int getBatteryLevelPercent(Intent batteryLevelIntent) {
        int scale = batteryLevelIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int level = batteryLevelIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        // Battery Level not available on this device.
        if (scale == 0 || -1 == level) {
            return -1;
        }
        // Level 37 on scale 50 gives 3700 / 50 = 74.
        return Math.round(level * 100.0f / scale);
    }
}
