/*
 * A rider category with its label, its current fare and mandatory and default flags.
 */
package com.lordedex.poconos.interfaces.models;

public interface PassengerType extends IdBase {
    String getLabel();

    double getCurrentFare();

    boolean getMandatory();

    boolean getDefault();
}
