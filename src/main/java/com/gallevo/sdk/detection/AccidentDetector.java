/*
 * Watches a trip for collisions. GPS points are filtered and buffered, and after ten of them
 * exceed a speed of 13.4112 the raw accelerometer and gravity sensors are started and buffered as
 * well. Accepted GPS points and accelerometer samples drive an AccidentDetectorBase state object,
 * which replaces itself on each input and is given this detector when it is built. saveAccident
 * writes the raw data within 10000 of the event, stores the Event and broadcasts it locally.
 * processTripEnd stops the sensors and nulls the state, and after that every input and save call
 * returns early.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.gallevo.sdk.AccidentInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.activity.RawSensorListener;
import com.gallevo.sdk.activity.SensorProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.AccidentRawGravity;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.data.RawGravity;
import com.gallevo.sdk.accident.AccidentData;
import com.gallevo.sdk.accident.AccidentDetectionSettings;
import com.gallevo.sdk.accident.AccidentDetectorBase;
import com.gallevo.sdk.accident.ImpactWatchState;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.ThreadAsserts;
import com.gallevo.sdk.utilities.TimeWindowBuffer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * This class wraps {@link ImpactWatchState} and is
 * responsible for passing raw data to that state. It also saves accidents.
 */
public final class AccidentDetector extends TripDetector {
  /**
   * Only the accelerometer is listed, so hasRequiredSensors checks that one sensor and its range.
   */
  private static List<Integer> requiredSensorTypes = new ArrayList<Integer>() {{
    add(Sensor.TYPE_ACCELEROMETER);
  }};

  private Context context;
  /**
   * Gap statistics for the two raw sensor streams. They are read only by processTripEnd's debug
   * log.
   */
  private AccidentState state = new AccidentState();
  private AccidentDetectionSettings classifier;
  /**
   * Current detection state. Each add call returns the state to use next, and null marks the trip
   * as ended so that all later input is ignored.
   */
  private AccidentDetectorBase detectionState;

  // For saving raw data around the event
  private TimeWindowBuffer<GPS> gpsBuffer = new TimeWindowBuffer<>(150, GPS.class);
  private TimeWindowBuffer<RawAccelerometer> accelBuffer =
      new TimeWindowBuffer<>(150, RawAccelerometer.class);
  private TimeWindowBuffer<RawGravity> gravityBuffer =
      new TimeWindowBuffer<>(150, RawGravity.class);
  /**
   * Counts buffered GPS points faster than 13.4112; they need not be consecutive. The count stops
   * at 10.
   */
  private int fastSampleCount = 0;
  RawSensorListener sensorMonitor;

  public AccidentDetector(Context context,
                          DataStore sink,
                          LocalBroadcastManager storage,
                          long tripStartTime) {
    super(sink, storage, tripStartTime);

    this.context = context;
    // The raw sensor is created here but started only from onGps. Its callbacks assert they are on
    // the looper thread before forwarding to the synchronized handlers.
    sensorMonitor = SensorProvider.createRawSensor(context, new RawSensorListener.RawSensorCallback() {
      @Override
      public void onGravity(RawGravity gravity) {
        ThreadAsserts.checkLooperThread();
        AccidentDetector.this.onGravity(gravity);
      }

      @Override
      public void onAccelerometer(RawAccelerometer accelerometer) {
        ThreadAsserts.checkLooperThread();
        AccidentDetector.this.onAccelerometer(accelerometer);
      }
    });

    classifier = new AccidentDetectionSettings();
    detectionState = new ImpactWatchState(this, classifier);
    SdkLogger.logDebug("Starting accident detector");
  }

  public static boolean hasRequiredSensors(Context context) {
    SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    for (Integer sensorType : requiredSensorTypes) {
      if (manager.getDefaultSensor(sensorType) == null) {
        return false;
      }
    }
    Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // getMaximumRange is in m/s², so a sensor whose range is below 19.6 turns collision detection
    // off.
    return accelerometer.getMaximumRange() >= 19.6;
  }

  /**
   * Returns the buffer field itself, so the caller sees later additions.
   */
  public synchronized TimeWindowBuffer<GPS> getGpsBuffer() {
    return gpsBuffer;
  }

  public synchronized TimeWindowBuffer<RawAccelerometer> getAccelBuffer() {
    return accelBuffer;
  }

  public DataStore getSink() {
    return sink;
  }

