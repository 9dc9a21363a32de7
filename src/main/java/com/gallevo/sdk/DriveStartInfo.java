/*
 * Carries the data of a drive start across a Parcel and compares instances by all five fields.
 * writeToParcel writes driveId, startTimeMillis, startLocation, trackingId and sessionId, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Changing the order or adding a field on one side only would shift every later read.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data for onDriveStart intent.
 */
public class DriveStartInfo implements Parcelable {

  /**
   * Unique identifier of the drive.
   *
   */
  public String driveId;

  /**
   * Timestamp for the start of the drive.
   *
   */
  public long startTimeMillis;

  /**
   * Location data at the start of the drive. This can be null.
   *
   */
  public LocationPoint startLocation;

  /**
   * Tracking identifier set by the client. See
   * {@link Gallevo#startDrive(String, GallevoOperationCallback)} method.
   *
   */
  public String trackingId;

  /**
   * Session identifier set by the client. See
   * {@link Gallevo#startSession(String)} method.
   *
   */
  public String sessionId;

  public DriveStartInfo() { }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || DriveStartInfo.class != o.getClass()) return false;
    DriveStartInfo that = (DriveStartInfo) o;
    if (startTimeMillis != that.startTimeMillis) return false;
    // equals and hashCode call methods on driveId directly, so both expect it to be non-null. The
    // other reference fields allow null.
    if (!driveId.equals(that.driveId)) return false;
    if (startLocation != null ? !startLocation.equals(that.startLocation) : that.startLocation != null)return false;
    if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null) return false;
    return sessionId != null ? sessionId.equals(that.sessionId) : that.sessionId == null;
  }

  @Override
  public int hashCode() {
    int result = driveId.hashCode();
    // Folds the 64-bit time into an int by XOR-ing the high half into the low half. For example,
    // 0x100000002 becomes 0x100000003, which truncates to 3.
    result = 31 * result + (int) (startTimeMillis ^ (startTimeMillis >>> 32));
    result = 31 * result + (startLocation != null ? startLocation.hashCode() : 0);
    result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
    result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(driveId);
    out.writeLong(startTimeMillis);
    // writeParcelable records a null marker or the object's class and contents, so a null
    // startLocation survives the round trip.
    out.writeParcelable(startLocation, flags);
    out.writeString(trackingId);
    out.writeString(sessionId);
  }

  public static final Creator<DriveStartInfo> CREATOR = new Creator<DriveStartInfo>() {
    @Override
    public DriveStartInfo createFromParcel(Parcel in) {
      return new DriveStartInfo(in);
    }

    @Override
    public DriveStartInfo[] newArray(int size) {
      return new DriveStartInfo[size];
    }
  };

  private DriveStartInfo(Parcel in) {
    this.driveId = in.readString();
    this.startTimeMillis = in.readLong();
    // Needs a class loader that can find LocationPoint to rebuild the nested object.
    this.startLocation = in.readParcelable(LocationPoint.class.getClassLoader());
    this.trackingId = in.readString();
    this.sessionId = in.readString();
  }
}
