/*
 * Holds one accident record as public mutable fields and moves it across Android process or
 * component boundaries as a Parcel. writeToParcel and the private Parcel constructor must list the
 * fields in the same order, since a Parcel carries no field names. CREATOR is the entry point the
 * platform uses to rebuild an instance. equals and hashCode cover all seven fields, so two records
 * match only when every field matches.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains information about that accident
 */
public class AccidentInfo implements Parcelable {

    public String driveId;
    public long timestampMillis;
    public LocationPoint location;
    public String trackingId;
    public String sessionId;
    public GallevoAccidentConfidence confidence;
    public String accidentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(driveId);
        parcel.writeLong(timestampMillis);
        parcel.writeParcelable(location, flags);
        parcel.writeString(trackingId);
        parcel.writeString(sessionId);
        // Confidence travels as its enum constant name, so it must be non-null here. The reader
        // turns it back with valueOf, which throws on a name the enum lacks.
        parcel.writeString(confidence.name());
        parcel.writeString(accidentId);
    }

    public AccidentInfo() {
    }

    private AccidentInfo(Parcel parcel) {
        driveId = parcel.readString();
        timestampMillis = parcel.readLong();
        // The class loader lets the nested LocationPoint be found when unmarshalling, and a null
        // location written above reads back as null.
        location = parcel.readParcelable(LocationPoint.class.getClassLoader());
        trackingId = parcel.readString();
        sessionId = parcel.readString();
        confidence = GallevoAccidentConfidence.valueOf(parcel.readString());
        accidentId = parcel.readString();
    }

    public static final Parcelable.Creator<AccidentInfo> CREATOR
            = new Parcelable.Creator<AccidentInfo>() {

        public AccidentInfo createFromParcel(Parcel in) {
            return new AccidentInfo(in);
        }

        public AccidentInfo[] newArray(int size) {
            return new AccidentInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AccidentInfo.class != o.getClass()) return false;

        AccidentInfo that = (AccidentInfo) o;

        if (timestampMillis != that.timestampMillis) return false;
        if (!driveId.equals(that.driveId)) return false;
        if (location != null ? !location.equals(that.location) : that.location != null)
            return false;
        if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null)
            return false;
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null)
            return false;
        if (confidence != that.confidence) return false;
        return accidentId.equals(that.accidentId);

    }

    @Override
    public int hashCode() {
        int result = driveId.hashCode();
        // Folds the 64-bit timestamp into 32 bits. For 0x100000002 the high half is 1, the XOR
        // gives 0x100000003, and the int cast keeps 3.
        result = 31 * result + (int) (timestampMillis ^ (timestampMillis >>> 32));
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + confidence.hashCode();
        result = 31 * result + accidentId.hashCode();
        return result;
    }
}
