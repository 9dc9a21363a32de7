/*
 * An immutable card payment option built from a card's id, brand and last digits plus an inUse
 * flag. PaymentOption declares only getInUse, so code that holds a PaymentOption must cast it to
 * CreditCard to read the card fields.
 */
package com.lordedex.poconos.interfaces.models.payment_options;

import com.lordedex.poconos.interfaces.models.PaymentCard;

/**
 * Card payment option: the card's id, brand and last digits, and the inUse flag it reports
 * through PaymentOption.
 */
public final class CreditCard implements PaymentOption {
    private final boolean inUse;
    private final String cardId;
    private final PaymentCard.Type cardType;
    private final String lastFourDigits;

    /**
     * Each value is stored as given, and none is checked for null.
     */
    public CreditCard(boolean inUse, String cardId, PaymentCard.Type cardType, String lastFourDigits) {
        this.inUse = inUse;
        this.cardId = cardId;
        this.cardType = cardType;
        this.lastFourDigits = lastFourDigits;
    }

    public String getCardId() {
        return cardId;
    }

    public PaymentCard.Type getCardType() {
        return cardType;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    @Override
    public boolean getInUse() {
        return inUse;
    }
}
