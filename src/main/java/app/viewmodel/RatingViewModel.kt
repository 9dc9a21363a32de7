/*
 * Sends a rider's score, comment and optional tip for a finished ride to the API, and formats the
 * fare text shown with or without a tip. The screen fills score, comments, tip and paymentMode
 * before calling rateRide. calculateTip sets tip from a percentage, and updateTotalTexts should
 * run after it so both text fields show the current tip. rideRated becomes true only after every
 * request on the chosen path succeeds, and failures go to errorCallback().
 */
package app.viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.Payment
import com.lordedex.poconos.interfaces.models.Ride
import com.lordedex.poconos.network.api.requests.RateRideRequest
import com.lordedex.poconos.network.api.requests.TipRequest
import java.math.BigDecimal
import java.math.RoundingMode

class RatingViewModel : BaseViewModel() {
    private val rideRatedMutable = MutableLiveData<Boolean>()
    val rideRated: LiveData<Boolean>
        get() = rideRatedMutable

    var score: Int? = null
    var comments: String? = null
    var tip: Double? = null
    var paymentMode: Payment.PaymentMode? = null

    private val totalTextMutable = MutableLiveData<String>()
    val totalText: LiveData<String>
        get() = totalTextMutable
    private val totalAndTipTextMutable = MutableLiveData<String>()
    val totalAndTipText: LiveData<String>
        get() = totalAndTipTextMutable

    fun rateRide(ride: Ride) {
        val config = AccountService.instance.api().selectedService()
        val settings = AccountService.instance.api().settings()

        // A tip is sent only when the selected service has tips enabled, payments are on, and the
        // ride was not paid in cash. A null config disables tips, but a null payment counts as
        // non-cash.
        if (config?.tipEnabled == true && settings.paymentsEnabled && ride.payment?.paymentMode != Payment.PaymentMode.CASH) {
            rateRideWithTip(ride.id)
        } else {
            rateRideWithoutTip(ride.id)
        }
    }

    private fun rateRideWithTip(rideId: Long) {
        // If score is null, nothing is sent and rideRated is never set.
        score?.let {
            AccountService.instance.api().rateRide(rideId, RateRideRequest(it, comments), errorCallback(), {
                // The local copies allow smart casts on the mutable properties. The tip request is
                // chained after a successful rating, and without a tip or payment mode the rating
                // alone completes the flow.
                val tip = tip
                val paymentMode = paymentMode
                if (tip != null && paymentMode != null) {
                    AccountService.instance.api().tipRide(rideId, TipRequest(tip, paymentMode), errorCallback(), {
                        rideRatedMutable.value = true
                    })
                } else {
                    rideRatedMutable.value = true
                }
            })
        }
    }

    private fun rateRideWithoutTip(rideId: Long) {
        score?.let {
            AccountService.instance.api().rateRide(rideId, RateRideRequest(it, comments), errorCallback(), {
                rideRatedMutable.value = true
            })
        }
    }

    fun calculateTip(ride: Ride, percent: Int) {
        val total = ride.payment?.total ?: 0.0
        // The tip is rounded to cents half up. Example: a total of 23.47 at 15 percent gives
        // 3.5205, which rounds to 3.52. A missing payment gives a tip of 0.0.
        tip = BigDecimal.valueOf(total * (percent.toDouble() / 100)).setScale(2, RoundingMode.HALF_UP).toDouble()
    }

    fun updateTotalTexts(resources: Resources, ride: Ride) {
        val settings = AccountService.instance.api().settings()
        val tip = tip
        val total = ride.payment?.total ?: 0.0
        // Removes a single trailing space that the currency format can leave.
        val totalText = resources.getString(R.string.default_currency_format, settings.currencyPrefix, total, settings.currencySuffix).removeSuffix(" ")
        if (tip != null) {
            // The sum is rounded to cents as well, so 23.47 plus 3.52 gives 26.99.
            val totalAndTip = BigDecimal.valueOf(total + tip).setScale(2, RoundingMode.HALF_UP).toDouble()
            val totalAndTipText = resources.getString(R.string.default_currency_format, settings.currencyPrefix, totalAndTip, settings.currencySuffix).removeSuffix(" ")
            val tipText = resources.getString(R.string.default_currency_format, settings.currencyPrefix, tip, settings.currencySuffix).removeSuffix(" ")
            totalAndTipTextMutable.value = totalAndTipText
            totalTextMutable.value = resources.getString(R.string.total_plus_tip_text, totalText, tipText)
        } else {
            // With no tip, the total line prompts the rider to tip the driver by first name, using
            // a default hint when no name is known, and the combined line shows the bare total.
            val driverName = ride.driver?.firstName ?: resources.getString(R.string.rate_ride_no_driver_name_default_hint)
            totalTextMutable.value = resources.getString(R.string.add_tip_text, driverName)
            totalAndTipTextMutable.value = totalText
        }
    }
}
