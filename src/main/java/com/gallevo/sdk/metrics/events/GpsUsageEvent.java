/*
 * Packages one GPS-usage sample (trip phase, time, free-text detail and a count) as a Parcelable
 * and publishes it in-process through LocalBroadcastManager. Both constructors are private, so
 * events are built through broadcastEvent or restored from a Parcel through CREATOR.
 */
package com.gallevo.sdk.metrics.events;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GpsUsageEvent implements Parcelable {

  /**
   * Constants are written to the parcel by name, so renaming one stops old parcels from being read
   * back; valueOf throws IllegalArgumentException for an unknown name.
   */
  public enum TripPhase {
    afterTripEnd,
    inTrip,
    falseInDetection,
  }

  public static final Creator<GpsUsageEvent> CREATOR =
      new Creator<GpsUsageEvent>() {
        @Override
        public GpsUsageEvent createFromParcel(Parcel in) {
          return new GpsUsageEvent(in);
        }

        @Override
        public GpsUsageEvent[] newArray(int size) {
          return new GpsUsageEvent[size];
        }
      };

  /**
   * The same string, "gps_usage_event", serves as both the intent action and the extra key, so a
   * receiver filtering on that action reads the event back under that key.
   */
  public static void broadcastEvent(Context context, TripPhase state,
                                    long timestamp, String detail, int count) {
    LocalBroadcastManager.getInstance(context).sendBroadcast(
        new Intent()
            .setAction("gps_usage_event")
            .putExtra("gps_usage_event",
                new GpsUsageEvent(state, timestamp, detail, count)));
  }

  public TripPhase state;
  public long timestamp;
  public String detail;
  public int count;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null phase is written as a null string and read back as null. The Parcel constructor reads
    // the fields in this exact order, so any change here must be mirrored there.
    dest.writeString(state == null ? null : state.name());
    dest.writeLong(timestamp);
    dest.writeString(detail);
    dest.writeInt(count);
  }

  private GpsUsageEvent(
      TripPhase state,
      long timestamp,
      String detail,
      int count) {
    this.state = state;
    this.timestamp = timestamp;
    this.detail = detail;
    this.count = count;
  }

  private GpsUsageEvent(Parcel in) {
    String stateName = in.readString();
    this.state = stateName == null ? null : TripPhase.valueOf(stateName);
    this.timestamp = in.readLong();
    this.detail = in.readString();
    this.count = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
