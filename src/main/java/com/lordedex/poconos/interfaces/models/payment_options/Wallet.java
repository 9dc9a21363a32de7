/*
 * Wallet payment option that pairs an identifier and an in-use flag with a WalletProvider and an
 * optional expiry date. All four values are set once by the constructor and only read afterwards,
 * with getInUse answering the PaymentOption contract.
 */
package com.lordedex.poconos.interfaces.models.payment_options;

public final class Wallet implements PaymentOption {
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String identifier;
    private final boolean inUse;
    @org.jetbrains.annotations.NotNull()
    private final com.lordedex.poconos.network.api.requests.WalletProvider walletProvider;
    /**
     * Null means no expiry date was given, so callers of getExpirationDate must handle that case.
     */
    @org.jetbrains.annotations.Nullable()
    private final java.util.Date expirationDate;
    
    public Wallet(boolean inUse, @org.jetbrains.annotations.NotNull()
    java.lang.String identifier, @org.jetbrains.annotations.NotNull()
    com.lordedex.poconos.network.api.requests.WalletProvider walletProvider, @org.jetbrains.annotations.Nullable()
    java.util.Date expirationDate) {
        super();
        this.inUse = inUse;
        this.identifier = identifier;
        this.walletProvider = walletProvider;
        this.expirationDate = expirationDate;
    }
    
    /**
     * Returns the stored Date object itself rather than a copy, so a caller that mutates it alters
     * this wallet's value.
     */
    @org.jetbrains.annotations.Nullable()
    public final java.util.Date getExpirationDate() {
        return expirationDate;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getIdentifier() {
        return identifier;
    }
    
    @java.lang.Override()
    public boolean getInUse() {
        return inUse;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.lordedex.poconos.network.api.requests.WalletProvider getWalletProvider() {
        return walletProvider;
    }
}