  @Override
  public synchronized void onGps(GPS gps) {
    // A negative estimated speed rejects the point, and a null state means the trip has ended.
    if (gps.estimatedSpeed < 0 || detectionState == null) return;

    try {
      // only buffer one sample per half second
      GPS firstGps = gpsBuffer.getItems().getFirst();
      // Spacing is measured against the buffer's first item. For example, with that item at 1000,
      // a point at 1400 is dropped and one at 1600 is kept if its accuracy is at most 30. When the
      // buffer is empty, getFirst throws NoSuchElementException, which is caught, so that point
      // skips both checks.
      if (gps.timestamp - firstGps.timestamp < 500) return;

      // skip points less accurate than 30 meters
      if (gps.horizontalAccuracy > 30)
        return;
    } catch (NoSuchElementException e) {
    }

    gpsBuffer.add(gps);

    // sensors are started only after 10 fast GPS samples
    if (fastSampleCount < 10) {
      // The point that brings the count to 10 is only buffered. The sensors start and the state
      // gets its first point on the next accepted GPS point.
      if (gps.estimatedSpeed > 13.4112) {
        fastSampleCount++;
      }
    } else {
      if (!sensorMonitor.isStarted()) {
        sensorMonitor.start();
      }
      detectionState = detectionState.addGps(gps);
    }
  }

  @Override
  public void onMotion(Motion motion) {
  }

  @Override
  public synchronized void processTripEnd(long tripEndTimestamp) {
    // Stopping the sensors and then nulling the state makes any later sensor, GPS or save call
    // return at its null check.
    sensorMonitor.stop();
    if (detectionState != null) {
      detectionState.finish();
    }
    detectionState = null;

    // sampleCount counts gaps, not readings, because the first reading only seeds lastTimestamp.
    // The logged values are the fractions of gaps longer than 13 and longer than 10.
    if (state.accelWindow.sampleCount > 0) {
      SdkLogger.logDebug("Accel: threshold: %dms frac: %.2f threshold: %dms %.2f",
          13, state.accelWindow.gapOver13Count * 1.0 / state.accelWindow.sampleCount,
          10, state.accelWindow.gapOver10Count * 1.0 / state.accelWindow.sampleCount);
    }

    if (state.gravityWindow.sampleCount > 0) {
      SdkLogger.logDebug("Grav: threshold: %dms frac: %.2f threshold: %dms %.2f",
          13, state.gravityWindow.gapOver13Count * 1.0 / state.gravityWindow.sampleCount,
          10, state.gravityWindow.gapOver10Count * 1.0 / state.gravityWindow.sampleCount);
    }
  }

  /**
   * Looks at accelerometer samples within 5000 of now, inclusive at both ends. It returns true if
   * any axis has a mean magnitude above 11.772 and a max-minus-min spread under 15% of that mean,
   * that is, a strong reading that stays nearly constant. An empty window returns false.
   */
  public static boolean isCrashLike(long now,
                                    TimeWindowBuffer<RawAccelerometer> accelBuffer) {
    final long start = now - 5000;
    final long end = now + 5000;
    final List<RawAccelerometer> items = accelBuffer.getInRangeInclusive(start, end);
    if (items.isEmpty()) {
      return false;
    }

    final double[] avg = new double[3];
    final double[] max = new double[3];
    final double[] min = new double[3];
    int count = 0;
    for (RawAccelerometer accel : items) {
      avg[0] += accel.accelerationX;
      // The first sample seeds max and min, so the starting zeros in the arrays never count.
      max[0] = (count == 0) ? accel.accelerationX : Math.max(max[0], accel.accelerationX);
      min[0] = (count == 0) ? accel.accelerationX : Math.min(min[0], accel.accelerationX);
      avg[1] += accel.accelerationY;
      max[1] = (count == 0) ? accel.accelerationY : Math.max(max[1], accel.accelerationY);
      min[1] = (count == 0) ? accel.accelerationY : Math.min(min[1], accel.accelerationY);
      avg[2] += accel.accelerationZ;
      max[2] = (count == 0) ? accel.accelerationZ : Math.max(max[2], accel.accelerationZ);
      min[2] = (count == 0) ? accel.accelerationZ : Math.min(min[2], accel.accelerationZ);

      count++;
    }
    for (int i = 0; i < 3; ++i) {
      avg[i] = avg[i] / count;
      avg[i] = Math.abs(avg[i]);
      double diff = Math.abs(max[i] - min[i]);
      // Example: X readings of 12, 12.5 and 13 give a mean of 12.5 and a spread of 1. The ratio
      // 0.08 is below 0.15 and 12.5 is above 11.772, so the result is true.
      if (avg[i] > 11.772 &&
          (diff / avg[i]) < 0.15) {
        return true;
      }
    }
    return false;
  }

