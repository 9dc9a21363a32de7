package com.gallevo.sdk.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.data.AccelerometerSettings;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.motion.filter.AccelerationFilter;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.ThreadAsserts;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Sensor callbacks merge their readings into one Motion builder. A single-thread executor
 * snapshots it every sampling period and posts the snapshot to the driver handler.
 */
public final class MotionSensor extends SensorListener {

  /**
   * The sampling future schedules and executes sampling events.
   */
  private ScheduledFuture<?> samplingFuture;

  /**
   * Executor service used to poll sensor values and emit motion events.
   */
  private ScheduledExecutorService executorService;

  /**
   * The motion sensor callback object.
   */
  private MotionCallback callback;

  /**
   * The gravity, from the gravity sensor or estimated by low pass filter.
   */
  private float[] gravity = null;

  /**
   * The geomagnetic field.
   */
  private float[] magnetic = null;

  /**
   * Last valid rotation matrix.
   */
  private float[] rotationMatrix = null;

  /**
   * Store accelerometer sampling rate.
   */
  private int accelerometerFrequency;

  /**
   * Written by onSensorChanged and read by buildMotion. Both are synchronized on this instance.
   */
  private Motion.Builder currentMotion = new Motion.Builder();

  private AccelerationFilter linearFilter;

  /**
   * MotionSensor constructor.
   *
   * @param context the context used to access the sensors
   * @param callback the callback receiving motion samples
   * @param accFrequency the sampling frequency
   */
  private MotionSensor(Context context, MotionCallback callback, int accFrequency) {
    super(context);

    this.callback = callback;
    this.accelerometerFrequency = accFrequency;
    this.executorService = new ScheduledThreadPoolExecutor(1);
    this.linearFilter = new AccelerationFilter();
  }

  /**
   * The angles are in radians, read from the row-major 3x3 matrix. For the identity matrix, pitch,
   * roll and yaw are all 0.
   */
  private void updateOrientation() {
    // If gravity and our magnetic field are initialized then compute the orientation
    if (gravity != null && magnetic != null) {
      float[] R = new float[9];
      if (SensorManager.getRotationMatrix(R, null, gravity, magnetic)) {
        // Only a successfully computed matrix replaces the last one.
        this.rotationMatrix = R;
      }
    }

    if (this.rotationMatrix != null) {
      this.currentMotion.pitch = Math.asin(-rotationMatrix[5]);
      this.currentMotion.roll = Math.atan2(rotationMatrix[2], rotationMatrix[8]);
      this.currentMotion.yaw = Math.atan2(rotationMatrix[3], rotationMatrix[4]);
    }
  }

  /**
   * Takes the snapshot under the same lock as onSensorChanged, so a sample never sees a
   * half-applied sensor update.
   */
  private synchronized Motion buildMotion() {
    return this.currentMotion.buildMotion();
  }

  /**
   * Starts all sensors/listeners used by this sensor.
   */
  @Override
  protected synchronized void onStart() {
    // For example, 50 Hz gives (int)(0.02 * 1,000,000) = 20,000 µs. A frequency of 0 gives float
    // infinity, which the cast turns into Integer.MAX_VALUE.
    int samplingPeriod = (int) (1 / (float) accelerometerFrequency * MICROS_PER_SECOND);

    if (!hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
      // Use a fixed magnetic field when no magnetometer is present.
      magnetic = new float[] {11, 54, -21};
    }

    // Register each sensor used; the orientation related sensors are sampled at
    // twice the rate.
    registerSensor(Sensor.TYPE_PROXIMITY, samplingPeriod);

    // Try to enable linear acceleration second. If linear acceleration is not available then
    // use normal acceleration.
    registerSensor(Sensor.TYPE_LINEAR_ACCELERATION, samplingPeriod);

    if (!hasSensor(Sensor.TYPE_LINEAR_ACCELERATION)) {
      registerSensor(Sensor.TYPE_ACCELEROMETER, samplingPeriod);
    } else {
      registerSensor(Sensor.TYPE_LINEAR_ACCELERATION, samplingPeriod);
    }
    registerSensor(Sensor.TYPE_GYROSCOPE, samplingPeriod);
    registerSensor(Sensor.TYPE_MAGNETIC_FIELD, samplingPeriod / 2);
    registerSensor(Sensor.TYPE_GRAVITY, samplingPeriod / 2);
    registerSensor(Sensor.TYPE_ROTATION_VECTOR, samplingPeriod / 2);

    // create and start the sampling future
    if (this.executorService.isShutdown()) {
      this.executorService = new ScheduledThreadPoolExecutor(1);
    }
    this.samplingFuture =
        this.executorService.scheduleWithFixedDelay(new SampleTask(), samplingPeriod,
                                                    samplingPeriod, TimeUnit.MICROSECONDS);

    SdkLogger.logDebug("Started motion updates");
  }

