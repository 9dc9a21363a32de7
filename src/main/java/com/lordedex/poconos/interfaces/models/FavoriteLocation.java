/*
 * A saved place that adds a favourite name and a short address to CustomLocation.
 */
package com.lordedex.poconos.interfaces.models;

public interface FavoriteLocation extends CustomLocation {
    String getFavoriteName();

    String getShortDisplayAddress();
}
