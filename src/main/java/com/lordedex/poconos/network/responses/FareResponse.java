/*
 * Holds a fare estimate from a JSON response: a numeric amount under current_fare and a
 * preformatted string under current_fare_str. The string gets currency symbols only when read
 * through getDisplayFareAmount, which looks up account settings at call time.
 */
package com.lordedex.poconos.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lordedex.poconos.interfaces.models.FareEstimate;
import com.lordedex.poconos.interfaces.models.Settings;

import app.auth.AccountService;

public final class FareResponse implements FareEstimate {
    @Expose
    @SerializedName("current_fare")
    private final double fareAmount;
    @Expose
    @SerializedName("current_fare_str")
    private final String displayFareAmountValue;

    /**
     * Constructor for fare estimate.
     */
    public FareResponse(final double fareAmount, final String displayFareAmountValue) {
        this.fareAmount = fareAmount;
        this.displayFareAmountValue = displayFareAmountValue;
    }

    @Override
    public String getDisplayFareAmount() {
        // Settings are fetched on every call, so a later currency change shows up without
        // reparsing; a prefix of "$" with value "12.50" and an empty suffix gives "$12.50".
        Settings settings = AccountService.Companion.getInstance().getSettings();
        return new StringBuilder()
                .append(settings.getCurrencyPrefix())
                .append(displayFareAmountValue)
                .append(settings.getCurrencySuffix())
                .toString();
    }

    public String getDisplayFareAmountValue() {
        return displayFareAmountValue;
    }

    @Override
    public double getFareAmount() {
        return fareAmount;
    }
}
