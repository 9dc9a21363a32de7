package com.lordedex.poconos.network.api.requests;

/**
 * A wallet the rider can link; its name is the payment option's id.
 */
public enum WalletProvider {
    PAYTM
}
