/*
 * Checks the device at construction for a GPS feature and for default accelerometer and gyroscope
 * sensors. The answers go into a map from name to boolean, and isSupported and equality read that
 * map.
 */
package com.gallevo.sdk.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.HashMap;
import java.util.Map;

/** Which of the inputs the detectors need ("gps", "accelerometer", "gyroscope") the device has. */
public final class DeviceCapabilities {
    public final Map<String, Boolean> sensors = new HashMap<>();

    private DeviceCapabilities(Context context) {
        SensorManager sensorManager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensors.put("gps", context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
        sensors.put("accelerometer",
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null);
        sensors.put("gyroscope", sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null);
    }

    public static DeviceCapabilities getInstance(Context context) {
        // Each call checks the device again; no instance is cached.
        return new DeviceCapabilities(context);
    }

    public boolean isSupported(String capability) {
        // An unknown name gets null from the map, which counts as unsupported instead of throwing.
        return Boolean.TRUE.equals(sensors.get(capability));
    }

    @Override
    public int hashCode() {
        return sensors.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when all their capability answers match.
        return o instanceof DeviceCapabilities && sensors.equals(((DeviceCapabilities) o).sensors);
    }
}
