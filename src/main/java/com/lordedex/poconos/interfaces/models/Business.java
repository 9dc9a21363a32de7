package com.lordedex.poconos.interfaces.models;

import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption;

/**
 * A business profile the rider may bill rides to; it is offered as a payment option.
 */
public interface Business extends IdBase, PaymentOption {
    String getName();

    boolean getActive();
}
