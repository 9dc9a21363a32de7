// Stand-in for Google Play services' location.LocationListener (the GoogleApiClient-era fused API).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
