/*
 * Holds one network-connectivity interval (name, connected and metered flags, start and end times)
 * as a Parcelable, written and read back field by field.
 */
package com.gallevo.sdk.metrics.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkEvent implements Parcelable {

  public static final Creator<NetworkEvent> CREATOR =
      new Creator<NetworkEvent>() {
        @Override
        public NetworkEvent createFromParcel(Parcel in) {
          return new NetworkEvent(in);
        }

        @Override
        public NetworkEvent[] newArray(int size) {
          return new NetworkEvent[size];
        }
      };

  public boolean connected;
  public boolean metered;
  public long startTime;
  public long endTime;
  public String networkName;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The Parcel constructor reads name, connected, metered, startTime and endTime in exactly this
    // order, so both methods must change together.
    dest.writeString(networkName);
    // Booleans are written as ints, 1 for true and 0 for false; reading treats any nonzero int as
    // true.
    dest.writeInt(connected ? 1 : 0);
    dest.writeInt(metered ? 1 : 0);
    dest.writeLong(startTime);
    dest.writeLong(endTime);
  }

  public NetworkEvent(
      String networkName,
      boolean connected,
      boolean metered,
      long startTime,
      long endTime) {
    this.connected = connected;
    this.metered = metered;
    this.startTime = startTime;
    this.endTime = endTime;
    this.networkName = networkName;
  }

  private NetworkEvent(Parcel in) {
    this.networkName = in.readString();
    this.connected = in.readInt() != 0;
    this.metered = in.readInt() != 0;
    this.startTime = in.readLong();
    this.endTime = in.readLong();
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
