/*
 * Runs one trip's detectors from start to stop. startTrip reads the trip detection config and
 * creates each enabled detector: bicycling, driver/passenger (with an exit direction chosen from
 * the phone's country code) and transit (through TransitDetectionManager). onGps and onMotion then
 * pass each sample to whichever detectors exist. On the transit path, each GIS grid cell is looked
 * up or fetched once per trip. stopTrip finishes every detector and returns the trip type picked
 * by getDetectedTripType, so calls are expected in the order startTrip, events, stopTrip.
 */
package com.gallevo.sdk.detection2;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.gis.GisGrid;
import com.gallevo.sdk.data.gis.GisGridFetchTask;
import com.gallevo.sdk.bridge.GpsAdapter;
import com.gallevo.sdk.bridge.MotionAdapter;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.GridStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.swig.CBicyclingDetector;
import com.gallevo.sdk.swig.CDetectionStatus;
import com.gallevo.sdk.swig.CDriverExitDirection;
import com.gallevo.sdk.swig.CDriverPassengerDetectionStatus;
import com.gallevo.sdk.swig.CDriverPassengerDetector;
import com.gallevo.sdk.swig.CTransitDetector;
import com.gallevo.sdk.thrift.TripDetectionSdkConfig;
import com.gallevo.sdk.thrift.ZDRTripType;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.ThreadAsserts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the bicycling, transit and driver/passenger detectors for one trip. startTrip builds the
 * detectors that are enabled, and stopTrip stops them. While started is false, onGps and onMotion
 * drop their input.
 */
public final class TripDetectorManager {
    /**
     * Only handed on to TransitDetectionManager when transit detection starts.
     */
    private final DataStore sdkComponents;
    /**
     * Handed to each new TransitDetectionManager; the transit tracker's own executor also runs
     * grid fetches.
     */
    private final ScheduledExecutorService executorService;
    /**
     * Set true as the last step of startTrip and false as the last step of stopTrip. It makes a
     * second startTrip do nothing and makes stopTrip before a start return Drive.
     */
    private boolean started;
    private Context context;
    /**
     * Null when the cycling classifier is disabled; set again on every startTrip.
     */
    CBicyclingDetector bicyclingDetector;

    /**
     * Providing supervising hint for determining direction of traffic on lanes
     */
    private static final List<String> leftHandTrafficCountries =
        Arrays.asList("bd", "bt", "bn", "hk", "mo", "tl", "id",
            "in", "jp", "my", "np", "pk", "sg", "lk",
            "th", "bw", "ke", "ls", "mw", "mu", "mz",
            "na", "za", "sz", "tz", "ug", "zm", "zw",
            "au", "cx", "cc", "ck", "fj", "ki", "nr",
            "nz", "nu", "nf", "pg", "pn", "sb", "ws",
            "tk", "to", "tv", "no iso", "cy", "gg", "ie",
            "im", "je", "mt", "gb", "gy", "sr", "ai",
            "ag", "bs", "bb", "vg", "ky", "dm", "gd",
            "jm", "ms", "kn", "lc", "vc", "tt",
            "tc", "vi", "bm", "fk", "sh", "gs",
            "mv", "mu", "sc");

    static {
        // binarySearch in startTrip needs this sorted order. Sorting the fixed-size Arrays.asList
        // view is allowed because it only sets elements. The duplicate "mu" entry still matches.
        Collections.sort(leftHandTrafficCountries);
    }

    /**
     * The application context is kept, so the manager is not tied to the lifetime of the Activity
     * or Service that was passed in; it is later used for preferences and the telephony service.
     */
    public TripDetectorManager(Context context,
                               DataStore sdkComponents,
                               ScheduledExecutorService executorService) {
        this.context = context.getApplicationContext();
        this.sdkComponents = sdkComponents;
        this.executorService = executorService;
    }

