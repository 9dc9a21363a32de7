package com.gallevo.sdk.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.gallevo.sdk.utilities.SdkLogger;

/**
 * Base class for listeners that start and stop through start() and stop(). Those methods call the
 * subclass hooks only on a real change of state.
 */
public abstract class SensorListener implements SensorEventListener {

    /**
     * The number of microseconds per second.
     */
    public static final int MICROS_PER_SECOND = (int) Math.pow(10, 6);

    /**
     * The sensor manager used to register for motion updates.
     */
    private SensorManager sensorManager;

    /**
     * This flag tracks whether or not the listener has been started.
     */
    private boolean started;

    public SensorListener(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Called by start() only when the listener is not started. Subclasses register their sensors
     * here.
     */
    protected abstract void onStart();

    /**
     * Called by stop() only when the listener is started.
     */
    protected abstract void onStop();

    /**
     * Unregisters all predefined sensors/callbacks registered by this instance.
     */
    protected final synchronized void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Convenience method to register for sensor listener.
     *
     * @param sensorType the type of sensor
     * @param samplingPeriod the data sampling period in microseconds
     *
     * @see SensorManager#registerListener(SensorEventListener, Sensor, int)
     */
    protected final synchronized boolean registerSensor(int sensorType, int samplingPeriod) {
        return sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType),
                                              samplingPeriod);
    }

    /**
     * Returns false when the device has no default sensor of this type.
     */
    protected final boolean hasSensor(int type) {
        return sensorManager.getDefaultSensor(type) != null;
    }

    /**
     * Returns whether or not the listener has been started.
     */
    public final synchronized boolean isStarted() {
        return started;
    }


    /**
     * Starts registering for motion updates.
     */
    public final void start() {
        // Early return if we've already started
        if (isStarted()) {
            return;
        }

        // The flag is set only after onStart returns. If onStart throws, the listener stays
        // stopped.
        onStart();

        started = true;

        SdkLogger.logDebug(SensorListener.this.getClass() + ":Started motion updates");
    }

    /**
     * Stops listening to all motion updates.
     */
    public final void stop() {
        // Early return if we've already stopped
        if (!isStarted()) {
            return;
        }

        onStop();

        started = false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
