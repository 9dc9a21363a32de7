/*
 * Shows the signed-in user's business accounts in a list and, when one is tapped, makes it the
 * default payment option. The data comes from the user profile in the AccountService session
 * holder, not from a network call, and the fragment registers itself as the adapter's click
 * listener.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth.AccountService
import com.lordedex.platform.adapter.BusinessAccountAdapter
import com.lordedex.platform.adapter.RecyclerViewAdapterBase
import com.lordedex.platform.prirevia.usc.R
import app.payment.setDefaultPaymentOption
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption
import kotlinx.android.synthetic.main.fragment_business_accounts.*

class BusinessAccountsFragment : Fragment(), RecyclerViewAdapterBase.RecyclerItemClicked<PaymentOption> {

    private var layoutManager: LinearLayoutManager? = null
    private lateinit var adapter: BusinessAccountAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_business_accounts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(requireContext())
        adapter = BusinessAccountAdapter(true)
        adapter.setOnItemClickListener(this)
        recyclerBusinessAccounts.setLayoutManager(layoutManager)
        recyclerBusinessAccounts.adapter = adapter
        recyclerBusinessAccounts.setLoadingMore(true)
        // The list is emptied before the profile's businesses are added, so recreating the view
        // does not duplicate rows; a single notifyDataSetChanged follows both calls.
        adapter.clearItems(false)
        adapter.addItems(AccountService.AppSessionHolder.getInstance().getUserProfile().businesses, false)
        adapter.notifyDataSetChanged()
    }

    override fun onRecyclerItemClicked(position: Int, item: PaymentOption?) {
        // Rows are redrawn first, then the tapped item, which may be null as the adapter passes
        // it, is handed on to be saved as the default.
        adapter.notifyDataSetChanged()
        setDefaultPaymentOption(item, requireContext(), true)
    }

    // Long clicks are not handled on this screen.
    override fun onRecyclerLongClicked(position: Int, item: PaymentOption?) {}
}
