// Stand-in for Google Maps' Projection: Web Mercator between LatLng and the map view's pixels (256 px
// world at zoom 0, camera target at the view's centre, no tilt or bearing).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = scale(camera.zoom);
        return new Point((int) Math.round((x(location.longitude) - x(camera.target.longitude)) * scale + width / 2.0),
                (int) Math.round((y(location.latitude) - y(camera.target.latitude)) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(camera.zoom);
        double wx = x(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double wy = y(camera.target.latitude) + (point.y - height / 2.0) / scale;
        return new LatLng(90 - 360 * Math.atan(Math.exp((wy - 0.5) * 2 * Math.PI)) / Math.PI, wx * 360 - 180);
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** World x and y in [0, 1] at zoom 0. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
