/*
 * Static entry points that create the location, activity and sensor components. Each call is
 * forwarded to a single Factory held in a private static field, so all creation goes through one
 * place.
 */
package com.gallevo.sdk.activity;

import android.content.Context;

import com.google.android.gms.location.LocationRequest;
import com.gallevo.sdk.store.DataStore;

public final class SensorProvider {

  /**
   * Set once when the class loads; no setter appears here, so every call uses DefaultFactory.
   */
  private static Factory defaultFactory = new DefaultFactory();

  public static LocationUpdates createLocationUpdates(Context context, DataStore dataStore,
                                                      LocationRequest locationRequest) {
    return defaultFactory.createLocationUpdates(context, dataStore, locationRequest);
  }

  public static UserActivityManager createLocationClient(Context context) {
    return defaultFactory.createLocationClient(context);
  }

  public static MotionSensor createMotionSensor(Context context, DataStore dataStore) {
    return defaultFactory.createMotionSensor(context, dataStore);
  }

  public static RawSensorListener createRawSensor(Context context,
      RawSensorListener.RawSensorCallback callback) {
    return defaultFactory.createRawSensor(context, callback);
  }

  /**
   * Declares one creation method per component, mirroring the public static methods above.
   */
  public abstract static class Factory {
    protected abstract LocationUpdates createLocationUpdates(Context context, DataStore dataStore,
        LocationRequest locationRequest);

    protected abstract UserActivityManager createLocationClient(Context context);

    protected abstract MotionSensor createMotionSensor(Context context, DataStore dataStore);

    protected abstract RawSensorListener createRawSensor(Context context,
        RawSensorListener.RawSensorCallback callback);
  }

  /**
   * Calls the package-private constructors directly, except for the motion sensor, which is built
   * through its own create method.
   */
  private static final class DefaultFactory extends Factory {

    @Override
    protected LocationUpdates createLocationUpdates(Context context, DataStore dataStore,
                                                    LocationRequest locationRequest) {
      return new LocationUpdates(context, dataStore, locationRequest);
    }

    @Override
    protected UserActivityManager createLocationClient(Context context) {
      return new UserActivityManager(context);
    }

    @Override
    protected MotionSensor createMotionSensor(Context context, DataStore dataStore) {
      // MotionSensor.create reads the accelerometer frequency and wires a callback that adds each
      // motion point to the DataStore and broadcasts it.
      return MotionSensor.create(context, dataStore);
    }

    @Override
    protected RawSensorListener createRawSensor(Context context,
        RawSensorListener.RawSensorCallback callback) {
      return new RawSensorListener(context, callback);
    }
  }
}
