/*
 * Read-only payment of a ride: the total as a number and as display text, the payment mode, and
 * the card brand and last digits.
 */
package com.lordedex.poconos.interfaces.models;

import com.google.gson.annotations.SerializedName;

public interface Payment {
    Double getTotal();

    String getDisplayTotal();

    PaymentMode getPaymentMode();

    PaymentCard.Type getCardType();

    String getLastFourDigits();

    enum PaymentMode {
        @SerializedName("cash")
        CASH("cash"),
        @SerializedName("credit")
        CREDIT("credit"),
        @SerializedName("deferred")
        DEFERRED("deferred"),
        @SerializedName("wallet")
        WALLET("wallet");

        /**
         * Holds the same lower-case text as the Gson name, so a mode read from JSON and the value
         * sent back agree.
         */
        private final String value;

        PaymentMode(String value) {
            this.value = value;
        }

        /**
         * The name the server uses for this mode.
         */
        public String getValue() {
            return value;
        }
    }
}
