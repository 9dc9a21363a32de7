/*
 * Callback for removing a payment option, given its position and view.
 */
package com.lordedex.platform.view

import android.view.View
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

interface OnItemRemoveClickListener {
    fun onItemRemoveClicked(position: Int, paymentOption: PaymentOption, view: View)
}
