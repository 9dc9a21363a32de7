/*
 * A service area given as a polygon of locations, with a flag for whether it is serviceable.
 */
package com.lordedex.poconos.interfaces.models;

import java.util.List;

public interface ServiceRegion {
    List<Location> getPolygonCoordinates();

    boolean getServiceable();
}
