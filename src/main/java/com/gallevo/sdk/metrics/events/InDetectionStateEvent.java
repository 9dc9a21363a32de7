/*
 * Carries one detection-state sample (trip state, time, trip-start reason and a count) as a
 * Parcelable, with a public constructor for building it and CREATOR for restoring it from a
 * Parcel.
 */
package com.gallevo.sdk.metrics.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallevo.sdk.detection2.TripState;
import com.gallevo.sdk.thrift.ZDRTripStartReason;

public class InDetectionStateEvent implements Parcelable {

  public static final Creator<InDetectionStateEvent> CREATOR =
      new Creator<InDetectionStateEvent>() {
        @Override
        public InDetectionStateEvent createFromParcel(Parcel in) {
          return new InDetectionStateEvent(in);
        }

        @Override
        public InDetectionStateEvent[] newArray(int size) {
          return new InDetectionStateEvent[size];
        }
      };

  public TripState state;
  public long timestamp;
  public int count;
  public ZDRTripStartReason tripStartReason;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parcel order is state, timestamp, reason, count, which differs from the field declaration
    // order; the Parcel constructor must read in this same order. Enums are written by name, with
    // null as a null string.
    dest.writeString(state == null ? null : state.name());
    dest.writeLong(timestamp);
    dest.writeString(tripStartReason == null ? null : tripStartReason.name());
    dest.writeInt(count);
  }

  public InDetectionStateEvent(
      TripState state,
      long timestamp,
      ZDRTripStartReason tripStartReason,
      int count) {
    this.state = state;
    this.timestamp = timestamp;
    this.tripStartReason = tripStartReason;
    this.count = count;
  }

  private InDetectionStateEvent(Parcel in) {
    String stateName = in.readString();
    // valueOf throws IllegalArgumentException when the stored name matches no constant, so
    // renaming a TripState or ZDRTripStartReason constant breaks reading parcels written under the
    // old name.
    this.state = stateName == null ? null : TripState.valueOf(stateName);
    this.timestamp = in.readLong();
    String reasonName = in.readString();
    this.tripStartReason = reasonName == null ? null : ZDRTripStartReason.valueOf(reasonName);
    this.count = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
