package com.gallevo.sdk.events.bridge;

import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.swig.CTripTrailGenerator;
import com.gallevo.sdk.swig.CTripTrailPoint;
import com.gallevo.sdk.utilities.SdkLogger;

/**
 * Receives callbacks from the TripTrailGenerator through CTripTrailGeneratorCallback.
 */
public final class TripTrailCallback extends CTripTrailGenerator.CTripTrailGeneratorCallback {
    private final DataStore sink;

    TripTrailCallback(DataStore sink) {
        this.sink = sink;
    }

    /**
     * Store the output in the data sink.
     * @param point The output point of the generator.
     */
    @Override
    public final void saveTripTrailPoint(CTripTrailPoint point) {
        TripTrail trail = new TripTrail();
        trail.timestamp = point.getTimestamp();
        trail.course = point.getCourse();
        trail.latitude = point.getLatitude();
        trail.longitude = point.getLongitude();
        trail.isSpeedLimitPoint = point.getSpeedLimitMark();
        // Logs only the coordinates; course and timestamp are not shown.
        SdkLogger.logDebug("Saving Trip Trail: %f,%f", trail.latitude, trail.longitude);
        sink.addPoint(trail);
    }
}
