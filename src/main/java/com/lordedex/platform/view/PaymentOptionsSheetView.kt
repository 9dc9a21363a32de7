package com.lordedex.platform.view

import android.content.Context
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.adapter.PaymentCardAdapter
import app.adapter.PaymentTabsAdapter
import com.google.android.material.tabs.TabLayout
import com.lordedex.poconos.interfaces.models.Business
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

/**
 * Sheet content for choosing how to pay: a personal tab (options, add payment) and, with linked
 * businesses, a business tab, opened on the business tab when businessSelected. The option chosen
 * goes to the cancel listener, which closes the sheet.
 */
class PaymentOptionsSheetView(
        context: Context,
        businessSelected: Boolean,
        shouldEnableCashOption: Boolean,
        paymentOptions: List<PaymentOption>,
        businesses: List<Business>,
        onAddPaymentClickListener: () -> Unit,
        onRecyclerItemClicked: (CreditCard, PaymentCardAdapter, () -> Unit) -> Unit) : LinearLayout(context) {

    private var onCancel: (PaymentOption?) -> Unit = {}

    init {
        orientation = VERTICAL
        val tabs = TabLayout(context)
        val pager = ViewPager(context)
        pager.adapter = PaymentTabsAdapter(context, shouldEnableCashOption, paymentOptions, businesses,
                onRecyclerItemClicked, onAddPaymentClickListener, { onCancel(it) }, businesses.isNotEmpty())
        tabs.setupWithViewPager(pager)
        if (businessSelected && businesses.isNotEmpty()) pager.currentItem = 1
        addView(tabs)
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnCancelListener(listener: (PaymentOption?) -> Unit) {
        onCancel = listener
    }
}
