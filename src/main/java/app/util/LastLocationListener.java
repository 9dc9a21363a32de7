/*
 * Relays each successful last-known-location result to LocationUtil.dispatchLocation, which stores
 * it and notifies observers; the value may be null when the provider has none.
 */
package app.util;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

// Forwards the last known location to LocationUtil.
final class LastLocationListener implements OnSuccessListener<Location> {
    @Override
    public final void onSuccess(Location it) {
        LocationUtil.dispatchLocation(LocationUtil.instance, it);
    }

    public static final LastLocationListener instance = new LastLocationListener();
}
