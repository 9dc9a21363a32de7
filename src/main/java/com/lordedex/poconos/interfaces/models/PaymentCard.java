/*
 * A saved card: its id, brand and last four digits.
 */
package com.lordedex.poconos.interfaces.models;

import com.google.gson.annotations.SerializedName;

public interface PaymentCard {
    String getCardId();

    Type getType();

    String getLastFourDigits();

    /**
     * Gson maps lower-case brand names to these constants; a name outside the list reads as null,
     * not as UNKNOWN.
     */
    enum Type {
        @SerializedName("mastercard")
        MASTERCARD,
        @SerializedName("visa")
        VISA,
        @SerializedName("american_express")
        AMERICAN_EXPRESS,
        @SerializedName("diners")
        DINERS,
        @SerializedName("discover")
        DISCOVER,
        @SerializedName("jcb")
        JCB,
        @SerializedName("unknown")
        UNKNOWN
    }
}
