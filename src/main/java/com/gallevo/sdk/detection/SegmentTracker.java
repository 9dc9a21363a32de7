/*
 * Builds time segments from timestamped speeds. Readings above 0.2 extend the active segment, and
 * a reading at or below it parks that segment as previous. getActiveSegment reports whichever
 * segment spans more than 3000.
 */
package com.gallevo.sdk.detection;

/**
 * This class keeps track of GpsSegments.
 *
 */
public final class SegmentTracker {
    private GpsSegment activeSegment;
    private GpsSegment previousSegment;

    public SegmentTracker() {
        activeSegment = null;
        previousSegment = null;
    }

    /**
     * Prefers the active segment and falls back to the previous one; a segment spanning 3000 or
     * less counts as none.
     */
    public final GpsSegment getActiveSegment() {
        if (activeSegment != null && isLongSegment(this.activeSegment)) {
            return this.activeSegment;
        }

        if (isLongSegment(this.previousSegment)) {
            return this.previousSegment;
        }

        return null;
    }

    /**
     * A moving reading within 15000 of the previous segment's end resumes that segment, otherwise
     * it starts a new one. Example: moving from 0 to 5000, a stop, then moving at 18000 extends
     * the same segment to 0-18000. A stop while no segment is active changes nothing.
     */
    public final void update(long timestamp, double speed) {
        // We have got a point on the segment
        if (speed > 0.2) {
            if (this.activeSegment == null && this.previousSegment == null) {
                this.activeSegment = new GpsSegment();
                this.activeSegment.startTime = timestamp;
            } else if (this.activeSegment == null) {
                if (timestamp - this.previousSegment.endTime <= 15000) {
                    this.activeSegment = this.previousSegment;
                } else {
                    this.activeSegment = new GpsSegment();
                    this.activeSegment.startTime = timestamp;
                }
                this.previousSegment = null;
            }
            this.activeSegment.endTime = timestamp;
        } else if (this.activeSegment != null) {
            this.previousSegment = this.activeSegment;
            this.activeSegment = null;
        }
    }

    private static boolean isLongSegment(GpsSegment segment) {
        return segment != null && (segment.endTime - segment.startTime) > 3000;
    }
}