  @Override
  protected synchronized void onStop() {
    // Gravity and magnetic field are cleared, so orientation is not recomputed until both arrive
    // again. The last rotation matrix is kept.
    this.unregisterSensor();
    this.gravity = null;
    this.magnetic = null;

    // Cancel the sampling future.
    this.samplingFuture.cancel(false);
    try {
      this.samplingFuture.get(5L, TimeUnit.SECONDS);
    } catch (CancellationException ce) {
    } catch (ExecutionException ee) {
    } catch (InterruptedException ie) {
    } catch (TimeoutException te) {
    }

    if (!this.samplingFuture.isDone()) {
      this.samplingFuture.cancel(true);
    }
    this.executorService.shutdown();
    SdkLogger.logDebug("Stopped motion updates");
  }

  @Override
  public synchronized void onSensorChanged(SensorEvent event) {
    if (event == null || event.values == null) {
      return;
    }
    float[] values = event.values;

    switch (event.sensor.getType()) {
      // Proximity Sensor
      case Sensor.TYPE_PROXIMITY: {
        // A reading of 2 or less counts as near, and NaN also counts as near.
        this.currentMotion.proximity = !(values[0] > 2);
        break;
      }
      case Sensor.TYPE_MAGNETIC_FIELD: {
        magnetic = values.clone();
        updateOrientation();
        break;
      }
      case Sensor.TYPE_GYROSCOPE: {
        this.currentMotion.gyroscopeX = values[0];
        this.currentMotion.gyroscopeY = values[1];
        this.currentMotion.gyroscopeZ = values[2];
        break;
      }
      case Sensor.TYPE_ACCELEROMETER: {
        // Skip if there is no filter to estimate gravity with
        if (this.linearFilter == null) {
          break;
        }
        AccelerationFilter filter = this.linearFilter;
        long timestamp = SdkClock.getTimestamp();
        // Start over after more than five seconds without an estimate.
        if (filter.lastTimestamp != -1L && timestamp - filter.lastTimestamp > 5000L) {
          filter.reset();
        }
        float[] linearA = null;
        if (values != null && values.length == 3) {
          filter.xValues.add(values[0]);
          filter.yValues.add(values[1]);
          filter.zValues.add(values[2]);
          if (filter.xValues.getItems().size() >= 29) {
            float x = 0;
            float y = 0;
            float z = 0;
            // The weights are symmetric, so mirrored samples share a weight.
            for (int i = 0; i <= 14; i++) {
              int mirror = 29 - i - 1;
              float weight = AccelerationFilter.smoothingWeights[i];
              if (i == mirror) {
                x += (Float) filter.xValues.getItems().get(i) * weight;
                y += (Float) filter.yValues.getItems().get(i) * weight;
                z += (Float) filter.zValues.getItems().get(i) * weight;
              } else {
                x += ((Float) filter.xValues.getItems().get(i)
                    + (Float) filter.xValues.getItems().get(mirror)) * weight;
                y += ((Float) filter.yValues.getItems().get(i)
                    + (Float) filter.yValues.getItems().get(mirror)) * weight;
                z += ((Float) filter.zValues.getItems().get(i)
                    + (Float) filter.zValues.getItems().get(mirror)) * weight;
              }
            }
            // If all three filtered sums are 0, the division below yields NaN components.
            float norm = (float) Math.sqrt(x * x + y * y + z * z);
            filter.lastTimestamp = timestamp;
            // Scale the filtered vector to standard gravity.
            linearA = new float[] {x * 9.80665F / norm, y * 9.80665F / norm, z * 9.80665F / norm};
          }
        }
        if (linearA == null) {
          break; // not ready yet
        }
        this.gravity = linearA;
        updateOrientation();

        // The raw sample minus the gravity estimate, rotated into the earth frame once a rotation
        // matrix exists.
        float[] linearAccel =
            new float[] { values[0] - linearA[0], values[1] - linearA[1], values[2] - linearA[2] };
        removeGravity(linearAccel);

        break;
      }
      case Sensor.TYPE_GRAVITY:
        // Cloned because the framework may reuse the event's values array.
        gravity = values.clone();
        updateOrientation();
        break;
      case Sensor.TYPE_LINEAR_ACCELERATION:
        removeGravity(values);
        break;
      case Sensor.TYPE_ROTATION_VECTOR: {
        float[] q = new float[4];
        // q0,q1,q2,q3
        // cos(θ/2), x*sin(θ/2), y*sin(θ/2), z*sin(θ/2)
        // calculate the quaternion.
        if (values.length >= 4) {
          // The fourth element, when present, is the cos(θ/2) term.
          q[0] = values[3];
        } else {
          // Otherwise w is derived from the unit length: (0, 0, 0.6) gives w = sqrt(1 - 0.36) =
          // 0.8. A negative result from rounding is clamped to 0.
          q[0] = 1 - values[0] * values[0] - values[1] * values[1] - values[2] * values[2];
          q[0] = (q[0] > 0) ? (float) Math.sqrt(q[0]) : 0;
        }

        q[1] = values[0];
        q[2] = values[1];
        q[3] = values[2];

        this.currentMotion.quaternionX = q[1];
        this.currentMotion.quaternionY = q[2];
        this.currentMotion.quaternionZ = q[3];
        this.currentMotion.quaternionW = q[0];
        break;
      }
      default:
        break;
    }
  }

