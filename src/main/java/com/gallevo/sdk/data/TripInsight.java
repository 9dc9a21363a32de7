package com.gallevo.sdk.data;

/** The analysis of a drive: its score from 0 to 1. */
public class TripInsight extends DataPoint {
    public double gallevoScore;

    @Override
    public int uploadSizeBytes() {
        return 20;
    }
}
