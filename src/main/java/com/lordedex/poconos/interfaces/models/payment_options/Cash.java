/*
 * Cash payment option holding a fixed identifier and an in-use flag, both set once in the
 * constructor; getInUse fulfils the PaymentOption contract.
 */
package com.lordedex.poconos.interfaces.models.payment_options;

public final class Cash implements PaymentOption {
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String identifier;
    /**
     * Fixed at construction; nothing in this class changes it later.
     */
    private final boolean inUse;
    
    public Cash(boolean inUse, @org.jetbrains.annotations.NotNull()
    java.lang.String identifier) {
        super();
        this.inUse = inUse;
        this.identifier = identifier;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getIdentifier() {
        return identifier;
    }
    
    @java.lang.Override()
    public boolean getInUse() {
        return inUse;
    }
}
