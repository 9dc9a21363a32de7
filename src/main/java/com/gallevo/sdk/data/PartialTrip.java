package com.gallevo.sdk.data;

/** The drive in progress, stored so that it can be resumed after the process dies. */
public class PartialTrip extends Trip {
    public PartialTrip() {
    }

    public PartialTrip(Trip trip) {
        super(trip);
    }
}
