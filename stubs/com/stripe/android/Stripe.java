// Stand-in for Stripe's com.stripe.android.Stripe (stripe-android): Stripe's servers can't be reached here.
// createToken checks the card as Stripe's server would (number by the Luhn check, expiry, CVC) and hands
// back a token whose id names the brand and last four digits (tok_<brand>_<n>_<last4>,
// brand: visa, mastercard, amex, discover, jcb, diners), for the backend
// replacement to store as the card. No card is charged. The callback runs on the main thread.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

public class Stripe {
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createToken(Card card, String publishableKey, TokenCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        String key = publishableKey != null ? publishableKey : this.publishableKey;
        if (key == null || key.isEmpty()) {
            main.post(() -> callback.onError(new IllegalArgumentException("Invalid Publishable Key")));
        } else if (!card.validateNumber()) {
            main.post(() -> callback.onError(new Exception("Your card number is incorrect.")));
        } else if (!card.validateExpiryDate()) {
            main.post(() -> callback.onError(new Exception("Your card's expiration date is invalid.")));
        } else if (!card.validateCVC()) {
            main.post(() -> callback.onError(new Exception("Your card's security code is invalid.")));
        } else {
            String number = card.getNumber();
            Token token = new Token("tok_" + brand(number) + "_" + UUID.randomUUID().toString().substring(0, 8)
                    + "_" + number.substring(number.length() - 4));
            main.post(() -> callback.onSuccess(token));
        }
    }

    /** The card network, told from the number's first digits. */
    private static String brand(String number) {
        if (number.startsWith("4")) return "visa";
        if (number.matches("^(5[1-5]|2[2-7]).*")) return "mastercard";
        if (number.matches("^3[47].*")) return "amex";
        if (number.matches("^(6011|65|64[4-9]).*")) return "discover";
        if (number.matches("^35.*")) return "jcb";
        if (number.matches("^3[068].*")) return "diners";
        return "unknown";
    }
}
