/*
 * One point on a route: its coordinates and an integer checksum.
 */
package com.lordedex.poconos.interfaces.models;

public interface RouteTask {
    int getCheckSum();

    double getLatitude();

    double getLongitude();
}
