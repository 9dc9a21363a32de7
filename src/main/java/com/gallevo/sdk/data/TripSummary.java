/*
 * Bundles a drive with its trail, events and insight into one data point. Its upload map holds the
 * upload map of each part. isPartOfTripSummary names the point classes that travel inside it.
 */
package com.gallevo.sdk.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A drive with its trail, events and insight, uploaded as one point. */
public class TripSummary extends DataPoint {
    public Trip trip;
    public List<TripTrail> tripTrail;
    public List<Event> events;
    public TripInsight tripInsight;
    public boolean summaryOnly;
    public String experimentId;

    /** Whether points of this class go up inside trip summaries. */
    public static boolean isPartOfTripSummary(Class<?> cls) {
        return cls == Event.class || cls == TripTrail.class || cls == TripInsight.class;
    }

    @Override
    public Map<String, Object> asMapForUpload() {
        Map<String, Object> data = new HashMap<>();
        // trip and events must not be null, and tripTrail must not be null unless summaryOnly is
        // set; otherwise building the map throws NullPointerException.
        data.put("trip", trip.asMapForUpload());
        List<Object> eventsData = new ArrayList<>();
        for (Event event : events) {
            eventsData.add(event.asMapForUpload());
        }
        data.put("events", eventsData);
        // A summary-only upload leaves out the trail key entirely; it does not send an empty list.
        if (!summaryOnly) {
            List<Object> trailData = new ArrayList<>();
            for (TripTrail trailEntry : tripTrail) {
                trailData.add(trailEntry.asMapForUpload());
            }
            data.put("trail", trailData);
        }
        // The insight and experimentId keys appear only when those values are set.
        if (tripInsight != null) {
            data.put("insight", tripInsight.asMapForUpload());
        }
        if (experimentId != null) {
            data.put("experimentId", experimentId);
        }
        return data;
    }

    @Override
    public int uploadSizeBytes() {
        return 153600;
    }
}
