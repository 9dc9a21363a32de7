package com.lordedex.poconos.interfaces.models.special_dispatch_regions;

import com.lordedex.poconos.interfaces.models.Location;

import java.util.List;

/**
 * An area where rides are dispatched by a rule (e.g. by PIN); its shape is a polygon.
 */
public interface SpecialDispatchRegion {
    long getId();

    double getLatitude();

    double getLongitude();

    Shape getShape();

    interface Shape {
        Geometry getGeometry();
    }

    interface Geometry {
        List<Location> getCoordinates();
    }
}
