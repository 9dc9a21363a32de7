/*
 * Builds a two-page pager whose pages are child fragments. It relays activity results down to
 * them, since a result aimed at this fragment would not otherwise reach a tab.
 */
package com.lordedex.platform.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.adapter.FragmentTabsAdapter
import app.databinding.ViewIds
import com.google.android.material.tabs.TabLayout
import com.lordedex.platform.prirevia.usc.R

/**
 * Payments for a customer with deferred (business) payments: a personal tab with the payment
 * options and a business tab with the business accounts.
 */
class PaymentProfilesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments mean cash is not offered.
        val showCash = arguments?.getBoolean(SHOW_CASH_AS_PAYMENT_OPTION) ?: false
        val viewPager = view.findViewById<ViewPager>(ViewIds.viewPager)
        // The child fragment manager owns the tab fragments, which is why results are forwarded
        // through it below.
        viewPager.adapter = FragmentTabsAdapter(childFragmentManager,
            listOf(PaymentsFragment.newInstance(showCash, false), BusinessAccountsFragment()),
            listOf("PERSONAL", "BUSINESS"))
        view.findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(viewPager)
    }

    /** The wallet screen reports to this fragment; the payments tab reloads on it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every child receives every result, so each child must check the request code itself.
        childFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    companion object {
        val tag: String = PaymentProfilesFragment::class.java.simpleName
        private const val SHOW_CASH_AS_PAYMENT_OPTION = "showCashAsPaymentsOption"

        /**
         * The flag goes into the arguments bundle, which the system restores when it recreates the
         * fragment, unlike a constructor parameter.
         */
        fun newInstance(shouldShowCashOption: Boolean): PaymentProfilesFragment {
            return PaymentProfilesFragment().apply {
                arguments = Bundle().apply { putBoolean(SHOW_CASH_AS_PAYMENT_OPTION, shouldShowCashOption) }
            }
        }
    }
}
