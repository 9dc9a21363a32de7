/*
 * Shows a rides pager whose tab set RidesPagerAdapter decides from a single scheduled-rides flag.
 * onViewCreated calls configureTabs once the layout is inflated, since the pager and tab bar are
 * found through requireView.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import app.auth.AccountService
import app.databinding.ViewIds
import com.lordedex.platform.adapter.RidesPagerAdapter
import com.lordedex.platform.prirevia.usc.R

class RidesFragment: BaseFragment() {
    private var pagerAdapter: RidesPagerAdapter? = null

    private fun configureTabs() {
        val service = AccountService.getSession().service
        // Scheduled rides need all three: a session service, that service's own flag, and the
        // app's boolean resource; a null service makes the result false.
        val scheduledRidesEnabled = service != null && service.scheduledRidesEnabled && resources.getBoolean(R.bool.scheduled_rides_enabled)

        // Rebuilt on every view creation with the child fragment manager, so the pages belong to
        // this fragment.
        pagerAdapter = RidesPagerAdapter(childFragmentManager, scheduledRidesEnabled)
        requireView().findViewById<ViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        requireView().findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.viewPager))

        // A single tab needs no tab bar
        if (pagerAdapter?.count == 1) {
            requireView().findViewById<TabLayout>(ViewIds.tabLayout).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tabs, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureTabs()
    }

    companion object {
        val tag = RidesFragment::class.java.simpleName
    }
}
