/*
 * Describes a recorded drive, whole or partial, including its waypoints, events and score, and
 * passes it across process boundaries as a Parcel. writeToParcel and the private Parcel
 * constructor must agree field for field and in order. The two lists and the nested DriveScore are
 * written in their own Parcelable forms. equals and hashCode compare the scalar fields, both lists
 * element by element, and the score. toString prints the list sizes rather than their contents.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Contains information about a drive that was recorded partially
 * or fully.
 */
public class DriveInfo implements Parcelable {

    public String driveId;
    public long startTimeMillis;
    public long endTimeMillis;
    public GallevoDriveType driveType;
    public GallevoUserMode userMode;
    /**
     * Distance starts at 0 and both speeds at -1 until a caller fills them in.
     */
    public double distanceMeters = 0;
    public double averageSpeed = -1;
    public double maxSpeed = -1;
    /**
     * The lists are non-null from construction, so equals, hashCode and toString call methods on
     * them without null checks.
     */
    public ArrayList<LocationPointWithTimestamp> waypoints =
            new ArrayList<LocationPointWithTimestamp>();
    public String trackingId;
    public String sessionId;
    public ArrayList<GallevoEvent> events = new ArrayList<GallevoEvent>();
    /**
     * score starts as a fresh DriveScore, but the Parcel constructor replaces it with the one read
     * back.
     */
    public DriveScore score = new DriveScore();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(driveId);
        parcel.writeLong(startTimeMillis);
        parcel.writeLong(endTimeMillis);
        // driveType is written by name with no null guard, so it must be set. userMode on the next
        // line may be null and is then sent as a null string.
        parcel.writeString(driveType.name());
        parcel.writeString(userMode == null ? null : userMode.name());
        parcel.writeDouble(distanceMeters);
        parcel.writeDouble(averageSpeed);
        parcel.writeDouble(maxSpeed);
        parcel.writeString(trackingId);
        parcel.writeString(sessionId);
        // The two lists are written here and read back in the same order, each with its element
        // type's CREATOR.
        parcel.writeTypedList(waypoints);
        parcel.writeTypedList(events);
        parcel.writeParcelable(score, flags);
    }

    public DriveInfo() {
    }

    private DriveInfo(Parcel parcel) {
        driveId = parcel.readString();
        startTimeMillis = parcel.readLong();
        endTimeMillis = parcel.readLong();
        driveType = GallevoDriveType.valueOf(parcel.readString());
        String userMode = parcel.readString();
        // A null string means no user mode was set. It stays null instead of reaching valueOf,
        // which would throw on null.
        this.userMode = userMode == null ? null : GallevoUserMode.valueOf(userMode);
        distanceMeters = parcel.readDouble();
        averageSpeed = parcel.readDouble();
        maxSpeed = parcel.readDouble();
        trackingId = parcel.readString();
        sessionId = parcel.readString();
        // readTypedList fills the lists the field initializers already created, because those
        // initializers run before this constructor body.
        parcel.readTypedList(waypoints, LocationPointWithTimestamp.CREATOR);
        parcel.readTypedList(events, GallevoEvent.CREATOR);
        score = parcel.readParcelable(DriveScore.class.getClassLoader());
    }

    public static final Parcelable.Creator<DriveInfo> CREATOR
            = new Parcelable.Creator<DriveInfo>() {

        public DriveInfo createFromParcel(Parcel in) {
            return new DriveInfo(in);
        }

        public DriveInfo[] newArray(int size) {
            return new DriveInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DriveInfo driveInfo = (DriveInfo) o;

        if (startTimeMillis != driveInfo.startTimeMillis) return false;
        if (endTimeMillis != driveInfo.endTimeMillis) return false;
        if (Double.compare(driveInfo.distanceMeters, distanceMeters) != 0) return false;
        if (Double.compare(driveInfo.averageSpeed, averageSpeed) != 0) return false;
        if (Double.compare(driveInfo.maxSpeed, maxSpeed) != 0) return false;
        if (driveType != driveInfo.driveType) return false;
        if (!driveId.equals(driveInfo.driveId)) return false;
        if (!waypoints.equals(driveInfo.waypoints)) return false;
        if (trackingId != null ? !trackingId.equals(driveInfo.trackingId) : driveInfo.trackingId != null)
            return false;
        if (sessionId != null ? !sessionId.equals(driveInfo.sessionId) : driveInfo.sessionId != null)
            return false;
        if (!events.equals(driveInfo.events)) return false;
        // score is compared by value through DriveScore.equals. Two drives holding different
        // DriveScore objects with the same number therefore count as equal.
        return score.equals(driveInfo.score);

    }

    @Override
    public int hashCode() {
        int result = driveId.hashCode();
        result = 31 * result + (int) (startTimeMillis ^ (startTimeMillis >>> 32));
        result = 31 * result + (int) (endTimeMillis ^ (endTimeMillis >>> 32));
        // Doubles are hashed by their raw bits, matching the Double.compare checks in equals, so
        // equal drives hash alike.
        long temp = Double.doubleToLongBits(distanceMeters);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(averageSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(maxSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + driveType.hashCode();
        result = 31 * result + waypoints.hashCode();
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + events.hashCode();
        result = 31 * result + score.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DriveInfo{" +
                "driveId='" + driveId + '\'' +
                ", startTimeMillis=" + startTimeMillis +
                ", endTimeMillis=" + endTimeMillis +
                ", driveType=" + driveType +
                ", userMode=" + userMode +
                ", distanceMeters=" + distanceMeters +
                ", averageSpeed=" + averageSpeed +
                ", maxSpeed=" + maxSpeed +
                ", waypoints=" + waypoints.size() +
                ", trackingId='" + trackingId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", events=" + events.size() +
                ", score=" + score +
                '}';
    }
}
