/*
 * Bundles a Trip, its Events and its TripTrail entries into one data point for upload, nesting
 * each part's own upload map. Equality and hashing combine the inherited fields with these three
 * fields, treating null as a distinct value.
 */
package com.gallevo.sdk.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentSummary extends DataPoint {

    public Trip trip;

    public List<Event> events;

    public List<TripTrail> tripTrail;

    @Override
    public Map<String, Object> asMapForUpload() {
        HashMap<String, Object> data = new HashMap();
        // trip, events and tripTrail must all be set before upload, since each is dereferenced
        // here without a null check.
        data.put("trip", this.trip.asMapForUpload());
        List<Object> eventsData = new ArrayList<>();
        for (Event event : this.events) {
            eventsData.add(event.asMapForUpload());
        }
        data.put("events", eventsData);
        List<Object> trailData = new ArrayList<>();
        for (TripTrail trailEntry : this.tripTrail) {
            trailData.add(trailEntry.asMapForUpload());
        }
        // The trail list goes under the key "trail", not the field name.
        data.put("trail", trailData);
        return data;
    }

    /**
     * A fixed size is reported whatever the number of events or trail entries.
     */
    @Override
    public int uploadSizeBytes() {
        // 150 KiB
        return 153600;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of any subclass is never equal to an AccidentSummary.
        if (o == null || AccidentSummary.class != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        AccidentSummary accidentSummary = (AccidentSummary) o;
        if (this.trip != null) {
            if (!this.trip.equals(accidentSummary.trip)) {
                return false;
            }
        } else if (accidentSummary.trip != null) {
            return false;
        }
        if (this.events != null) {
            if (!this.events.equals(accidentSummary.events)) {
                return false;
            }
        } else if (accidentSummary.events != null) {
            return false;
        }
        // List equality is element by element and depends on order.
        if (this.tripTrail != null) {
            return this.tripTrail.equals(accidentSummary.tripTrail);
        }
        if (accidentSummary.tripTrail != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same 31-multiplier scheme as equals' fields, with null counting as 0. For example, with
        // all three fields null and an inherited hash s, the result is ((s*31)*31)*31 = s*29791.
        int i;
        int i2 = 0;
        int result = super.hashCode();
        if (this.trip != null) {
            i = this.trip.hashCode();
        } else {
            i = 0;
        }
        int result2 = (result * 31) + i;
        if (this.events != null) {
            i2 = this.events.hashCode();
        }
        int result3 = (result2 * 31) + i2;
        if (this.tripTrail != null) {
            return (result3 * 31) + this.tripTrail.hashCode();
        }
        return result3 * 31;
    }
}
