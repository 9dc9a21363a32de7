/*
 * Describes one passenger category from a JSON response, combining the id inherited from
 * IdBaseResponse with a label, a fare and two flags. Its fare uses the same current_fare key that
 * FareResponse reads, so both carry a numeric fare under that name.
 */
package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.PassengerType;

public final class PassengerTypeResponse extends IdBaseResponse implements PassengerType {
    @Expose
    @SerializedName("label")
    private final String label;
    @Expose
    @SerializedName("current_fare")
    private final double currentFare;
    @Expose
    @SerializedName("mandatory")
    private final boolean mandatory;
    /**
     * The JSON key default is a Java keyword, so the field is named isDefault and getDefault
     * exposes it.
     */
    @Expose
    @SerializedName("default")
    private final boolean isDefault;


    /**
     * Constructor for passenger type.
     */
    public PassengerTypeResponse(final long id, final String label, final double currentFare,
                                 final boolean mandatory, final boolean isDefault) {
        // The id is stored in IdBaseResponse, so super(id) must come first; getId is inherited
        // from there.
        super(id);
        this.label = label;
        this.currentFare = currentFare;
        this.mandatory = mandatory;
        this.isDefault = isDefault;
    }

    @Override
    public double getCurrentFare() {
        return currentFare;
    }

    @Override
    public boolean getDefault() {
        return isDefault;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public boolean getMandatory() {
        return mandatory;
    }
}
