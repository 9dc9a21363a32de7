package com.lordedex.poconos.network.api.requests;

/**
 * Adds a card by the token the payment provider issued for it.
 */
public final class PaymentCardRequest {
    @com.google.gson.annotations.SerializedName(value = "token_id")
    @com.google.gson.annotations.Expose()
    private final java.lang.String tokenId;

    public PaymentCardRequest(java.lang.String tokenId) {
        super();
        this.tokenId = tokenId;
    }

    public final java.lang.String getTokenId() {
        return tokenId;
    }
}