  /**
   * Saves the raw sensor data around the accident, emits the accident event and broadcasts it.
   */
  public synchronized void saveAccident(AccidentData accidentData, ZDREventType eventType) {
    // Nothing is saved once processTripEnd has run.
    if (detectionState == null) return;

    AccidentInfo accidentInfo = accidentData.accidentInfo;
    long eventTimestamp = accidentInfo.timestampMillis;

    LinkedList<RawAccelerometer> accelItems = accelBuffer.getItems();
    LinkedList<RawGravity> gravItems = gravityBuffer.getItems();

    SdkLogger.logDebug("Saving accident event of type: %s at timestamp: %d", eventType.name(), eventTimestamp);


    // choose raw accelerometer data around the event
    ListIterator<RawAccelerometer> itr = accelItems.listIterator(accelItems.size());
    // Walks from the last item to the first and uses continue, not break, so every item is
    // checked. All items within 10000 of eventTimestamp, before or after it, are written.
    while (itr.hasPrevious()) {
      RawAccelerometer item = itr.previous();
      if (Math.abs(eventTimestamp - item.timestamp) > 10000L) continue;

      sink.addPoint(new AccidentRawAccelerometer(item));
    }

    // choose raw gravity data around the event
    ListIterator<RawGravity> itrG = gravItems.listIterator(gravItems.size());
    while (itrG.hasPrevious()) {
      RawGravity item = itrG.previous();
      if (Math.abs(eventTimestamp - item.timestamp) > 10000L) continue;

      sink.addPoint(new AccidentRawGravity(item));
    }

    // The broadcast carries AccidentInfo as Gson JSON, while the stored Event holds the JSON from
    // AccidentData.toJson.
    String accidentJson = new Gson().toJson(accidentInfo);
    Event event = new Event();
    event.eventType = eventType;
    event.timestamp = eventTimestamp;
    // The accident is a point event: start and end share one timestamp and, when the location is
    // known, one position.
    event.timestampEnd = eventTimestamp;
    event.eventDetectorId = "sdk_accident_v1";
    event.data = accidentData.toJson();
    if (accidentInfo.location != null) {
      event.longitudeStart = event.longitudeEnd = accidentInfo.location.longitude;
      event.latitudeStart = event.latitudeEnd = accidentInfo.location.latitude;
    }
    // The event is stored and flushed before the broadcast goes out.
    emitEvent(event);


    Bundle bundle = new Bundle();
    bundle.putString("ACCIDENT_INFO_JSON_EXTRA_KEY", accidentJson);

    String action = DetectorReceiver.actionFor(event.eventType);
    Intent intent = new Intent(action);
    intent.putExtra("DATA_POINT_EXTRA_KEY", event);
    intent.putExtra("EventTripStartTimestamp", tripStartTime);
    // The cast selects the putExtra overload that stores the Bundle as a Parcelable.
    intent.putExtra("EVENT_DATA_EXTRA_KEY", (Parcelable) bundle);
    tripStorage.sendBroadcast(intent);
  }

  public synchronized void onAccelerometer(RawAccelerometer accel) {
    if (detectionState == null) return;

    accelBuffer.add(accel);
    // The state may replace itself, so the returned object must be kept for the next sample.
    detectionState = detectionState.addAccelerometer(accel);
    AccidentState.updateWindow(state.accelWindow, accel.timestamp);
  }

  private synchronized void onGravity(RawGravity gravity) {
    if (detectionState == null) return;

    // Gravity is buffered only for saveAccident and is never fed to the detection state.
    gravityBuffer.add(gravity);
    AccidentState.updateWindow(state.gravityWindow, gravity.timestamp);
  }

  public AccidentInfo buildAccidentInfo(long timestamp,
                                        LocationPoint location,
                                        GallevoAccidentConfidence confidence) {
    SdkPreferences prefs = SdkPreferences.getInstance(context);

    AccidentInfo accidentInfo = new AccidentInfo();
    accidentInfo.driveId = Long.valueOf(tripStartTime).toString();
    accidentInfo.location = location;
    accidentInfo.timestampMillis = timestamp;
    accidentInfo.sessionId = prefs.getSessionId();
    accidentInfo.trackingId = prefs.getTrackingId();
    accidentInfo.confidence = confidence;
    // Long.hashCode of the timestamp is XORed with the hash of the driver id string. For example,
    // hashes 5 and 3 give the id "6". Different inputs can give the same id.
    accidentInfo.accidentId =
            Integer.toString(Long.valueOf(timestamp).hashCode() ^ prefs.getDriverId().hashCode());

    return accidentInfo;
  }

  /**
   * Statistics of the gaps between raw sensor samples
   */
  private static final class AccidentState {
    private final class SensorWindow {
      long lastTimestamp = 0;
      int gapOver10Count = 0;
      int gapOver13Count = 0;
      int sampleCount = 0;

    }

    // gaps between accelerometer and gravity samples
    SensorWindow accelWindow = new SensorWindow();
    SensorWindow gravityWindow = new SensorWindow();

    /**
     * Example: with lastTimestamp 100, a reading at 112 gives a gap of 12. That raises
     * gapOver10Count but not gapOver13Count, and sampleCount goes up by one.
     */
    static void updateWindow(SensorWindow window, long timestamp) {
      // Zero means no reading yet, so the first call only records its timestamp and counts no gap.
      if (window.lastTimestamp == 0) {
        window.lastTimestamp = timestamp;
        return;
      }

      long gap = timestamp - window.lastTimestamp;
      if (gap > 13)
        window.gapOver13Count++;
      if (gap > 10)
        window.gapOver10Count++;
      window.sampleCount++;
      window.lastTimestamp = timestamp;
    }

  }

}
