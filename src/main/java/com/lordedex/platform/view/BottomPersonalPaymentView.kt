/*
 * Shows the user's payment options in a bottom-sheet list with an add-payment button, and decides
 * how a tapped option becomes the selection. The constructor inflates the layout, then builds a
 * PaymentCardAdapter whose item clicks return to this view. The button only forwards to
 * onAddPaymentClickListener. Selecting an option calls onPaymentSelectedChanged and then
 * setDefaultPaymentOption, in that order.
 */
package com.lordedex.platform.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PaymentCardAdapter
import app.databinding.ViewIds
import com.lordedex.platform.adapter.RecyclerViewAdapterBase
import app.payment.setDefaultPaymentOption
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

class BottomPersonalPaymentView(
        context: Context,
        private val shouldEnableCashOption: Boolean,
        private val paymentOptionList: List<PaymentOption>,
        private val onAddPaymentClickListener: () -> Unit,
        private val onRecyclerItemClicked: (CreditCard, PaymentCardAdapter, onSuccess: () -> Unit) -> Unit,
        private val onPaymentSelectedChanged: (PaymentOption) -> Unit) : RelativeLayout(context),
        RecyclerViewAdapterBase.RecyclerItemClicked<PaymentOption>,
        OnItemRemoveClickListener {

    /**
     * Set in initComponent during construction, before any item click can reach
     * onRecyclerItemClicked.
     */
    private lateinit var paymentOptionsAdapter: PaymentCardAdapter

    private fun setSelectedPaymentOption(paymentOption: PaymentOption) {
        onPaymentSelectedChanged(paymentOption)
        setDefaultPaymentOption(paymentOption, context, false)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.bottomsheet_personal_payment, this, true)
        initComponent()
    }

    private fun initComponent() {
        val layoutManager = LinearLayoutManager(context)
        // Copied so the adapter never holds the caller's list.
        val paymentListCopy = paymentOptionList.toMutableList()

        paymentOptionsAdapter = PaymentCardAdapter(this, false, shouldEnableCashOption)
        paymentOptionsAdapter.setOnItemClickListener(this)

        findViewById<MaxHeightRecyclerView>(ViewIds.recyclerPaymentView).layoutManager = layoutManager
        findViewById<MaxHeightRecyclerView>(ViewIds.recyclerPaymentView).adapter = paymentOptionsAdapter
        findViewById<MaxHeightRecyclerView>(ViewIds.recyclerPaymentView).isNestedScrollingEnabled = true

        paymentOptionsAdapter.clearItems(false)
        paymentOptionsAdapter.addItems(paymentListCopy, false)

        findViewById<Button>(ViewIds.buttonAddPaymentMethod).setOnClickListener {
            onAddPaymentClickListener()
        }

    }

    override fun onItemRemoveClicked(position: Int, paymentOption: PaymentOption, view: View) {
    }

    /**
     * A credit card that is not already the stored default is not selected here. It goes to the
     * caller's callback along with the adapter, and setSelectedPaymentOption runs only if that
     * callback invokes onSuccess. For example, if the stored default is "a" and the tapped card's
     * cardId is "b", selection waits on onSuccess. Tapping card "a" again, or any option that is
     * not a CreditCard, selects it at once.
     */
    override fun onRecyclerItemClicked(position: Int, item: PaymentOption) {
        if (item is CreditCard) {
            if (item.cardId != PreferenceHelper.getString(context, "defaultPaymentOption")) {
                onRecyclerItemClicked.invoke(item, paymentOptionsAdapter) {
                    setSelectedPaymentOption(item)
                }
            } else {
                setSelectedPaymentOption(item)
            }
        } else {
            setSelectedPaymentOption(item)

        }
    }
}
