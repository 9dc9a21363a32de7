package com.lordedex.poconos.interfaces.models;

/**
 * A stop moved by the route optimizer; it carries a picture of the stop and directions to it.
 */
public interface OptimizedLocation extends Location {
    String getStopPictureUrl();

    String getHeading();

    String getExtraDirections();
}
