package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.ZDREventType;

/** An event detected in a drive; data holds detector-specific JSON. */
public class Event extends DataPoint {
    public ZDREventType eventType;
    public long timestampEnd;
    public String eventDetectorId;
    public String data;
    public double latitudeStart;
    public double longitudeStart;
    public double latitudeEnd;
    public double longitudeEnd;
    /** A CEventSeverity value. */
    public int severity;

    @Override
    public int uploadSizeBytes() {
        return 300;
    }
}
