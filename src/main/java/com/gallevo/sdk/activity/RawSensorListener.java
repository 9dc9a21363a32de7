package com.gallevo.sdk.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.data.RawGravity;
import com.gallevo.sdk.utilities.SdkClock;

/**
 * Forwards accelerometer and gravity readings unprocessed. Each is stamped with its event time on
 * the wall clock and delivered on the driver handler.
 */
public final class RawSensorListener extends SensorListener {

  private int accelerometerFrequency;

  /**
   * The motion sensor callback object.
   */
  private RawSensorCallback callback;

  RawSensorListener(Context context, RawSensorCallback callback) {
    super(context);
    this.callback = callback;
    // A fixed 100 Hz, which gives a sampling period of 10,000 µs.
    this.accelerometerFrequency = 100;
  }

  @Override
  protected synchronized void onStart() {
    int samplingPeriod = (int) (1 / (float) accelerometerFrequency * MICROS_PER_SECOND);

    registerSensor(Sensor.TYPE_ACCELEROMETER, samplingPeriod);
    registerSensor(Sensor.TYPE_GRAVITY, samplingPeriod);
  }

  @Override
  protected synchronized void onStop() {
    unregisterSensor();
  }

  @Override
  public synchronized void onSensorChanged(SensorEvent event) {
    if (event == null || event.values == null) {
      return;
    }
    final float[] values = event.values;
    // Event nanoseconds divided by 1,000,000 give milliseconds; for example, 5,000,000,000 ns
    // becomes 5,000 ms. That value is then converted to wall clock time.
    final long timePoint = SdkClock.toWallClock(event.timestamp / 1000000);

    Runnable runnable = null;

    switch (event.sensor.getType()) {
      case Sensor.TYPE_ACCELEROMETER: {
        // Values are copied out now because the posted runnable runs later.
        final RawAccelerometer accelerometer = new RawAccelerometer();
        accelerometer.accelerationX = values[0];
        accelerometer.accelerationY = values[1];
        accelerometer.accelerationZ = values[2];
        accelerometer.timestamp = timePoint;
        runnable = new Runnable() {
          @Override
          public void run() {
            callback.onAccelerometer(accelerometer);
          }
        };
        break;
      }
      case Sensor.TYPE_GRAVITY:
        final RawGravity g = new RawGravity();
        g.gravityX = values[0];
        g.gravityY = values[1];
        g.gravityZ = values[2];
        g.timestamp = timePoint;
        runnable = new Runnable() {
          @Override
          public void run() {
            callback.onGravity(g);
          }
        };
        break;
      default:
        break;
    }

    // Other sensor types post nothing.
    if (runnable != null) {
      DriverHandler.postChecked(runnable);
    }
  }


  /**
   * A interface for the callback sent to the user with motion data. The user
   * parameter is the passed callback.
   */
  public interface RawSensorCallback {

    /**
     * Called whenever new raw accelerometer data is available to be processed.
     *
     * @param accelerometer The accelerometer object containing all data acquired by this sensor.
     */
    public abstract void onAccelerometer(RawAccelerometer accelerometer);

    /**
     * Called whenever new raw gravity data is available to be processed.
     *
     * @param g The gravity object containing all data acquired by this sensor.
     */
    public abstract void onGravity(RawGravity g);
  }
}
