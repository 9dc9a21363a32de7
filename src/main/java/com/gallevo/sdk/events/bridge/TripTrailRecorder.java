package com.gallevo.sdk.events.bridge;

import com.gallevo.sdk.bridge.GpsAdapter;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SensorStreamMerger;
import com.gallevo.sdk.swig.CTripTrailGenerator;
import com.gallevo.sdk.utilities.SdkLogger;

/**
 * Records the trip trail by feeding GPS points to the native trip trail generator.
 */
public final class TripTrailRecorder extends SensorStreamMerger {
    /**
     * Feeds GPS to the native trip trail generator, which reports points through the callback into
     * the sink.
     */
    private final CTripTrailGenerator generator;
    /**
     * Kept in a field so the callback stays reachable for as long as the generator that was given
     * it.
     */
    private final TripTrailCallback tripTrailCallback;

    /**
     * Creates a new TripTrailRecorder.
     *
     * @param sink Sink to record data to.
     */
    public TripTrailRecorder(DataStore sink) {
        tripTrailCallback = new TripTrailCallback(sink);
        generator = new CTripTrailGenerator(tripTrailCallback);
        SdkLogger.logDebug("Started Trip trail generator.");
    }

    @Override
    public final void onGps(GPS point) {
        generator.processGps(new GpsAdapter(point));
    }

    /**
     * The trail is built from GPS alone; motion samples are ignored.
     */
    @Override
    public final void onMotion(Motion point) {
    }

    /**
     * Hands the end time to the generator so it can close the trip.
     */
    public final void processTripEnd(long timestamp) {
        generator.endTrip(timestamp);
    }
}
