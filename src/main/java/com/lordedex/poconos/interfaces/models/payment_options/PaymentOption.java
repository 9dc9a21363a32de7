package com.lordedex.poconos.interfaces.models.payment_options;

/**
 * A way to pay for a ride; inUse marks the one selected.
 */
public interface PaymentOption {
    boolean getInUse();
}
