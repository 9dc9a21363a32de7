// Stand-in for Google Maps' CameraUpdateFactory. newLatLngBounds centres the bounds and zooms them to fit
// the map view less the padding; with no view size yet it keeps the zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, w, h) -> {
            float zoom = current.zoom;
            if (w > 2 * padding && h > 2 * padding) {
                double spanX = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
                double spanY = Projection.y(bounds.southwest.latitude) - Projection.y(bounds.northeast.latitude);
                double fit = Math.min((w - 2.0 * padding) / (256 * spanX), (h - 2.0 * padding) / (256 * spanY));
                zoom = (float) (Math.log(fit) / Math.log(2));
            }
            return new CameraPosition(bounds.getCenter(), zoom, current.tilt, current.bearing);
        });
    }
}
