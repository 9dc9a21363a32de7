/*
 * The two modes a user can be in: driver or passenger.
 */
package com.gallevo.sdk;

public enum GallevoUserMode {
    DRIVER,
    PASSENGER
}
