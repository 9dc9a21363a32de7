/*
 * Shows a list of payment options in an inflated bottom-sheet layout and reports the one the user
 * taps. The constructor inflates the layout, then fills a RecyclerView through a
 * BusinessAccountAdapter whose item clicks come back to this view. A tap calls the caller's
 * onPaymentSelectedChanged, passes the same option to setDefaultPaymentOption, and then rebinds
 * the whole list.
 */
package com.lordedex.platform.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.ViewIds
import com.lordedex.platform.adapter.BusinessAccountAdapter
import com.lordedex.platform.adapter.RecyclerViewAdapterBase
import app.payment.setDefaultPaymentOption
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.Business
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

class BottomBusinessPaymentView(context: Context,
                                private val paymentOptionList: List<PaymentOption>,
                                private val onPaymentSelectedChanged: (PaymentOption) -> Unit) : RelativeLayout(context),
        RecyclerViewAdapterBase.RecyclerItemClicked<PaymentOption>,
        OnItemRemoveClickListener {

    /**
     * Assigned in setupRecyclerView during construction, so it is set before any click can arrive.
     */
    private lateinit var paymentOptionsAdapter: BusinessAccountAdapter

    private fun setSelectedPaymentOption(paymentOption: PaymentOption) {
        onPaymentSelectedChanged(paymentOption)
        setDefaultPaymentOption(paymentOption, context, false)
    }

    /**
     * Inflation must come first, because setupRecyclerView looks up the RecyclerView by id inside
     * the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.bottomsheet_business_payment, this, true)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        // A new list, so later changes inside the adapter do not alter the list the caller passed
        // in.
        val paymentListCopy = paymentOptionList.toMutableList()

        paymentOptionsAdapter = BusinessAccountAdapter(false)
        paymentOptionsAdapter.setOnItemClickListener(this)

        findViewById<MaxHeightRecyclerView>(ViewIds.recyclerPaymentView).layoutManager = layoutManager
        findViewById<MaxHeightRecyclerView>(ViewIds.recyclerPaymentView).adapter = paymentOptionsAdapter
        findViewById<MaxHeightRecyclerView>(ViewIds.recyclerPaymentView).isNestedScrollingEnabled = true

        // Clearing before adding leaves the adapter holding exactly the given options.
        paymentOptionsAdapter.clearItems(false)
        @Suppress("UNCHECKED_CAST")
        paymentOptionsAdapter.addItems(paymentListCopy as MutableList<Business>, false)
    }

    override fun onItemRemoveClicked(position: Int, paymentOption: PaymentOption, view: View) {
    }

    override fun onRecyclerItemClicked(position: Int, item: PaymentOption) {
        setSelectedPaymentOption(item)
        paymentOptionsAdapter.notifyDataSetChanged()
    }

}
