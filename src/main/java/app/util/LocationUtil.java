/*
 * Tracks the device location with the fused location provider and fans each fix out to registered
 * LocationObserver objects. Once fine-location permission is granted, startLocation fetches the
 * last known location and subscribes to periodic updates. Both routes end in dispatchLocation,
 * which stores the fix and notifies every observer. addObservable replays the stored fix at once,
 * and stopLocation unsubscribes only after every observer has been removed. All state is static,
 * so the single instance is just a handle.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import app.firebase.observables.LocationObserver;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public final class LocationUtil {

    public static final LocationUtil instance = new LocationUtil();

    private LocationUtil() {
    }

    private static final List<LocationObserver> observables = new ArrayList<>();


    private static final LocationRequest locationRequest;
    private static LocationCallback locationUpdateListener;
    private static Location lastLocation;
    private static boolean initialized;

    /**
     * Synchronized so that two dispatches, each storing a fix and notifying observers, do not
     * interleave.
     */
    private synchronized void setLocationAndNotifyObservables(Location location) {
        lastLocation = location;

        for( LocationObserver observer : observables){
            observer.onLocation(lastLocation);
        }
    }

    public static final void dispatchLocation(LocationUtil locationUtil, Location location) {
        locationUtil.setLocationAndNotifyObservables(location);
    }

    @SuppressLint("MissingPermission")
    private void fetchLastLocation(Context context) {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationClient.getLastLocation().addOnSuccessListener(LastLocationListener.instance);
    }

    public final Location getLastLocation() {
        return lastLocation;
    }

    public final LocationObserver addObservable(LocationObserver locationObservable) {
        observables.add(locationObservable);
        // Before the first fix this passes null to the observer.
        locationObservable.onLocation(getLastLocation());
        return locationObservable;
    }

    public final synchronized void startLocation(Context context) {
        if(!initialized){
            int locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            // Without permission the flag stays false, so a later call can retry.
            if(locationPermission == PackageManager.PERMISSION_GRANTED) {
                fetchLastLocation(context);
                LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, locationUpdateListener, null);
                initialized = true;
            }
        }
    }

    public final synchronized void stopLocation(Context context) {
        // Does nothing while any observer is still registered.
        if(initialized && observables.isEmpty()) {
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationUpdateListener);
            initialized = false;
        }
    }

    public final void removeObservable(LocationObserver locationObservable) {
        // Removes one occurrence; addObservable does not reject duplicates.
        observables.remove(locationObservable);
    }

    static {
        LocationRequest request = LocationRequest.create();
        if(request != null) {
            // Asks for updates every 10 s, but accepts them as often as every 5 s.
            request.setInterval(10000L);
            request.setFastestInterval(5000L);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }

        locationRequest = request;

        locationUpdateListener = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Results without a location are skipped, so observers never receive null from
                // this path.
                if (locationResult.getLastLocation() != null) {
                    dispatchLocation(LocationUtil.instance, locationResult.getLastLocation());
                }
            }
        };
}}
