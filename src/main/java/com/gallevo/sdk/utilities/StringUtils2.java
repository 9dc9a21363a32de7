package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.store.DataStore;

/** String helpers, and the scoring of an analysed drive. */
public final class StringUtils2 {

    public static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Trimmed, with empty as null. */
    public static String normalize(String s) {
        return emptyToNull(s == null ? null : s.trim());
    }

    /**
     * Stores the insight of an analysed drive: a score from 1 (no event) down by 0.1 for each event
     * the host is told of, to 0.
     */
    public static void handleAnalyzedTrip(Trip trip, DataStore store) {
        int count = 0;
        for (Event event : store.getEvents(trip.timestamp, trip.timestampEnd)) {
            if (DataTypeMapper.toGallevoEventType(event.eventType) != null) {
                count++;
            }
        }
        TripInsight insight = new TripInsight();
        insight.timestamp = trip.timestamp;
        insight.gallevoScore = Math.max(0.0, 1.0 - 0.1 * count);
        store.addPoint(insight);
        store.flushIfNeeded(true);
    }
}
