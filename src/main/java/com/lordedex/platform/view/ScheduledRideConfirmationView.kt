/*
 * Displays a confirmation for a scheduled ride, showing its pickup time and its fare estimate as a
 * package price. The layout is inflated at construction. bind then fills both text views and can
 * be called again to show another ride.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import app.auth.AccountService
import app.databinding.ViewIds
import app.payment.formatDate
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.ScheduledRide

class ScheduledRideConfirmationView @JvmOverloads constructor(context: Context,
                                                              attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.scheduled_ride_confirmation, this, true)

    }


    fun bind(ride: ScheduledRide) {
        val settings = AccountService.instance.settings
        // The fare estimate is wrapped with the currency prefix and suffix from the account
        // settings, then placed into the price label below.
        val packagePriceString = context.getString(R.string.default_currency_format, settings.currencyPrefix, ride.fareEstimate, settings.currencySuffix)

        // When the ride has no scheduled pickup, the let chain yields null, so the time view gets
        // null text.
        findViewById<TextView>(ViewIds.scheduledRideTime).text = ride.scheduledPickup?.let { scheduledPickup ->
            context.getString(R.string.short_text_date_time_format).let { formatString ->
                scheduledPickup.formatDate(formatString)
            }
        }

        findViewById<TextView>(ViewIds.scheduledRidePrice).text = context.getString(R.string.scheduled_ride_package_price_label, packagePriceString)
    }
}
