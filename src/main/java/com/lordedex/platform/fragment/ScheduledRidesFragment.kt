/*
 * Shows the full scheduled rides list with swipe-to-refresh and opens a ride's details when it is
 * tapped. It creates the adapter before calling the base onViewCreated, so the base observer and
 * initViews both see it. The spinner starts on and is cleared when a list or an error arrives.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lordedex.platform.adapter.RecyclerViewAdapterBase
import app.adapter.ScheduledRideAdapter
import com.lordedex.platform.prirevia.activity.MainActivity
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.ScheduledRide
import kotlinx.android.synthetic.main.fragment_scheduled_rides.*

class ScheduledRidesFragment : ScheduledRidesBaseFragment(), RecyclerViewAdapterBase.RecyclerItemClicked<ScheduledRide> {
    val onCancelPackageClick:
            ((ScheduledRide) -> Unit) = {
    }

    override val onListUpdated: (List<ScheduledRide>) -> Unit = {
        recyclerScheduledRides.swipeToRefresh.isRefreshing = false
    }

    // Null is passed as-is to loadScheduledRides on every load.
    override val isPackageRide: Boolean? = null

    override fun initViews() {
        recyclerScheduledRides.setLayoutManager(layoutManager)
        recyclerScheduledRides.setAdapter(adapter)
        recyclerScheduledRides.setRefreshListener { getScheduledRides() }
        // The base class calls getScheduledRides right after initViews, so the spinner shows for
        // that first load.
        recyclerScheduledRides.swipeToRefresh.isRefreshing = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scheduled_rides, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before super.onViewCreated, because initViews attaches this adapter and the
        // base observer fills it.
        adapter = ScheduledRideAdapter(onCancelPackageClick).apply { setOnItemClickListener(this@ScheduledRidesFragment) }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onRecyclerItemClicked(position: Int, item: ScheduledRide?) {
        // A tap is ignored unless the host is MainActivity, and item is passed on even when null.
        if (activity is MainActivity) (activity as MainActivity).showScheduledRideDetails(item)
    }

    companion object {
        private val TAG: String = ScheduledRidesFragment::class.java.simpleName
    }
}
