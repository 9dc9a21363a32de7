// Stand-in for Google Play services' LocationCallback (FusedLocationProviderClient's updates).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