  /**
   * Periodic task that builds a motion sample after each interval and passes it to
   * the {@link MotionCallback}.
   */
  private final class SampleTask implements Runnable {

    @Override
    public void run() {
      // The timestamp records when the snapshot is taken, not when the sensor values arrived.
      Motion motion = buildMotion();
      motion.timestamp = SdkClock.getTimestamp();

      DriverHandler.postChecked(new Runnable() {
        @Override
        public void run() {
          callback.onMotion(motion);
        }
      });
    }
  }

  /**
   * The frequency is read once, so a later change in settings does not affect this instance.
   */
  static MotionSensor create(Context context, final DataStore dataStore) {
    int sensorFrequency = AccelerometerSettings.getFrequency();

    return new MotionSensor(context, new MotionCallback() {
        @Override
        public void onMotion(Motion motion) {
          ThreadAsserts.checkLooperThread();
          dataStore.addPoint(motion);
          dataStore.broadcastPoint(motion, "com.gallevo.sdk.Motion");
        }
      }, sensorFrequency);
  }


  /**
   * Rotates the given acceleration into the earth frame and stores it in the
   * current motion.
   * @param acceleration the input acceleration parameter
   */
  private void removeGravity(float[] acceleration) {
    // The earth-frame vector is the rotation matrix times the input. Until a matrix exists, the
    // motion keeps its previous acceleration.
    if (acceleration == null) {
      return;
    }

    float[] rotationMatrix = this.rotationMatrix;
    float[] earthAcc = null;

    if (rotationMatrix != null) {
      // Get the acceleration relative to the earth frame rather than the phone
      earthAcc = new float[3];
      earthAcc[0] = rotationMatrix[0] * acceleration[0]
          + rotationMatrix[1] * acceleration[1]
          + rotationMatrix[2] * acceleration[2];
      earthAcc[1] = rotationMatrix[3] * acceleration[0]
          + rotationMatrix[4] * acceleration[1]
          + rotationMatrix[5] * acceleration[2];
      earthAcc[2] = rotationMatrix[6] * acceleration[0]
          + rotationMatrix[7] * acceleration[1]
          + rotationMatrix[8] * acceleration[2];
    }
    if (earthAcc != null) {
      currentMotion.accelerationX = earthAcc[0];
      currentMotion.accelerationY = earthAcc[1];
      currentMotion.accelerationZ = earthAcc[2];
    }
  }


  /**
   * A interface for the callback sent to the user with motion data. The user
   * parameter is the passed callback.
   */
  public interface MotionCallback {

    /**
     * Called whenever new motion data is available to be processed.
     *
     * @param motion The motion object containing all data acquired by this sensor.
     */
    public abstract void onMotion(Motion motion);
  }
}
