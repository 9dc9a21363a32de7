/*
 * The vehicle of a ride: make, colour, plate, picture, type and heading.
 */
package com.lordedex.poconos.interfaces.models;

public interface Vehicle {
    String getMake();

    String getColor();

    String getLicensePlateNumber();

    String getPictureUrl();

    String getType();

    double getBearing();
}