    public final void onGps(GPS gps) {
        // Fixes that arrive before startTrip or after stopTrip are ignored.
        if (!started) {
            return;
        }

        // One adapter is shared by the bicycling and driver/passenger detectors.
        GpsAdapter gpsAdapter = new GpsAdapter(gps);

        if (null != bicyclingDetector) {
            bicyclingDetector.processGps(gpsAdapter);
        }

        if (transitTracker != null && transitTracker.transitEnabled) {
            // Transit gets its own adapter because this one may be kept in pendingGps or handed to
            // the grid callback.
            GpsAdapter gpsAdapter2 = new GpsAdapter(gps);
            CTransitDetector transitDetector = transitTracker.transitDetector;
            if (transitDetector != null) {
                transitDetector.processGps(gpsAdapter2);
            } else {
                // Until the transit detector exists, fixes are queued in pendingGps instead of
                // being dropped.
                transitTracker.pendingGps.add(gpsAdapter2);
            }

            GisGrid gisGrid = new GisGrid(transitTracker.context, gps);
            // The grid of a GPS is requested once: taken from the grid store,
            // else loaded on the executor.
            if (!transitTracker.pendingSamples.contains(gisGrid)) {
                // Duplicates are found through pendingSamples.contains, which depends on how
                // GisGrid defines equals.
                transitTracker.pendingSamples.add(gisGrid);
                GisGrid.GisGridListener gridCallback = new TransitManagerGisListener(transitTracker, gisGrid, gpsAdapter2);
                GridStore gridStore = transitTracker.config.gridStore;
                String sdkKey = SdkPreferences.getInstance(transitTracker.context).getGallevoConfiguration().getSdkKey();
                ScheduledExecutorService transitExecutor = transitTracker.executorService;
                GisGrid cachedGrid = gridStore.find(gisGrid);
                if (cachedGrid != null) {
                    // On a cache hit the stored data is copied and the callback runs at once on
                    // this thread.
                    gisGrid.data = cachedGrid.data;
                    gridCallback.onGridReady();
                } else {
                    ThreadAsserts.checkLooperThread();
                    // schedule on a shut-down executor would throw RejectedExecutionException.
                    // Here the fetch is just skipped, and the grid stays in pendingSamples, so it
                    // is not requested again this trip.
                    if (!transitExecutor.isShutdown()) {
                        transitExecutor.schedule(new GisGridFetchTask(gisGrid, sdkKey, gridStore, gridCallback),
                            0L, TimeUnit.SECONDS);
                    }
                }
            }
        }

        if (null != driverPassengerDetector) {
            driverPassengerDetector.processGps(gpsAdapter);
        }
    }

    public final ZDRTripType stopTrip(GPS lastGps, boolean endTrip) {
        if (!started) {
            // When no trip was started, no detector is touched and Drive is reported.
            return ZDRTripType.Drive;
        }

        if (null != bicyclingDetector) {
            bicyclingDetector.stop();
        }


        if (null != transitTracker) {
            GpsAdapter gpsAdapter;
            // When no last fix is given, transit detection is stopped with an adapter whose fields
            // are all -1.
            if (lastGps == null) {
                // Since it is null, we pass in invalid values
                gpsAdapter = new GpsAdapter(
                    -1.0,
                    -1.0,
                    -1,
                    -1.0,
                    -1,
                    -1,
                    -1,
                    -1,
                    -1L,
                    -1.0,
                    -1.0,
                    -1.0);
            } else {
                gpsAdapter = new GpsAdapter(lastGps);
            }
            transitTracker.stopTransitDetection(gpsAdapter);
        }

        if (null != driverPassengerDetector) {
            // Without a last fix, the end time is the current SdkClock timestamp.
            long endTimestamp = null == lastGps ? SdkClock.getTimestamp() : lastGps.timestamp;
            driverPassengerDetector.endTrip(endTimestamp, endTrip);
        }

        // Detectors are stopped first, so their final statuses are read; passing true also logs
        // each status.
        ZDRTripType tripType = getDetectedTripType(true);
        started = false;
        return tripType;
    }

    /**
     * returns true if ZDRTripType is one of Drive, Driver, or Passenger
     */
    public static boolean isDrivingTrip(ZDRTripType tripType) {
        // Bicycle and Transit give false.
        return tripType == ZDRTripType.Drive ||
               tripType == ZDRTripType.Driver ||
               tripType == ZDRTripType.Passenger;
    }

