/*
 * Request body for a tip. The amount goes out as "total_to_charge", and the payment mode goes out
 * as its string value under "payment_mode", derived once in the constructor.
 */
package com.lordedex.poconos.network.api.requests;

public final class TipRequest {
    @com.google.gson.annotations.SerializedName(value = "total_to_charge")
    @com.google.gson.annotations.Expose()
    private final double tip;
    private final com.lordedex.poconos.interfaces.models.Payment.PaymentMode paymentMode;
    @com.google.gson.annotations.SerializedName(value = "payment_mode")
    @com.google.gson.annotations.Expose()
    private final java.lang.String paymentModeValue;
    
    public TipRequest(double tip, @org.jetbrains.annotations.NotNull()
    com.lordedex.poconos.interfaces.models.Payment.PaymentMode paymentMode) {
        super();
        this.tip = tip;
        this.paymentMode = paymentMode;
        // The serialized form carries the mode's string value
        paymentModeValue = paymentMode.getValue();
    }
    
    public final double getTip() {
        return tip;
    }
}
