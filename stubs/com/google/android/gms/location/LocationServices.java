// Stand-in for Google Play services' LocationServices: the fused location APIs, handed on to Android's
// LocationManager, and a settings check against its providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                            LocationListener listener, Looper looper) {
            // Works whether or not the client is connected; Play services throws
            // IllegalStateException for an unconnected client.
            getFusedLocationProviderClient(client.getContext()).request(request, listener, listener::onLocationChanged, looper);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            getFusedLocationProviderClient(client.getContext()).remove(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    /** High accuracy needs the GPS provider on; the other priorities but no power need GPS or network. */
    public static final SettingsApi SettingsApi = (client, request) -> {
        LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean ok = true;
        for (LocationRequest r : request.getLocationRequests()) {
            if (r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY ? !gps
                    : r.getPriority() != LocationRequest.PRIORITY_NO_POWER && !gps && !network) {
                ok = false;
            }
        }
        // Reports RESOLUTION_REQUIRED with no resolution PendingIntent to start, unlike Play
        // services.
        return PendingResults.immediatePendingResult(new LocationSettingsResult(
                new Status(ok ? CommonStatusCodes.SUCCESS : CommonStatusCodes.RESOLUTION_REQUIRED)));
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
