/*
 * Holds the shared state for transit detection: the store, context, executor, native detector, its
 * bridge, and buffers of pending GPS and grid samples. TransitManagerGisListener reads and updates
 * these package-visible fields directly. stopTransitDetection switches detection off.
 */
package com.gallevo.sdk.detection2;

import android.content.Context;

import com.gallevo.sdk.bridge.GpsAdapter;
import com.gallevo.sdk.bridge.TransitDetectorBridge;
import com.gallevo.sdk.data.gis.GisGrid;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.swig.CTransitDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class TransitDetectionManager {
  /**
   * GPS waiting for grid data. TransitManagerGisListener.onGridReady processes and clears this
   * list.
   */
  final List<GpsAdapter> pendingGps = new ArrayList<>();
  final List<GisGrid> pendingSamples = new ArrayList<>();
  final ScheduledExecutorService executorService;
  DataStore config;
  Context context;
  CTransitDetector transitDetector;
  TransitDetectorBridge transitBridge;
  /**
   * Once cleared by stopTransitDetection, onGridReady no longer adds grid data and stops detection
   * again instead.
   */
  boolean transitEnabled;

  public TransitDetectionManager(DataStore config, Context context,
                                 ScheduledExecutorService executorService) {
    this.config = config;
    this.context = context;
    transitEnabled = true;
    this.executorService = executorService;
  }

  public void stopTransitDetection(GpsAdapter lastGps) {
    if (transitDetector != null) {
      // Disabled only if it was ever created; the detector reference itself is kept.
      transitDetector.disableDetection(lastGps);
    }
    transitEnabled = false;
    transitBridge = null;
    pendingSamples.clear();
  }
}