    /**
     * Returns the first TripType that has been detected.
     * Note, if multiple were detected, this arbitrarily returns one.
     * The detector statuses are logged when the flag is set.
     */
    public final ZDRTripType getDetectedTripType(boolean removeFalsePositives) {
        // Types are added in a fixed order: bicycling, transit, then driver/passenger, and the
        // first wins. For example, bicycling STATUS_YES with driver status DRIVER returns Bicycle.
        List<ZDRTripType> tripTypes = new ArrayList<>(4);
        if (null != bicyclingDetector) {
            CDetectionStatus status = bicyclingDetector.detectionStatus();
            // The flag only switches on status logging here; it filters nothing.
            if (removeFalsePositives) {
                SdkLogger.logDebug("Bicycling detector status: %s", status.name());
            }
            if (status == CDetectionStatus.STATUS_YES)
                tripTypes.add(ZDRTripType.Bicycle);
        }

        if (null != transitTracker) {
            CTransitDetector transitDetector = transitTracker.transitDetector;
            // Transit counts only once its detector has been created and reports a transit
            // segment.
            boolean isTransit = transitDetector != null && transitDetector.isTransitSegment();
            if (removeFalsePositives) {
                SdkLogger.logDebug("Transit detector status: %s", isTransit);
            }
            if (isTransit) {
                tripTypes.add(ZDRTripType.Transit);
            }
        }

        if (null != driverPassengerDetector) {
            CDriverPassengerDetectionStatus driverPassengerDetectionStatus = driverPassengerDetector.getDriverPassengerDetectionStatus();
            if (removeFalsePositives) {
                SdkLogger.logDebug("Driver passenger status: %s", driverPassengerDetectionStatus);
            }
            // A driver/passenger status other than these three cases adds nothing.
            switch (driverPassengerDetectionStatus) {
                case PASSENGER:
                    tripTypes.add(ZDRTripType.Passenger);
                    break;
                case DRIVER:
                    tripTypes.add(ZDRTripType.Driver);
                    break;
                case UNKNOWN:
                    tripTypes.add(ZDRTripType.Drive);
                    break;
            }
        }

        // With no detector enabled, or none reporting a type, the result is Drive, the same as
        // stopTrip before a start.
        if (tripTypes.isEmpty()) {
            return ZDRTripType.Drive;
        } else {
            return tripTypes.get(0);
        }
    }

    /**
     * Null unless driver/passenger detection is enabled for the current trip.
     */
    public CDriverPassengerDetector driverPassengerDetector;
    /**
     * Null unless the transit classifier is enabled; also read by getDetectedTripType after the
     * trip stops.
     */
    TransitDetectionManager transitTracker;

    public final void startTrip(long startTimestamp) {
        // Check if already started. If yes, just return
        if (started) {
            return;
        }

        // The config is read again on each start, so changes take effect at the next trip.
        TripDetectionSdkConfig tripConfig = SdkPreferences.getInstance(context).getSdkConfig().getTripDetectionConfig();

        // Each detector is reset to null first, so a detector from an earlier trip is not reused
        // when it is now disabled.
        bicyclingDetector = null;
        if (tripConfig.cyclingClassifierEnabled) {
            bicyclingDetector = new CBicyclingDetector();
            bicyclingDetector.start();
            SdkLogger.logDebug("Bicycling detector started");
        }

        driverPassengerDetector = null;
        // The flag must be both set and true.
        if (tripConfig.isSetDriverPassengerDetectionEnabled() && tripConfig.driverPassengerDetectionEnabled) {
            TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
            // Stays empty when there is no TelephonyManager; the empty string is not in the list,
            // so the direction stays LEFT.
            String countryISOCode = "";
            if (telephonyManager != null) {
                // these are both ISO 3166-1 alpha-2 codes
                String networkCountryIso = telephonyManager.getNetworkCountryIso();
                // The network country is preferred, and the SIM country is used when the network
                // one is empty.
                countryISOCode = networkCountryIso.isEmpty()
                    ? telephonyManager.getSimCountryIso() : networkCountryIso;
                // Lowercasing with Locale.US matches the lowercase list entries whatever the
                // device locale is.
                countryISOCode = countryISOCode.toLowerCase(Locale.US);
            }
            SdkLogger.logDebug("Driver passenger detector started with country code %s", countryISOCode);
            CDriverExitDirection exitDirection = CDriverExitDirection.LEFT;
            // A match in the sorted list selects RIGHT. For example, "gb" gives RIGHT, while "us"
            // is not listed and stays LEFT.
            if (Collections.binarySearch(leftHandTrafficCountries, countryISOCode) >= 0)
                exitDirection = CDriverExitDirection.RIGHT;
            driverPassengerDetector = new CDriverPassengerDetector(exitDirection);
            driverPassengerDetector.startTrip(startTimestamp);
        }

        transitTracker = null;
        if (tripConfig.transitClassifierEnabled) {
            // creating this object, starts the transit detection for our trip
            SdkLogger.logDebug("Transit detector enabled and started");
            // Transit detection begins when this object is built; no separate start call is made.
            transitTracker = new TransitDetectionManager(sdkComponents, context, executorService);
        }

        // From here on, onGps and onMotion pass data to the detectors.
        started = true;
        return;
    }

    public final void onMotion(Motion motion) {
        if (!started) {
            return;
        }

        // Motion goes only to the bicycling and driver/passenger detectors; transit receives GPS
        // alone.
        MotionAdapter motionAdapter = new MotionAdapter(motion);
        if (null != bicyclingDetector) {
            bicyclingDetector.processMotion(motionAdapter);
        }
        if (null != driverPassengerDetector) {
            driverPassengerDetector.processMotion(motionAdapter);
        }
    }
}
