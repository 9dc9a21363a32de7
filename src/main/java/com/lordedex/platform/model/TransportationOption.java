/*
 * Holds one option read from JSON: a starting Stop, a Trip wrapper that gives access to a
 * BusRoute, and an arrival value. There are no setters, so these fields get their values through
 * Gson deserialization rather than through method calls.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.SerializedName;

public class TransportationOption {
    /**
     * Trip exists only to unwrap the route object nested under the JSON trip key.
     */
    public static final class Trip {
        @SerializedName("route")
        private BusRoute busRoute;

        public BusRoute getBusRoute() {
            return busRoute;
        }
    }

    @SerializedName("arrival_time")
    private Double numberOfSecondsToArrivalTime;

    @SerializedName("start_stop")
    private Stop startStop;

    @SerializedName("trip")
    private Trip trip;

    public Double getNumberOfSecondsToArrivalTime() {
        return this.numberOfSecondsToArrivalTime;
    }

    public Stop getStartStop() {
        return this.startStop;
    }

    public Trip getTrip() {
        return this.trip;
    }
}
