/*
 * Grid-ready callback linking a GisGrid to the transit manager. If transit is enabled and the grid
 * has data, the first call creates the bridge and native detector, enabled with this listener's
 * GPS adapter. Each such call then adds the grid data and processes the GPS queued on the manager.
 * Otherwise it stops transit detection.
 */
package com.gallevo.sdk.detection2;

import com.gallevo.sdk.bridge.GpsAdapter;
import com.gallevo.sdk.bridge.TransitDetectorBridge;
import com.gallevo.sdk.data.gis.GisGrid;
import com.gallevo.sdk.swig.CTransitDetector;
import com.gallevo.sdk.utilities.SdkLogger;

final class TransitManagerGisListener implements GisGrid.GisGridListener {
  final TransitDetectionManager manager;
  final GisGrid gisGrid;
  final GpsAdapter gpsAdapter;

  TransitManagerGisListener(TransitDetectionManager transitManager, GisGrid gisGrid,
                            GpsAdapter gpsAdapter) {
    this.manager = transitManager;
    this.gisGrid = gisGrid;
    this.gpsAdapter = gpsAdapter;
	}

  @Override
  public void onGridReady() {
    if (manager.transitEnabled && gisGrid.data != null) {
      // Only the first ready grid creates the detector; later grids just add data to it.
      if (manager.transitDetector == null) {
        manager.transitBridge = new TransitDetectorBridge(manager.config);
        manager.transitDetector = new CTransitDetector(manager.transitBridge);
        manager.transitDetector.enableDetection(gpsAdapter);
        SdkLogger.logDebug("Transit detector started");
      }
      manager.transitDetector.addGisData(gisGrid.data);
      SdkLogger.logDebug("Gis data added to transit detector: " + gisGrid);
      // add the pending data here.
      for (GpsAdapter gpsAdapter : manager.pendingGps) {
        manager.transitDetector.processGps(gpsAdapter);
      }
    } else {
      SdkLogger.logDebug("Either transit is disabled or Gis data not added to transit detector for: "
          + gisGrid);
      manager.stopTransitDetection(gpsAdapter);
    }
    // Cleared on both branches, so queued GPS is neither processed twice nor kept after detection
    // stops.
    manager.pendingGps.clear();
  }
}
