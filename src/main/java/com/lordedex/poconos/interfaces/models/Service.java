/*
 * Read-only description of a ride service: centre and radius, registration fee, time zone, enabled
 * ride options, user and vehicle groups, and contact and tipping flags. It is Parcelable, so it
 * can be passed between Android components.
 */
package com.lordedex.poconos.interfaces.models;

import android.os.Parcelable;

import java.util.List;
import java.util.TimeZone;

public interface Service extends IdBase, Parcelable {
    double getCenterLatitude();

    double getCenterLongitude();

    String getDescription();

    String getName();

    Double getRegistrationFee();

    String getRegistrationFeeText();

    boolean isRegistrationFeeTaxable();

    Integer getServiceRadius();

    Type getType();

    TimeZone getTimeZone();

    boolean getScheduledRideBlockPricingEnabled();

    Integer getGracePeriod();

    List<Long> getUserGroupIds();

    List<Long> getVehicleGroupIds();

    boolean getBikeRackVehiclesEnabled();

    boolean getLiftVehiclesEnabled();

    FareCalculationType getFareCalculationType();

    boolean isExclusive();

    boolean getScheduledRidesEnabled();

    String getSosPhoneNumber();

    boolean getAllowRiderToCallDriver();

    boolean getTipEnabled();

    enum Type {
        NONE, CARSHARING, RIDESHARING
    }

    /**
     * How fares are worked out: either by counting passenger types, or by distance and time.
     */
    enum FareCalculationType {
        PASSENGER_TYPE_COUNT, DISTANCE_AND_TIME
    }
}
