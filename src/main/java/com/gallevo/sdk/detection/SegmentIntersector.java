/*
 * Holds three SegmentTrackers, created empty, and computes the common time span of three
 * GpsSegments.
 */
package com.gallevo.sdk.detection;

/**
 * This class keeps track of the intersection of segments from three
 * SegmentTrackers.
 *
 */
public final class SegmentIntersector {
    SegmentTracker accelTracker;
    SegmentTracker gyroTracker;
    SegmentTracker speedTracker;

    GpsSegment lastSegment;

    public SegmentIntersector() {
        this.accelTracker = new SegmentTracker();
        this.gyroTracker = new SegmentTracker();
        this.speedTracker = new SegmentTracker();
    }

    /**
     * The overlap runs from the latest start to the earliest end; e.g. spans 0-10, 5-20 and 3-8
     * give 5-8. A null input or spans with no common time give null. Spans that only touch give a
     * zero-length segment, and the result carries no fixes.
     */
    static GpsSegment intersect(GpsSegment s1, GpsSegment s2, GpsSegment s3) {
        if (s1 == null || s2 == null || s3 == null) {
            return null;
        }

        long startTime = s1.startTime;
        startTime = Math.max(startTime, s2.startTime);
        startTime = Math.max(startTime, s3.startTime);

        long endTime = s1.endTime;
        endTime = Math.min(endTime, s2.endTime);
        endTime = Math.min(endTime, s3.endTime);

        GpsSegment segment = new GpsSegment();
        segment.startTime = startTime;
        segment.endTime = endTime;

        if (segment.startTime <= segment.endTime) {
            return segment;
        }

        return null;
    }

}
