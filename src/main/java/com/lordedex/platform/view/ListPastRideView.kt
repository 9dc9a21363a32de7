/*
 * Renders one past ride as a list row showing its creation time and its total fare with the
 * account's currency prefix and suffix. It also shows either a pickup and dropoff pair or, for
 * package rides, the pickup and a formatted package duration. bind fills the inflated views from a
 * Ride and can be called again to rebind the same view.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ViewIds
import app.auth.AccountService
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.ActivityHelper
import com.lordedex.poconos.interfaces.models.Ride
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ListPastRideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * Built once per view from a pattern held in a string resource rather than a literal.
     */
    val dateFormatter: DateTimeFormatter = DateTimeFormat.forPattern(context.getString(R.string.no_day_short_text_date_time_format))


    init {
        LayoutInflater.from(context).inflate(R.layout.list_ride, this, true)
    }


    fun bind(ride: Ride) {
        val settingJso = AccountService.getInstance().getSettings()

        val packageDurationUnix = ride.packageDuration

        findViewById<TextView>(ViewIds.rideDateTime).text =
            dateFormatter.print(DateTime(ride.createdAt))
        // When the ride has no payment or no total, the fare text keeps whatever it held before.
        ride.payment?.total?.let { totalPrice ->
            findViewById<TextView>(ViewIds.fareEstimate).text =
                resources.getString(R.string.default_currency_format, settingJso.currencyPrefix, totalPrice, settingJso.currencySuffix)
        }

        // A non-null package duration selects the package layout. The two detail layouts are
        // switched as a pair so that exactly one of them is visible.
        if (packageDurationUnix != null) {
            // The value is multiplied by 1000 and passed as milliseconds; for example 5400 becomes
            // 5,400,000 ms, a period of 1 hour 30 minutes.
            val duration = Period(packageDurationUnix.times(1000))
            findViewById<ConstraintLayout>(ViewIds.rideLocationDetailsLayout).visibility = View.GONE
            findViewById<ConstraintLayout>(ViewIds.packageRideLocationDetailsLayout).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.packagePickupLocation).text = ride.startLocation.displayAddress
            findViewById<TextView>(ViewIds.packageDurationLabel).text = context.getString(R.string.package_duration_label,
                ActivityHelper.formatDuration(resources, duration))
        } else {
            findViewById<ConstraintLayout>(ViewIds.rideLocationDetailsLayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(ViewIds.packageRideLocationDetailsLayout).visibility = View.GONE
            findViewById<TextView>(ViewIds.pickupLocation).text = ride.startLocation.displayAddress
            findViewById<TextView>(ViewIds.dropoffLocation).text = ride.endLocation.displayAddress
        }
    }
}
