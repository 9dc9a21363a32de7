/*
 * Fare estimate from the server that gives the same fare twice: a preformatted display string
 * ("fare_amount_display") and a numeric double ("fare_amount").
 */
package com.lordedex.poconos.network.responses;

public final class FareEstimateResponse implements com.lordedex.poconos.interfaces.models.FareEstimate {
    @com.google.gson.annotations.SerializedName(value = "fare_amount_display")
    @com.google.gson.annotations.Expose()
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String displayFareAmount;
    /**
     * Held independently of displayFareAmount. The class does no formatting, so the displayed text
     * arrives from the server unchanged.
     */
    @com.google.gson.annotations.SerializedName(value = "fare_amount")
    @com.google.gson.annotations.Expose()
    private final double fareAmount;
    
    public FareEstimateResponse(@org.jetbrains.annotations.NotNull()
    java.lang.String displayFareAmount, double fareAmount) {
        super();
        this.displayFareAmount = displayFareAmount;
        this.fareAmount = fareAmount;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String getDisplayFareAmount() {
        return displayFareAmount;
    }
    
    @java.lang.Override()
    public double getFareAmount() {
        return fareAmount;
    }
}
