package com.lordedex.platform.util

import android.content.res.Resources
import android.widget.TextView
import app.auth.AccountService
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.view.CheckableLayout
import com.lordedex.poconos.interfaces.models.Ride

/**
 * Extension function on [CheckableLayout] to pre-fill the features
 * of the custom views that can be checked or un-checked
 * @param ride instance of Ride containing Payment details
 * @param resources instance of the resources class to get the text from the string.xml resources
 */
fun CheckableLayout.setTipDetails(ride: Ride, resources: Resources) {
    val settings = AccountService.instance.settings
    with(ride.payment) {
        // Without payment details both lines keep whatever text they already show.
        if (this != null) {
            // Set percentage data on custom layout
            val textView = findViewById<TextView>(R.id.firstLine)
            textView.text = resources.getString(R.string.percentage_text, tag.toString())
            // Calculate tip based on percentage and set on custom layout
            val amountView = findViewById<TextView>(R.id.secondLine)
            // The tag string is parsed as a percentage of the total; a tag of 15 on a total of 40
            // gives 15 / 100 * 40 = 6.0. A tag that isn't numeric throws NumberFormatException.
            amountView.text = context.getString(R.string.default_currency_format,
                    settings.currencyPrefix, tag.toString().toFloat() / 100 * total.toDouble(),
                    settings.currencySuffix)
        }
    }
}
