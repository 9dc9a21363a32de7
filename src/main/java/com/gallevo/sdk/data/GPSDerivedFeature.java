package com.gallevo.sdk.data;

/** A feature derived from GPS; kept as a table of its own. */
public class GPSDerivedFeature extends DataPoint {
    @Override
    public int uploadSizeBytes() {
        return 20;
    }
}
