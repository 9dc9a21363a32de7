/*
 * Supplies one or two ride-history pages to a ViewPager; the count decides whether position 1 can
 * ever be requested.
 */
package com.lordedex.platform.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lordedex.platform.fragment.PastRidesFragment
import com.lordedex.platform.fragment.ScheduledRidesFragment

/**
 * Past rides, and scheduled rides as a second tab only when they are enabled.
 */
class RidesPagerAdapter(fm: FragmentManager, private val scheduledRidesEnabled: Boolean) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int = if (scheduledRidesEnabled) 2 else 1

    /**
     * Any position other than 0 gives the scheduled page, which only exists when the count is 2.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) PastRidesFragment() else ScheduledRidesFragment()

    override fun getPageTitle(position: Int): CharSequence? = if (position == 0) "PAST" else "SCHEDULED"
}
