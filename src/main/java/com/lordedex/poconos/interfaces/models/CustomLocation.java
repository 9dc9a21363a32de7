package com.lordedex.poconos.interfaces.models;

/**
 * A place the rider can pick: a favourite, a recent location or an alias.
 */
public interface CustomLocation {
    Long getId();

    String getName();

    String getAddress();

    double getLat();

    double getLng();
}
