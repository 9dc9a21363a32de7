package com.lordedex.poconos.interfaces.models;

/**
 * The wallet's answer to a link request; state is handed back when the code is confirmed.
 */
public interface WalletAuthentication {
    String getState();
}
