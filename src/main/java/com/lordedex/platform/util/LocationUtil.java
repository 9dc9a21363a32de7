package com.lordedex.platform.util;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * True when the GPS provider is switched on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
