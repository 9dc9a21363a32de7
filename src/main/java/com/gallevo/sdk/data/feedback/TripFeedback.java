/*
 * Feedback on a drive stored as a data point, tied to the drive by tripTimestamp: whether it was a
 * false trip, and its transportation and traveler modes.
 */
package com.gallevo.sdk.data.feedback;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.thrift.ZDRTransportationMode;
import com.gallevo.sdk.thrift.ZDRTravelerMode;

/** The host's word on what a drive was. */
public class TripFeedback extends DataPoint {
    public long tripTimestamp;
    public boolean falseTrip;
    public ZDRTransportationMode transportationMode;
    public ZDRTravelerMode travelerMode;

    @Override
    public int uploadSizeBytes() {
        return 50;
    }
}
