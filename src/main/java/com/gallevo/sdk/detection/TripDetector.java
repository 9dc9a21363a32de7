package com.gallevo.sdk.detection;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.store.DataStore;

/**
 * Base class for the per-trip detectors. It holds the data sink, the local broadcast manager and
 * the trip start time that subclasses use. Subclasses persist events with emitEvent and implement
 * processTripEnd, onGps and onMotion.
 */
public abstract class TripDetector {

    protected DataStore sink;
    LocalBroadcastManager tripStorage;

    public final long tripStartTime;
    protected Event lastEvent = null;

    protected TripDetector(DataStore sink, LocalBroadcastManager tripStorage, long tripStartTime) {
        this.sink = sink;
        this.tripStorage = tripStorage;
        this.tripStartTime = tripStartTime;
    }

    protected final void emitEvent(Event event) {
        sink.addPoint(event);
        // Called after every event, passing true, so storing an event is followed by a flush check
        // each time.
        sink.flushIfNeeded(true);
    }

    // Subclass interface

    public abstract void processTripEnd(long timestamp);
    public abstract void onGps(GPS gps);
    public abstract void onMotion(Motion motion);

}
