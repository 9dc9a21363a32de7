package com.gallevo.sdk.detection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.GallevoEventType;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.thrift.EventDetectionConfig;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.StoredSdkConfig;
import com.gallevo.sdk.events.bridge.DetectorManager;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;
import com.gallevo.sdk.swig.CDetectorType;
import com.gallevo.sdk.thrift.ZDREventType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top level broadcast receiver object
 * Delegates incoming Motion (Accelerometer) and GPS records to subclasses of {@link TripDetector}
 * for further processing
 */
public final class DetectorReceiver extends BroadcastReceiver {
    public Context context;
    public LocalBroadcastManager tripStorage;
    public DataStore sink;
    public StoredSdkConfig config;
    public ArrayList<TripDetector> detectors;

    public DetectorManager eventHandler;

    /**
     * Initialize a new broadcast receiver object for a given trip
     *
     * @param context Android framework context object
     * @param sink DataStore object for local data persistence
     * @param config configuration of the trip
     */
    public DetectorReceiver(Context context, DataStore sink, StoredSdkConfig config) {
        // The public constructor uses the shared LocalBroadcastManager instance.
        this(context, sink, LocalBroadcastManager.getInstance(context), config);
    }

    private DetectorReceiver(Context context, DataStore sink,
                             LocalBroadcastManager tripStorage,
                             StoredSdkConfig config) {
        this.context = context;
        this.tripStorage = tripStorage;
        this.detectors = new ArrayList<TripDetector>();
        this.sink = sink;
        this.config = config;
        // Native detectors write to the same sink as the Java detectors.
        this.eventHandler = new DetectorManager(sink);
    }

    public static String actionFor(ZDREventType eventType) {
        // For example, ZDREventType.PhoneUse maps to "com.gallevo.sdk.PhoneUse". saveAccident
        // broadcasts with this action, so both sides must build it the same way.
        return "com.gallevo.sdk." + eventType.name();
    }

    /**
     * Reports whether the device can support each event type, without regard to whether it is
     * enabled. Collision checks the sensors directly through the context rather than through
     * capabilities.
     */
    public static Map<GallevoEventType, Boolean> buildEnabledEventMap(Context context) {
        Map<GallevoEventType, Boolean> enabledEventMap = new HashMap<>();

        DeviceCapabilities capabilities = DeviceCapabilities.getInstance(context);

        enabledEventMap.put(GallevoEventType.SPEEDING, capabilities.isSupported("gps"));
        enabledEventMap.put(GallevoEventType.PHONE_USE,
                PhoneUseDetector.hasRequiredSensors(capabilities));
        enabledEventMap.put(GallevoEventType.HARD_BRAKE,
                HardBrakeDetector.hasRequiredSensors(capabilities));
        enabledEventMap.put(GallevoEventType.AGGRESSIVE_ACCELERATION,
                DetectorManager.canEnableDetector(CDetectorType.RAPID_ACCELERATION_DETECTOR, capabilities));
        enabledEventMap.put(GallevoEventType.COLLISION,
                AccidentDetector.hasRequiredSensors(context));

        return enabledEventMap;
    }

    /**
     * Returns at most the first PhoneUseDetector, as an immutable list.
     */
    public List<TripDetector> getPhoneUseDetectors() {
        for (TripDetector detector : detectors) {
            if (detector instanceof PhoneUseDetector) {
                return Collections.singletonList(detector);
            }
        }
        return Collections.emptyList();
    }

    /**
     * Factory method to create objects of subclasses of {@link TripDetector} for further
     * processing of incoming {@link GPS} and {@link Motion} objects
     *
     * @param sink data sink object to pass to detector objects
     * @param tripStartTimeMillis start time of the current trip
     * @param context {@link Context} of the application
     * @return list of detector objects
     */
    public static List<TripDetector> createDetectors(final DataStore sink,
                                         final long tripStartTimeMillis,
                                         final Context context) {
        // Only a PhoneUseDetector is ever created, and only if phone use is enabled in the config
        // and the sensors exist. The result is immutable and is not added to detectors.
        EventDetectionConfig enabledEvents = SdkPreferences.getInstance(context).getSdkConfig().getEventConfig();
        DeviceCapabilities deviceCapabilities = DeviceCapabilities.getInstance(context);
        if (enabledEvents.getEventTypes().contains(ZDREventType.PhoneUse)
                && PhoneUseDetector.hasRequiredSensors(deviceCapabilities)) {
            return Collections.singletonList(
                new PhoneUseDetector(tripStartTimeMillis, sink, null)
            );
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        // Only the Motion and GPS actions are handled, and an intent without the extra is ignored.
        // Each point reaches every Java detector before the DetectorManager.
        if (intent.getAction().equals("com.gallevo.sdk.Motion")) {
            Motion motion = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
            if (motion != null) {
                for (TripDetector detector : detectors) {
                    detector.onMotion(motion);
                }
                eventHandler.feedMotion(motion);
            }
        } else if (intent.getAction().equals("com.gallevo.sdk.GPS")) {
            GPS gps = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
            if (gps != null) {
                for (TripDetector detector : detectors) {
                    detector.onGps(gps);
                }
                eventHandler.feedGps(gps);
            }

        }
    }

    public void onDetectorTriggered(DeviceCapabilities capabilities, CDetectorType detectorType) {
        // A triggered detector starts only when the device capabilities allow it.
        if (DetectorManager.canEnableDetector(detectorType, capabilities)) {
            eventHandler.startDetector(detectorType);
        }
    }
}
