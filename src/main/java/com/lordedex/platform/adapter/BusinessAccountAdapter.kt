/*
 * Adapts payment options into business account rows. Each view holder gets its own
 * BusinessAccountView, bound with the shared help-text flag, and a tap goes through the base
 * adapter's item click notification.
 */
package com.lordedex.platform.adapter

import android.view.ViewGroup
import app.adapter.ItemListAdapter
import app.adapter.ItemViewHolder
import com.lordedex.platform.view.BusinessAccountView
import com.lordedex.poconos.interfaces.models.Business
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption

/**
 * The customer's business accounts, one BusinessAccountView row each; a tap reports the business.
 */
class BusinessAccountAdapter(private val showHelpText: Boolean) : ItemListAdapter<PaymentOption, BusinessAccountView>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): BusinessAccountView = BusinessAccountView(parent.context)

    override fun onBindViewHolder(holder: ItemViewHolder<BusinessAccountView>, position: Int) {
        // Every item must be a Business; any other PaymentOption makes this cast throw
        // ClassCastException.
        holder.view.bind(items[position] as Business, showHelpText)
        holder.view.setOnClickListener { notifyItemClicked(position) }
    }
}
