/*
 * Bridges the native event manager to the SDK's data types. Before a detector is enabled,
 * canEnableDetector checks the device's capabilities for it. Each detector that is started shares
 * one EventCallback, which writes detected events into the DataStore passed to the constructor.
 * GPS and Motion samples are wrapped in adapters before the native side processes them, and
 * toGallevoEventType turns native event types back into SDK ones for the callback.
 */
package com.gallevo.sdk.events.bridge;

import com.gallevo.sdk.bridge.GpsAdapter;
import com.gallevo.sdk.bridge.MotionAdapter;
import com.gallevo.sdk.data.DeviceCapabilities;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.swig.CDetectorType;
import com.gallevo.sdk.swig.CEventManager;
import com.gallevo.sdk.swig.CEventType;

public final class DetectorManager extends CEventManager {
    /**
     * Shared by every detector enabled through this manager, so all events reach the same
     * DataStore.
     */
    private final EventCallback callback;

    public DetectorManager(DataStore dataStore) {
        super();
        callback = new EventCallback(dataStore);
    }

    public static boolean canEnableDetector(final CDetectorType type,
            final DeviceCapabilities capabilities) {
        switch (type) {
            case MOUNT_DETECTOR:
                return capabilities.isSupported("accelerometer") && capabilities.isSupported("gps");
            case RAPID_ACCELERATION_DETECTOR:
                return capabilities.isSupported("gps");
            default:
                // Any detector type not listed here is never allowed, whatever the device
                // supports.
                return false;
        }
    }

    public final void startDetector(final CDetectorType type) { super.enableDetector(type, callback); }
    public final void startDetectorWithParams(final CDetectorType type, final byte[] params) { super.enableDetector(type, callback, params); }
    public final void feedGps(GPS gps) { super.processGps(new GpsAdapter(gps)); }
    public final void feedMotion(Motion motion) {
        super.processMotion(new MotionAdapter(motion));
    }

    static com.gallevo.sdk.thrift.ZDREventType toGallevoEventType(CEventType type) {
        switch (type) {
            case AggressiveAcceleration:
                return com.gallevo.sdk.thrift.ZDREventType.AggressiveAcceleration;
            case DeviceInMount:
                return com.gallevo.sdk.thrift.ZDREventType.DeviceInMount;
            case OverSpeeding:
                return com.gallevo.sdk.thrift.ZDREventType.OverSpeeding;
            default:
                // Native types without a mapping yield null, which EventCallback stores unchecked
                // as the event type.
                return null;
        }
    }

}
