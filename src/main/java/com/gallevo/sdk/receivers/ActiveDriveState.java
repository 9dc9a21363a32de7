package com.gallevo.sdk.receivers;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.thrift.ZDRTripType;

/*
* Holds the current state of the ongoing Drive.
*/
public final class ActiveDriveState {
    public ActiveDriveInfo activeDrive;
    /**
     * Type of the ongoing trip.
     */
    public ZDRTripType tripType = ZDRTripType.Drive;
}
