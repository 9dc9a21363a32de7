/*
 * A credit total broken into credits, each with a coupon code, an amount and an expiry date.
 */
package com.lordedex.poconos.interfaces.models;

import java.util.Date;
import java.util.List;

public interface CreditBalance {
    double getAmount();

    List<Credit> getCredits();

    interface Credit {
        String getCouponCode();

        double getAmount();

        Date getExpirationDate();
    }
}
