package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.SpeedBand;
import com.gallevo.sdk.filters.MovingAverage;
import com.gallevo.sdk.store.DataStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes speed bands using filtered gps points. This builds speed bands of 5 mph and adds each
 * speed band to the datastore sink.
 */
public final class SpeedBandBuilder {
  /**
   * Half-open range [lowerBound, upperBound) in mps.
   */
  private static final class SpeedBandRange {
    // units mps
    private double lowerBound = -1.0;
    private double upperBound = -1.0;

    SpeedBand band;
    int sampleCount = 0;

    SpeedBandRange(double lowerBound, double upperBound, SpeedBand band) {
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
      this.band = band;
    }

    final boolean contains(double value) {
      return value >= lowerBound && value < upperBound;
    }
  }

  private DataStore sink;
  private SpeedBandRange currentBand = null;

  public SpeedBandBuilder(DataStore sink) {
    this.sink = sink;
  }

  /**
   * currentBand stays set after publishing. A later batch can therefore extend the same band
   * object and publish it again.
   */
  private void closeCurrentBand(long timestamp) {
    if (currentBand != null) {
      SpeedBand band = currentBand.band;
      band.timestampEnd = timestamp;
      sink.addPoint(band);
    }
  }

  /**
   * Samples are split into speed bands and published to sink
   */
  private void processSamples(List<GpsSample> samples) {
    if (samples.isEmpty()) {
      return;
    }
    // Processes samples, and generate speed bands.
    for (int i = 0; i < samples.size(); i++) {
      GpsSample sample = samples.get(i);
      if (sample == null) {
        continue;
      }
      // A sample outside the current band closes that band at this sample's timestamp and opens a
      // new one.
      if (currentBand == null || !currentBand.contains(sample.estimatedSpeed)) {
        closeCurrentBand(sample.timestamp);
        double speedMph = sample.estimatedSpeed * 2.23694;
        double bandSizeMph = 5.0;
        // Bands are stored in mps. If lowerBound is same as upper bound, add 5 mph to the upperbound.
        double lowerBound = Math.floor(speedMph / bandSizeMph)
            * bandSizeMph * 0.44704;
        double upperBound = Math.ceil(speedMph / bandSizeMph)
            * bandSizeMph * 0.44704;
        if (lowerBound == upperBound) {
          upperBound = 2.2352 + lowerBound;
        }
        SpeedBand band = new SpeedBand();
        band.timestamp = sample.timestamp;
        band.timestampEnd = sample.timestamp;
        band.latitudeStart = sample.smoothedLatitude;
        band.longitudeStart = sample.smoothedLongitude;
        currentBand = new SpeedBandRange(lowerBound, upperBound, band);
      }
      // Converting to mph and back can leave the sample just outside its own new band. In that
      // case the band opens but is not updated.
      if (currentBand.contains(sample.estimatedSpeed)) { // Update the current band
        SpeedBand band = currentBand.band;
        band.maxSpeed = Math.max(band.maxSpeed, sample.estimatedSpeed);
        // Running mean. For example, an average of 10 over 2 samples plus a new sample of 13 gives
        // 11.
        band.averageSpeed = (band.averageSpeed * currentBand.sampleCount
            + sample.estimatedSpeed) / (currentBand.sampleCount + 1);
        band.latitudeEnd = sample.smoothedLatitude;
        band.longitudeEnd = sample.smoothedLongitude;
        band.timestampEnd = sample.timestamp;
        currentBand.sampleCount++;
      }
    }
    // The final band is closed at the last sample's timestamp.
    closeCurrentBand(samples.get(samples.size() - 1).timestamp);
  }

  /**
   * Applies a moving average filter to the estimated speeds before categorizing them in speed
   * bands.
   */
  public final void ingestSamples(List<GpsSample> samples) {
    // List of gps speeds.
    List<Double> rawSpeeds = new ArrayList<Double>();
    for (GpsSample sample : samples) {
      rawSpeeds.add(sample.estimatedSpeed);
    }

    // Apply moving average filter.
    final int speedFilterWindowSize = 15;
    MovingAverage movingAverageFilter = new MovingAverage(speedFilterWindowSize);
    List<Double> movingAverage = movingAverageFilter.movingAverageWithEdgePadding(rawSpeeds);

    // Set smoothed GpsSample values.
    List<GpsSample> gpsSmoothedSamples = new ArrayList<GpsSample>();
    for (int i = 0; i < samples.size(); i++) {
      GpsSample sample = new GpsSample();
      sample.estimatedSpeed = movingAverage.get(i);
      sample.timestamp = samples.get(i).timestamp;
      sample.smoothedLatitude = samples.get(i).smoothedLatitude;
      sample.smoothedLongitude = samples.get(i).smoothedLongitude;
      gpsSmoothedSamples.add(sample);
    }

    processSamples(gpsSmoothedSamples);
  }
}
