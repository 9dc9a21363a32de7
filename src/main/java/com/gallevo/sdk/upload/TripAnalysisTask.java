/*
 * Walks the trips from the TripSummary upload watermark to now. For each trip not yet analyzed, it
 * picks one analysis step and posts it to the DriverHandler thread with a fresh DetectionRunner.
 * Invalid trips get step 1. Valid trips branch on whether over-speeding detection is enabled with
 * GPS supported, whether a trip trail exists, and whether posted speed limits are used, in which
 * case limits are fetched on this task's thread while a network is connected. The loop stops on
 * interruption, or when a speed-limit fetch fails for a trip that ended less than a day ago,
 * leaving that trip and later ones for a later run.
 */
package com.gallevo.sdk.upload;

import android.content.Context;
import android.os.Looper;

import com.gallevo.sdk.control.DriverHandler;
import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.thrift.EventDetectionConfig;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.detection.DetectionRunner;
import com.gallevo.sdk.detection.TripAnalysisStep1;
import com.gallevo.sdk.detection.TripAnalysisStep2;
import com.gallevo.sdk.detection.TripAnalysisStep6;
import com.gallevo.sdk.detection.TripAnalysisStep3;
import com.gallevo.sdk.detection.TripAnalysisStep5;
import com.gallevo.sdk.detection.SpeedLimitFetcher;
import com.gallevo.sdk.detection.TripAnalysisStep4;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.thrift.SpeedingConfig;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.thrift.ZDREventType;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.ThreadAsserts;
import com.gallevo.sdk.utilities.TripUtils;

import java.util.List;

/**
 * Runs post trip analysis on the trips that are not analyzed yet.
 */
public final class TripAnalysisTask implements Runnable {

  // ~Fields --------------------------------------------------------------------------------------

  private Context context;
  private DataStore tripStore;
  // ~Constructors --------------------------------------------------------------------------------

  public TripAnalysisTask(Context context, DataStore tripStore) {
    this.context = context;
    this.tripStore = tripStore;
  }

  // ~Methods -------------------------------------------------------------------------------------

  @Override
  public void run() {
    final SdkPreferences sdkPreferences = SdkPreferences.getInstance(this.context);
    // Connectivity is captured once here and not rechecked for each trip.
    final DeviceState deviceState =
        DeviceState.capture(context, sdkPreferences.getSdkConfig().getUploadConfig());
    // The window starts at the TripSummary upload watermark, so earlier trips are not revisited.
    long tripSummaryWatermark =
        tripStore.getClientSnapshot().getUploadWatermark(ZDRDataType.TripSummary);
    long currentTime = SdkClock.getTimestamp();

    List<Trip> tripList = tripStore.getTrips(tripSummaryWatermark,
        currentTime,
        -1);

    for (Trip trip : tripList) {
      // Checking interruption between trips lets the executor cancel the task.
      // Thread.interrupted() also clears the flag.
      if (Thread.interrupted()) {
        break;
      }
      boolean shouldContinue = true;
      // Analyzed trips are skipped without ending the loop, so unanalyzed trips further on are
      // still processed.
      if (trip.state == Trip.State.ANALYZED) {
        continue;
      } else {
        DetectionRunner runner = new DetectionRunner();
        // This task must run on neither the main looper nor DriverHandler's looper; the analysis
        // steps are posted to DriverHandler instead of running inline.
        ThreadAsserts.checkNotOnLooper(Looper.getMainLooper());
        ThreadAsserts.checkNotOnLooper(DriverHandler.getLooper());
        SdkLogger.logDebug("Post trip analysis for trip: %d", trip.timestamp);
        if (!trip.isValid) {
          DriverHandler.postChecked(new TripAnalysisStep1(runner, trip, tripStore));
        } else {
          EventDetectionConfig enabledEvents =
              SdkPreferences.getInstance(context).getSdkConfig().getEventConfig();
          DeviceCapabilities capabilities = DeviceCapabilities.getInstance(context);
          // Speeding detection runs only when OverSpeeding is enabled and the device supports GPS.
          // Otherwise the trip is handed to TripAnalysisStep6.
          if (enabledEvents.getEventTypes().contains(ZDREventType.OverSpeeding)
              && capabilities.isSupported("gps")) {
            SdkLogger.logDebug("Performing speeding detection for trip: %d", trip.timestamp);
            List<TripTrail> tripTrail =
                TripUtils.getTripTrail(tripStore, trip.timestamp, trip.timestampEnd);
            // With no trail there is nothing to query, so the trip goes to step 2 without any
            // speed-limit lookup.
            if (tripTrail.isEmpty()) {
              SdkLogger.logDebug("No trip trail point found");
              DriverHandler.postChecked(new TripAnalysisStep2(runner, tripStore, trip, context));
            } else if ((enabledEvents.hasSpeedingConfig()
                ? enabledEvents.speedingConfig : new SpeedingConfig()).usePostedSpeedLimit) {
              // Speed limits can only be fetched while the device is connected.
              byte[] speedLimitData = deviceState.connected
                  ? SpeedLimitFetcher.querySpeedLimit(tripStore, trip, context, tripTrail) : null;
              if (speedLimitData != null) {
                SdkLogger.logDebug("Data fetched for speed limit query points");
                DriverHandler.postChecked(
                    new TripAnalysisStep3(runner, speedLimitData, tripStore, trip, context));
              } else {
                SdkLogger.logDebug("Data fetch unsuccessful for speed limit query points");
                // 86400000 ms is 24 hours. For example, a failed fetch for a trip that ended 30
                // hours ago posts step 4, while one that ended 2 hours ago stops the loop.
                if (SdkClock.getTimestamp() - trip.timestampEnd >= 86400000L) {
                  SdkLogger.logDebug("Marking the trip as analyzed because of timeout");
                  DriverHandler.postChecked(new TripAnalysisStep4(runner, tripStore, trip, context));
                } else {
                  // Stopping here, rather than skipping to the next trip, keeps later trips from
                  // being analyzed ahead of this one.
                  shouldContinue = false;
                }
              }
            } else {
              SdkLogger.logDebug("Posted speed limit is not enabled in sdk config");
              DriverHandler.postChecked(new TripAnalysisStep5(runner, tripStore, trip, context));
            }
          } else {
            SdkLogger.logDebug("Overspeeding is not enabled in event detection sdk config");
            DriverHandler.postChecked(new TripAnalysisStep6(runner, tripStore, trip, context));
          }
        }
      }
      if (!shouldContinue) {
        break;
      }
    }
  }
}
