package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.store.SdkPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Reads and writes a drive and what belongs to it. */
public final class TripUtils {

    /** Meters driven, summed over the smoothed positions of the drive's fixes. */
    public static double computeDistance(DataStore store, Trip trip) {
        double distance = 0.0;
        GPS last = null;
        for (GPS gps : store.getGpsPoints(trip.timestamp, trip.timestampEnd)) {
            if (last != null) {
                distance += DistanceUtils.haversineMeters(last.smoothedLatitude,
                        last.smoothedLongitude, gps.smoothedLatitude, gps.smoothedLongitude);
            }
            last = gps;
        }
        return distance;
    }

    public static void saveTrip(SdkPreferences prefs, DataStore store, Trip trip) {
        store.addPoint(trip);
    }

    public static List<TripTrail> getTripTrail(DataStore store, long start, long end) {
        return store.getDataPoints(TripTrail.class, start, end, -1);
    }

    /**
     * The drive with its trail, events and insight. Unless it is for upload, events the host is
     * not told of are left out.
     */
    public static TripSummary toTripSummary(Trip trip, DataStore store, boolean forUpload) {
        TripSummary summary = new TripSummary();
        summary.timestamp = trip.timestamp;
        summary.trip = trip;
        summary.tripTrail = getTripTrail(store, trip.timestamp, trip.timestampEnd);
        summary.events = new ArrayList<>(store.getEvents(trip.timestamp, trip.timestampEnd));
        if (!forUpload) {
            for (Iterator<Event> it = summary.events.iterator(); it.hasNext(); ) {
                if (DataTypeMapper.toGallevoEventType(it.next().eventType) == null) {
                    it.remove();
                }
            }
        }
        List<TripInsight> insights =
                store.getDataPoints(TripInsight.class, trip.timestamp, trip.timestamp, 1);
        summary.tripInsight = insights.isEmpty() ? null : insights.get(0);
        return summary;
    }
}
