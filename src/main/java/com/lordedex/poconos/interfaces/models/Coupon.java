/*
 * Read-only coupon: its code and its amount as display text.
 */
package com.lordedex.poconos.interfaces.models;

public interface Coupon {
    String getCode();

    String getAmountDisplay();
}
