// Stand-in for Google Play services' FusedLocationProviderClient: hands requests on to Android's
// LocationManager (GPS for high accuracy, passive for no power, network otherwise).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    /** Android listeners by the caller's LocationCallback or LocationListener, for removal. */
    private static final Map<Object, android.location.LocationListener> LISTENERS = new HashMap<>();

    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        // Picks the newer of the GPS and network last-known fixes instead of a fused location.
        Location last = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (last == null || l.getTime() > last.getTime())) {
                last = l;
            }
        }
        return Tasks.forResult(last);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        request(request, callback, l -> callback.onLocationResult(LocationResult.create(Collections.singletonList(l))), looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        remove(callback);
        return Tasks.forResult(null);
    }

    void request(LocationRequest request, Object key, android.location.LocationListener listener, Looper looper) {
        remove(key);
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER
                : request.getPriority() == LocationRequest.PRIORITY_NO_POWER ? LocationManager.PASSIVE_PROVIDER
                : LocationManager.NETWORK_PROVIDER;
        synchronized (LISTENERS) {
            LISTENERS.put(key, listener);
        }
        // Only the fastest interval sets the update rate and the interval is ignored, while Play
        // services aims at the interval and caps the rate by the fastest one.
        manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener,
                looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    void remove(Object key) {
        android.location.LocationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.remove(key);
        }
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }
}
