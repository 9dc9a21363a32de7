/*
 * A coordinate pair with its display address and its formatted address.
 */
package com.lordedex.poconos.interfaces.models;

public interface Location {
    double getLatitude();

    double getLongitude();

    String getDisplayAddress();

    String getFormattedAddress();
}
