/*
 * Carries one detected driving event across a Parcel. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order: type name, start and end timestamps, start
 * and end locations, severity name, a presence byte, then three speeds. Enums travel by name and
 * are read back with valueOf, so eventType and severity must both be set before writing.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** An event detected in a drive, as reported to the host. */
public class GallevoEvent implements Parcelable {

    public GallevoEventType eventType;
    public long startTimestampMillis;
    public long endTimestampMillis;
    public LocationPoint startLocation;
    public LocationPoint endLocation;
    public GallevoEventSeverity severity = GallevoEventSeverity.NOT_AVAILABLE;
    /** Only for SPEEDING events; speeds in m/s. */
    public SpeedingInfo speedingInfo;

    /**
     * An inner class, so each instance is tied to the GallevoEvent that created it.
     */
    public class SpeedingInfo {
        public double speedLimit;
        public double maxSpeed;
        public double avgSpeed;
    }

    public GallevoEvent() {
    }

    private GallevoEvent(Parcel in) {
        eventType = GallevoEventType.valueOf(in.readString());
        startTimestampMillis = in.readLong();
        endTimestampMillis = in.readLong();
        startLocation = in.readParcelable(LocationPoint.class.getClassLoader());
        endLocation = in.readParcelable(LocationPoint.class.getClassLoader());
        severity = GallevoEventSeverity.valueOf(in.readString());
        // A presence byte of 1 means three doubles follow; 0 leaves speedingInfo null.
        if (in.readByte() == 1) {
            speedingInfo = new SpeedingInfo();
            speedingInfo.speedLimit = in.readDouble();
            speedingInfo.maxSpeed = in.readDouble();
            speedingInfo.avgSpeed = in.readDouble();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(eventType.name());
        out.writeLong(startTimestampMillis);
        out.writeLong(endTimestampMillis);
        // writeParcelable records a null location, and readParcelable returns it as null.
        out.writeParcelable(startLocation, flags);
        out.writeParcelable(endLocation, flags);
        out.writeString(severity.name());
        out.writeByte((byte) (speedingInfo == null ? 0 : 1));
        if (speedingInfo != null) {
            out.writeDouble(speedingInfo.speedLimit);
            out.writeDouble(speedingInfo.maxSpeed);
            out.writeDouble(speedingInfo.avgSpeed);
        }
    }

    public static final Creator<GallevoEvent> CREATOR = new Creator<GallevoEvent>() {
        @Override
        public GallevoEvent createFromParcel(Parcel in) {
            return new GallevoEvent(in);
        }

        @Override
        public GallevoEvent[] newArray(int size) {
            return new GallevoEvent[size];
        }
    };
}
