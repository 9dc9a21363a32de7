/*
 * Describes a drive that resumed after a gap, including the gap's start and end times, and passes
 * it across processes as a Parcel. The private Parcel constructor reads the six fields in exactly
 * the order writeToParcel writes them. CREATOR is what the platform calls to rebuild an instance.
 * equals and hashCode cover the same six fields.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains information about the drive whose drive gap has been resumed.
 */
public class DriveResumeInfo implements Parcelable {

    public String driveId;
    public long startTimeMillis;
    public String trackingId;
    public String sessionId;
    public long driveGapStartTimestampMillis;
    public long driveGapEndTimestampMillis;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(driveId);
        parcel.writeLong(startTimeMillis);
        parcel.writeString(trackingId);
        parcel.writeString(sessionId);
        // Nothing checks that the gap end comes after its start, and both longs are copied as
        // given.
        parcel.writeLong(driveGapStartTimestampMillis);
        parcel.writeLong(driveGapEndTimestampMillis);
    }

    public DriveResumeInfo() {
    }

    private DriveResumeInfo(Parcel parcel) {
        driveId = parcel.readString();
        startTimeMillis = parcel.readLong();
        trackingId = parcel.readString();
        sessionId = parcel.readString();
        driveGapStartTimestampMillis = parcel.readLong();
        driveGapEndTimestampMillis = parcel.readLong();
    }

    public static final Parcelable.Creator<DriveResumeInfo> CREATOR
            = new Parcelable.Creator<DriveResumeInfo>() {

        public DriveResumeInfo createFromParcel(Parcel in) {
            return new DriveResumeInfo(in);
        }

        public DriveResumeInfo[] newArray(int size) {
            return new DriveResumeInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DriveResumeInfo.class != o.getClass()) return false;

        DriveResumeInfo that = (DriveResumeInfo) o;

        if (startTimeMillis != that.startTimeMillis) return false;
        if (driveGapStartTimestampMillis != that.driveGapStartTimestampMillis) return false;
        if (driveGapEndTimestampMillis != that.driveGapEndTimestampMillis) return false;
        // driveId is dereferenced without a null check here and in hashCode, so it must be set
        // before comparing or hashing. trackingId and sessionId may be null.
        if (!driveId.equals(that.driveId)) return false;
        if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null)
            return false;
        return sessionId != null ? sessionId.equals(that.sessionId) : that.sessionId == null;

    }

    @Override
    public int hashCode() {
        int result = driveId.hashCode();
        result = 31 * result + (int) (startTimeMillis ^ (startTimeMillis >>> 32));
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        // Each timestamp is folded to 32 bits by XORing its high and low halves. For 0x200000005
        // the high half is 2, the XOR gives 0x200000007, and the int cast keeps 7.
        result = 31 * result + (int) (driveGapStartTimestampMillis ^ (driveGapStartTimestampMillis >>> 32));
        result = 31 * result + (int) (driveGapEndTimestampMillis ^ (driveGapEndTimestampMillis >>> 32));
        return result;
    }
}
