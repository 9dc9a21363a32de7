/*
 * A drive stored as a data point: its end time, ids, device details, detection thresholds and
 * totals. The copy constructor copies each field that ReflectionUtils reports as serializable for
 * Trip, which is how subclasses such as PartialTrip are built from a Trip. isAutoStart counts
 * every start reason other than Manual as automatic.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripType;
import com.gallevo.sdk.utilities.ReflectionUtils;

import java.lang.reflect.Field;

/** A drive: its times, ids, distance (m), speeds (m/s) and how it started and ended. */
public class Trip extends DataPoint {
    public enum State {
        ENDED,
        ANALYZED
    }

    public long timestampEnd;
    public String trackingId;
    public String sessionId;
    public String tripEndReason;
    public String buildNumber;
    public String deviceMode;
    public String deviceVersion;
    public String deviceType;
    public ZDRInsurancePeriod insurancePeriod;
    public ZDRTripStartReason tripStartReason;
    public ZDRTripType tripTypeV2;
    public int accelerometerFrequency;
    public int maxIdleTimeSeconds;
    public double minDriveSpeedMPS;
    public double distance;
    public double driveTime;
    public double averageSpeed;
    public double maxSpeed;
    public boolean isValid;
    public State state;

    public Trip() {
    }

    public Trip(Trip other) {
        try {
            for (Field f : ReflectionUtils.getSerializableFields(Trip.class)) {
                // Reads from other and writes to this through the same Trip Field.
                f.set(this, f.get(other));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isAutoStart() {
        // A null start reason also counts as automatic.
        return tripStartReason != ZDRTripStartReason.Manual;
    }

    @Override
    public int uploadSizeBytes() {
        return 400;
    }
}
