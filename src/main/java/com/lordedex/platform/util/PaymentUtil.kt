/*
 * Submits a payment card: when the account settings name Stripe as the payment provider, the card
 * input is turned into a Stripe token using the publishable key from those settings. Only the
 * token id is then passed to the account service to register the card. A failure at either stage
 * goes to the error callback, and success hands the stored PaymentCard to complete. With any other
 * provider nothing happens, and neither callback runs.
 */
package com.lordedex.platform.util

import android.content.Context
import app.auth.AccountService
import com.lordedex.platform.model.PaymentCardInput
import com.lordedex.poconos.interfaces.models.PaymentCard
import com.lordedex.poconos.interfaces.models.Settings
import com.lordedex.poconos.network.api.requests.PaymentCardRequest
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token

internal object PaymentUtil {

    private fun createStripeToken(
        context: Context,
        input: PaymentCardInput,
        error: (Error) -> Unit,
        complete: (PaymentCard) -> Unit
    ) {

        // Read fresh from the shared settings on each call; the same key builds the Stripe client
        // and is passed again to createToken.
        val stripeKey: String = AccountService.shared.getSettings().stripePublishableKey

        Stripe(
            context, stripeKey
        ).createToken(Card(input.cardNumber, input.expirationMonth, input.expirationYear, input.cvv),
            stripeKey,
            object : TokenCallback {

                override fun onError(exception: Exception) {
                    // Wraps the Stripe exception in Error so callers get the same type as
                    // account-service failures.
                    error(Error(exception))
                }

                override fun onSuccess(token: Token) {
                    // Only token.id goes into the request, so the raw card number and cvv are
                    // never passed to the account service.
                    AccountService.shared.addPaymentCard(
                        PaymentCardRequest(token.id),
                        onError = { addPaymentCardError ->
                            error(addPaymentCardError)
                        },
                        onSuccess = { paymentCard ->
                            complete(paymentCard)
                        }
                    )
                }
            })

    }


    fun onPaymentSubmitRequested(
        context: Context,
        paymentCardInput: PaymentCardInput,
        error: (Error) -> Unit,
        complete: (PaymentCard) -> Unit
    ) {
        // For any other provider the call returns silently, so a caller waiting on error or
        // complete gets no answer.
        if (AccountService.shared.getSettings().paymentProvider == Settings.PaymentProvider.STRIPE) {
            createStripeToken(
                context,
                paymentCardInput,
                error,
                complete
            )
        }
    }

}
