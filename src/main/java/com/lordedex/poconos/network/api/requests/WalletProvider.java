package com.lordedex.poconos.network.api.requests;

/**
 * A wallet the rider can link; its name is the payment option's id and its value the name the
 * server and the screens use.
 */
public enum WalletProvider {
    PAYTM("paytm");

    private final String value;

    WalletProvider(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
