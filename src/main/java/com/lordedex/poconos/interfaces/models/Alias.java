package com.lordedex.poconos.interfaces.models;

/**
 * A named pick-up point of the service, with its distance from the rider when known.
 */
public interface Alias extends CustomLocation {
    Double getDistance();

    String getLocality();

    String getAdministrativeAreaCode();

    String getPostalCode();
}
