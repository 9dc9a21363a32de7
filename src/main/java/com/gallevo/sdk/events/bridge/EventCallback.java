/*
 * Turns each native event into an SDK Event record, stores it in the DataStore, and then sets the
 * store's save-GPS flag.
 */
package com.gallevo.sdk.events.bridge;

import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.swig.CCallback;
import com.gallevo.sdk.swig.CEvent;

final class EventCallback extends CCallback {
    private final DataStore sink;

    public EventCallback(DataStore sink) {
        this.sink = sink;
    }

    @Override
    public final void saveEvent(CEvent event) {
        // A null event is ignored, so nothing is stored and the GPS flag is left unchanged.
        if (event == null) return;

        com.gallevo.sdk.data.Event evt = new com.gallevo.sdk.data.Event();
        evt.eventDetectorId = event.getEventDetectorId();
        evt.eventType = DetectorManager.toGallevoEventType(event.getEventType());
        evt.latitudeStart = event.getLatitudeStart();
        evt.latitudeEnd = event.getLatitudeEnd();
        evt.longitudeStart = event.getLongitudeStart();
        evt.longitudeEnd = event.getLongitudeEnd();
        // Severity is stored as the native enum's numeric value.
        evt.severity = event.getSeverity().swigValue();
        evt.timestamp = event.getTimestamp();
        evt.timestampEnd = event.getTimestampEnd();
        evt.data = event.getData();

        sink.addPoint(evt);
        sink.setSaveGps(true);
    }
}
