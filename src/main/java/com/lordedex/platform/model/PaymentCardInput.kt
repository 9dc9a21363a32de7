package com.lordedex.platform.model

/**
 * Card data as typed; [expiry] is "MM/yy" as CardExpiryTextWatcher accepts it.
 */
data class PaymentCardInput(val cardNumber: String, val expiry: String, val cvv: String) {
    val expirationMonth: Int
        get() = expiry.substringBefore('/').trim().toInt()

    val expirationYear: Int
        get() = 2000 + expiry.substringAfter('/').trim().toInt()
}
