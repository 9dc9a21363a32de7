/*
 * Turns a stream of GPS fixes into smoothed estimates handed to an EstimateListener. Every
 * addSample call pushes one value into each of five parallel windows of capacity seven. Once they
 * hold seven items, it takes the medians of the position windows, picks a speed, and emits the fix
 * at index 3. addEstimate reuses the fix window for position only. speedBetween is a standalone
 * helper that reads none of this state.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.filters.MedianFilter;
import com.gallevo.sdk.data.GPS;

import java.util.ArrayList;
import java.util.List;

// Smooths GPS speed and position over a window of seven samples. The helper
// class "Sample" bundles the inputs passed to addSample.
public final class GpsSpeedSmoother {

  public BoundedDataQueue<Double> speedWindow;
  private BoundedDataQueue<Double> latitudeWindow;
  private BoundedDataQueue<Double> longitudeWindow;

  private BoundedDataQueue<Double> filteredSpeedWindow;

  public BoundedDataQueue<GPS> gpsWindow;

  public GPS lastLocation;

  public BoundedDataQueue<Double> speedHistory;
  public BoundedDataQueue<GPS> gpsHistory;

  private boolean initialEmitDone = false;

  public EstimateListener listener;
  public boolean ready = false;

  public interface EstimateListener {
    void onEstimate(GpsSample estimate, boolean smoothed);
  }

  public static final class Sample {
    public double rawSpeed;
    public double computedSpeed;
    public GPS location;

    private Sample() {
    }
  }

  /** A fix with the speeds estimated around it. */
  public static final class SpeedEstimate {
    public double estimatedSpeed;
    public GPS gps;
    public double medianRawSpeed;
  }

  public GpsSpeedSmoother(EstimateListener listener) {
    this.listener = listener;

    initWindows();
  }

  /**
   * Gives metres per second between two fixes, and the order of the two does not matter because
   * the time gap is absolute. It returns 0 for an index out of range or a null fix, and -1 when
   * both timestamps match. For example, fixes 100 m apart with timestamps 2000 apart give 2 s and
   * 50 m/s.
   */
  public static double speedBetween(int i, int j, List<GPS> points) {
    if (Math.min(i, j) < 0 ||
        Math.max(i, j) >= points.size()) {
      return 0;
    }

    GPS p1 = points.get(i);
    GPS p2 = points.get(j);

    if (p1 == null || p2 == null) {
      return 0;
    }

    final double distance =
      DistanceUtils.haversineMeters(p1.latitude, p1.longitude, p2.latitude, p2.longitude);
    final double time = Math.abs(p2.timestamp - p1.timestamp) / 1e3;

    if (time > 0) {
      final double speed = distance / time;
      return speed;
    } else {
      return -1;
    }
  }

  public final void addSample(Sample sample) {
    speedWindow.add(sample.rawSpeed);
    latitudeWindow.add(sample.location.latitude);
    longitudeWindow.add(sample.location.longitude);
    filteredSpeedWindow.add(sample.computedSpeed);
    gpsWindow.add(sample.location);
    if (speedWindow.getItems().size() < 7) {
      return;
    }
    Double rawSpeed, estimatedSpeed;

    // Here estimatedSpeed is the median of the seven raw speeds, and rawSpeed is the computed
    // speed stored for the middle sample. A negative computed speed falls back to that median.
    estimatedSpeed = MedianFilter.median(speedWindow.getItems());
    rawSpeed = filteredSpeedWindow.getItems().get(3);

    if (rawSpeed < 0) {
      rawSpeed = estimatedSpeed;
    }

    Double smoothedLatitude = MedianFilter.median(latitudeWindow.getItems());
    Double smoothedLongitude = MedianFilter.median(longitudeWindow.getItems());
    GPS lastLocation = gpsWindow.getItems().get(3);

    // Runs only on the first call with a full window. It sends fixes 0 to 2 with this call's speed
    // and medians before the usual index-3 emit.
    if (initialEmitDone == false) {
      // Run through the gpsWindow and do the initial emit ie: emit first 3 samples with new smoothed Lat, Lng
      for (int i = 0; i < 3; i++) {
        emitEstimate(rawSpeed,
            gpsWindow.getItems().get(i),
            smoothedLatitude,
            smoothedLongitude);
      }
      initialEmitDone = true;
    }

    emitEstimate(rawSpeed, lastLocation, smoothedLatitude, smoothedLongitude);
  }

  /**
   * Emits the estimate's fix with the position smoothed over the fix window. A negative estimated
   * speed falls back to the median raw speed, as in addSample.
   */
  public final void addEstimate(SpeedEstimate estimate) {
    List<Double> latitudes = new ArrayList<>();
    List<Double> longitudes = new ArrayList<>();
    for (GPS gps : gpsWindow.getItems()) {
      latitudes.add(gps.latitude);
      longitudes.add(gps.longitude);
    }
    emitEstimate(estimate.estimatedSpeed < 0 ? estimate.medianRawSpeed : estimate.estimatedSpeed,
        estimate.gps, MedianFilter.median(latitudes), MedianFilter.median(longitudes));
  }

  public final void initWindows() {
    speedHistory = new BoundedDataQueue<Double>(7, Double.class);
    gpsHistory = new BoundedDataQueue<GPS>(7, GPS.class);
    speedWindow = new BoundedDataQueue<Double>(7, Double.class);
    latitudeWindow = new BoundedDataQueue<Double>(7, Double.class);
    longitudeWindow = new BoundedDataQueue<Double>(7, Double.class);
    filteredSpeedWindow = new BoundedDataQueue<Double>(7, Double.class);
    gpsWindow = new BoundedDataQueue<GPS>(7, GPS.class);
  }

  /**
   * Every estimate goes out with smoothed set to true. The fix's own coordinates stay in gps,
   * while the medians fill the smoothed fields.
   */
  private void emitEstimate(double rawSpeed, GPS location, double smoothedLatitude,
                            double smoothedLongitude) {
    GpsSample gpsSample = new GpsSample();
    gpsSample.estimatedSpeed = rawSpeed;
    gpsSample.smoothedLatitude = smoothedLatitude;
    gpsSample.smoothedLongitude = smoothedLongitude;
    gpsSample.timestamp = location.timestamp;
    gpsSample.gps = location;
    listener.onEstimate(gpsSample, true);
  }

}
