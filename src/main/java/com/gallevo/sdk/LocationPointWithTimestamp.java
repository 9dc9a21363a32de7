/*
 * Pairs a LocationPoint with a millisecond timestamp and moves both through a Parcel.
 * writeToParcel writes the location and then the timestamp, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that order. equals and hashCode use both fields and
 * accept a null location.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Composite struct which contains a LocationPoint with an additional timestamp.
 */
public class LocationPointWithTimestamp implements Parcelable {

  /**
   * Location point of interest.
   *
   */
  public LocationPoint location;

  /**
   * Timestamp for the position.
   *
   */
  public long timestampMillis;

  public LocationPointWithTimestamp(LocationPoint location,
                                    long timestampMillis) {
    this.location = location;
    this.timestampMillis = timestampMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || LocationPointWithTimestamp.class != o.getClass()) return false;
    LocationPointWithTimestamp that = (LocationPointWithTimestamp) o;
    if (timestampMillis != that.timestampMillis) return false;
    return location != null ? location.equals(that.location) : that.location == null;
  }

  @Override
  public int hashCode() {
    // A null location contributes 0 to the hash. The timestamp is then folded in by XOR-ing its
    // high 32 bits into its low bits.
    int result = location != null ? location.hashCode() : 0;
    result = 31 * result + (int) (timestampMillis ^ (timestampMillis >>> 32));
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // This write order must match the read order in the Parcel constructor, or the timestamp would
    // be read from the wrong bytes.
    out.writeParcelable(location, flags);
    out.writeLong(timestampMillis);
  }

  public static final Creator<LocationPointWithTimestamp> CREATOR = new Creator<LocationPointWithTimestamp>() {
    @Override
    public LocationPointWithTimestamp createFromParcel(Parcel in) {
      return new LocationPointWithTimestamp(in);
    }

    @Override
    public LocationPointWithTimestamp[] newArray(int size) {
      return new LocationPointWithTimestamp[size];
    }
  };

  private LocationPointWithTimestamp(Parcel in) {
    // The LocationPoint class loader lets the nested Parcelable be re-created.
    this.location = in.readParcelable(LocationPoint.class.getClassLoader());
    this.timestampMillis = in.readLong();
  }

}
