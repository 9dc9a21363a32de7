/*
 * Carries a snapshot of a drive in progress as public fields and passes it through a Parcel.
 * writeToParcel writes the fields in the same order the private Parcel constructor reads them
 * back, so adding or moving a field means changing both in step. equals and hashCode use the same
 * seven fields, and both handle the doubles by bit pattern so they agree.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains information about the current drive that is being tracked.
 */
public class ActiveDriveInfo implements Parcelable {

    public String driveId;
    public long startTimeMillis;
    /**
     * Speed starts at -1 and distance at 0 until a caller assigns them, and these values survive
     * parceling unchanged.
     */
    public double currentSpeed = -1;
    public double distanceMeters = 0;
    public LocationPoint currentLocation;
    public String trackingId;
    public String sessionId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(driveId);
        parcel.writeLong(startTimeMillis);
        parcel.writeDouble(currentSpeed);
        parcel.writeDouble(distanceMeters);
        parcel.writeParcelable(currentLocation, flags);
        parcel.writeString(trackingId);
        parcel.writeString(sessionId);
    }

    public ActiveDriveInfo() {
    }

    private ActiveDriveInfo(Parcel parcel) {
        driveId = parcel.readString();
        startTimeMillis = parcel.readLong();
        currentSpeed = parcel.readDouble();
        distanceMeters = parcel.readDouble();
        // Reading uses LocationPoint's class loader so the nested Parcelable can be resolved, and
        // a null currentLocation round-trips as null.
        currentLocation = parcel.readParcelable(LocationPoint.class.getClassLoader());
        trackingId = parcel.readString();
        sessionId = parcel.readString();
    }

    public static final Parcelable.Creator<ActiveDriveInfo> CREATOR
            = new Parcelable.Creator<ActiveDriveInfo>() {

        public ActiveDriveInfo createFromParcel(Parcel in) {
            return new ActiveDriveInfo(in);
        }

        public ActiveDriveInfo[] newArray(int size) {
            return new ActiveDriveInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ActiveDriveInfo.class != o.getClass()) return false;

        ActiveDriveInfo that = (ActiveDriveInfo) o;

        if (startTimeMillis != that.startTimeMillis) return false;
        // Double.compare counts NaN as equal to NaN and tells 0.0 from -0.0. This matches the
        // doubleToLongBits hashing below, so objects that are equal here also hash alike.
        if (Double.compare(that.currentSpeed, currentSpeed) != 0) return false;
        if (Double.compare(that.distanceMeters, distanceMeters) != 0) return false;
        // driveId is dereferenced without a null check, so both equals and hashCode expect it to
        // be set.
        if (!driveId.equals(that.driveId)) return false;
        if (currentLocation != null ? !currentLocation.equals(that.currentLocation) : that.currentLocation != null)
            return false;
        if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null)
            return false;
        return sessionId != null ? sessionId.equals(that.sessionId) : that.sessionId == null;

    }

    @Override
    public int hashCode() {
        int result = driveId.hashCode();
        result = 31 * result + (int) (startTimeMillis ^ (startTimeMillis >>> 32));
        // Each double is hashed by its raw bits and folded to 32 bits the same way as the long
        // start time.
        long temp = Double.doubleToLongBits(currentSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceMeters);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (currentLocation != null ? currentLocation.hashCode() : 0);
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        return result;
    }
}
