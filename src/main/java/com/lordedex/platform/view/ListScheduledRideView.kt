package com.lordedex.platform.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.auth.AccountService
import app.databinding.ViewIds
import app.payment.formatDate
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.ScheduledRide

/**
 * A scheduled ride in the ride row layout: pick-up time, estimated fare, pick-up and drop-off.
 */
class ListScheduledRideView(context: Context) : ListScheduledView(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.list_ride, this, true)
    }

    override fun bind(ride: ScheduledRide) {
        val settings = AccountService.instance.settings
        findViewById<TextView>(ViewIds.rideDateTime).text = ride.scheduledPickup?.formatDate(context.getString(R.string.short_text_date_time_format))
        findViewById<TextView>(ViewIds.fareEstimate).text =
            context.getString(R.string.default_currency_format, settings.currencyPrefix, ride.fareEstimate, settings.currencySuffix)
        findViewById<View>(ViewIds.rideLocationDetailsLayout).visibility = View.VISIBLE
        findViewById<View>(ViewIds.packageRideLocationDetailsLayout).visibility = View.GONE
        findViewById<TextView>(ViewIds.pickupLocation).text = ride.startLocation.displayAddress
        findViewById<TextView>(ViewIds.dropoffLocation).text = ride.endLocation.displayAddress
    }
}
