/*
 * A fare estimate, given both as display text and as a number.
 */
package com.lordedex.poconos.interfaces.models;

public interface FareEstimate {
    String getDisplayFareAmount();

    double getFareAmount();
}
