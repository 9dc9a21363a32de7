/*
 * Row view for a ride package that inflates its layout into itself at construction; bind then
 * fills the duration text and a price formatted with the account's currency prefix and suffix.
 */
package com.lordedex.platform.prirevia.platform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.Package
import app.payment.getDurationInHoursAndMinutes
import app.auth.AccountService

class PackageItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

  init {
    // attachToRoot true places the inflated views under this RelativeLayout, so the findViewById
    // calls in bind find them.
    LayoutInflater.from(context).inflate(R.layout.package_item_view, this, true)
  }

  fun bind(ridePackage: Package) {
    val settings = AccountService.instance.settings

    findViewById<TextView>(R.id.packageTime).text = ridePackage.getDurationInHoursAndMinutes(resources)
    // Passes prefix, price and suffix as the three format arguments, in that order.
    findViewById<TextView>(R.id.packagePrice).text = resources.getString(R.string.default_currency_format, settings.currencyPrefix, ridePackage.price, settings.currencySuffix)
  }
}
