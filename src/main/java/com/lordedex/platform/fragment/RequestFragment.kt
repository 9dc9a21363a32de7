/*
 * Shows a tabbed pager whose tabs follow the session settings: a ride-sharing tab always, and a
 * bus-tracking tab when bustrackingUrl is set. onCreateView inflates the tab layout, and
 * onViewCreated then calls configureTabs, which needs that view because it finds the pager and tab
 * bar through requireView. tabsTitles and fragmentsList stay paired by index and outlive a
 * recreated view.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.auth.AccountService
import app.databinding.ViewIds
import app.adapter.FragmentTabsAdapter
import com.lordedex.platform.prirevia.usc.R

class RequestFragment: BaseFragment() {
    private var pagerAdapter: FragmentTabsAdapter? = null
    private var tabsTitles = ArrayList<String>()
    private var fragmentsList = ArrayList<Fragment>()

    private fun configureTabs() {
        val settings = AccountService.getSession().settings

        // Built once per instance: a recreated view's pager finds these tabs again by their tags.
        if (fragmentsList.isEmpty()) {
            tabsTitles.add(getString(R.string.ridesharing_direct_tab_title))
            fragmentsList.add(RideSharingFragment())

            // A null or empty bustrackingUrl leaves the bus-tracking tab out, so only one tab
            // remains.
            if (!settings.bustrackingUrl.isNullOrEmpty()) {
                tabsTitles.add(getString(R.string.ridesharing_bus_tab_title))
                fragmentsList.add(BustrackingFragment())
            }
        }

        // A new adapter is built on each view creation but reuses the same fragment and title
        // lists.
        pagerAdapter = FragmentTabsAdapter(childFragmentManager, fragmentsList, tabsTitles)
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        requireView().findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.viewPager))

        // A single tab needs no tab bar
        if (tabsTitles.size == 1) {
            requireView().findViewById<TabLayout>(ViewIds.tabLayout).visibility = View.GONE
        }
    }

    fun getSelectedTab(): Fragment? {
        // Returns null until configureTabs has built the adapter; otherwise the tab bar's selected
        // position picks the fragment.
        return pagerAdapter?.getItem(requireView().findViewById<TabLayout>(ViewIds.tabLayout).selectedTabPosition)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTabs()
    }

    companion object {
        val logTag = RequestFragment::class.java.simpleName
    }
}
