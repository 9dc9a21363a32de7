/*
 * Finds which payment option matches a stored id, saves new default choices to preferences, and
 * maps card types to icon drawables. Card, wallet and cash options are matched by id string, and
 * business options separately by their id. setDefaultPaymentOption chooses a save function by
 * option type: personal and business defaults go to separate keys, and both can also write the
 * shared profiles key. The ids written here are the same strings the lookups compare against, so
 * both sides must derive ids the same way.
 */
package app.payment

import android.content.Context
import app.auth.AccountService
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.poconos.interfaces.models.Business
import com.lordedex.poconos.interfaces.models.PaymentCard
import com.lordedex.poconos.interfaces.models.payment_options.Cash
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption
import com.lordedex.poconos.interfaces.models.payment_options.Wallet

/** Returns the option matching [selectedId]; otherwise the cash option if cash is included and enabled, else null */
fun List<PaymentOption>.getPersonalPaymentOption(selectedId: String?, includeCash: Boolean) : PaymentOption? {
    // Remembers a cash option to return if no entry matches selectedId.
    var cashPaymentOption : PaymentOption? = null
    this.forEach {
        val success = when (it) {
            is CreditCard -> selectedId == it.cardId
            is Wallet -> selectedId == it.walletProvider.toString()
            is Cash -> if (includeCash) {
                // Cash becomes the fallback only when the account settings from the AccountService
                // singleton have cash enabled.
                val paymentModes = AccountService.instance.settings.paymentModes
                if (paymentModes != null && paymentModes.hasCashEnabled) {
                    cashPaymentOption = it
                }
                // A cash entry whose identifier equals selectedId is returned directly; the
                // enabled check only affects the fallback.
                selectedId == it.identifier
            } else false
            else -> false
        }
        // The first match wins; forEach is inline, so this return leaves the whole function.
        if (success) {
            return it
        }
    }
    // Example: selectedId null, includeCash true, cash enabled gives the cash option; with
    // includeCash false the result is null.
    return if (includeCash) cashPaymentOption else null
}

fun saveDefaultPaymentOption(context: Context, selectedId: String?, saveToProfiles: Boolean) {
    if (saveToProfiles) {
        // One save call writes the same id to both the personal and the profiles key.
        PreferenceHelper.save(context, mapOf(
                "defaultPaymentOption" to selectedId,
                "defaultProfilesPaymentOption" to selectedId))
    } else {
        PreferenceHelper.save(context, "defaultPaymentOption", selectedId)
    }
}

/**
 * Only Business entries are compared, using their id as a string; for no match or an empty list it
 * returns null.
 */
fun List<PaymentOption>.getBusinessPaymentOption(selectedId: String?) : Business? {
    this.forEach {
        when (it) {
            is Business -> if (selectedId == it.id.toString()) return it
        }
    }

    return null
}

fun setDefaultPaymentOption(paymentOption: PaymentOption?, context : Context, shouldSaveToProfiles : Boolean) {
    // The when has no else branch, so null or any other option type saves nothing.
    when (paymentOption) {
        is CreditCard -> saveDefaultPaymentOption(context, paymentOption.cardId, shouldSaveToProfiles)
        is Wallet -> saveDefaultPaymentOption(context, paymentOption.walletProvider.toString(), shouldSaveToProfiles)
        is Cash -> saveDefaultPaymentOption(context, paymentOption.identifier, shouldSaveToProfiles)
        is Business -> saveBusinessDefaultPaymentOption(context, paymentOption.id.toString(), shouldSaveToProfiles)
    }
}

fun saveBusinessDefaultPaymentOption(context: Context, selectedId: String?, saveToProfiles: Boolean) {
    if (saveToProfiles) {
        // defaultProfilesPaymentOption is shared with the personal save, so the later save of
        // either kind wins.
        PreferenceHelper.save(context, mapOf(
                "businessDefaultPaymentOption" to selectedId,
                "defaultProfilesPaymentOption" to selectedId)
        )
    } else {
        PreferenceHelper.save(context, "businessDefaultPaymentOption", selectedId)
    }
}

fun getCardIconRes(cardType: PaymentCard.Type): Int {
    return when (cardType) {
        PaymentCard.Type.MASTERCARD -> R.drawable.mastercard
        PaymentCard.Type.VISA -> R.drawable.visa
        PaymentCard.Type.AMERICAN_EXPRESS -> R.drawable.amex
        PaymentCard.Type.DINERS -> R.drawable.dinersclub
        PaymentCard.Type.DISCOVER -> R.drawable.discover
        PaymentCard.Type.JCB -> R.drawable.jcb
        else -> R.drawable.generic_card
    }

}
