package com.gallevo.sdk.data.feedback;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.thrift.ZDREventType;

/** The host's word on whether an event of a drive really happened. */
public class EventFeedback extends DataPoint {
    public long tripTimestamp;
    public long eventTimestamp;
    public boolean falseEvent;
    public ZDREventType eventType;

    @Override
    public int uploadSizeBytes() {
        return 50;
    }
}
