/*
 * Sends each merged sensor sample on to the trip components. A GPS fix goes in turn to the trip
 * tracker, the end detector, the detector manager and then each listed trip detector. A motion
 * sample goes only to the manager and the list. Any of the three single consumers may be null and
 * is then skipped, but the list itself must not be null.
 */
package com.gallevo.sdk.receivers;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.detection.TripDetector;
import com.gallevo.sdk.detection2.TripDetectorManager;
import com.gallevo.sdk.detection2.TripEndDetector;
import com.gallevo.sdk.store.SensorStreamMerger;

import java.util.List;

/**
 * Dispatches merged sensor data to the trip tracker and detectors.
 */
final class DataDispatcher extends SensorStreamMerger {
    private final TripTracker tracker;
    private final TripEndDetector gpsConsumer;
    private final TripDetectorManager detector;
    private final List<TripDetector> consumers;

    DataDispatcher(TripTracker tracker, TripEndDetector gpsConsumer,
                          TripDetectorManager detector,
                          List<TripDetector> consumers) {
        this.tracker = tracker;
        this.gpsConsumer = gpsConsumer;
        this.detector = detector;
        this.consumers = consumers;
    }

    @Override
    public void onGps(GPS gps) {
        if (tracker != null) {
            tracker.updateWithGps(gps);
        }

        if (gpsConsumer != null) {
            gpsConsumer.onGps(gps);
        }
        if (detector != null) {
            detector.onGps(gps);
        }
        // List consumers are called in index order after the single consumers, and an exception
        // thrown by one stops delivery to all that follow it.
        for (int i = 0; i < consumers.size(); i++) {
            consumers.get(i).onGps(gps);
        }
    }

    @Override
    public void onMotion(Motion motion) {
        if (detector != null) {
            detector.onMotion(motion);
        }
        for (int i = 0; i < consumers.size(); i++) {
            consumers.get(i).onMotion(motion);
        }
    }
}
