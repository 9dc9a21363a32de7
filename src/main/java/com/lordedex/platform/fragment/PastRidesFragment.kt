/*
 * Shows past rides as a paged, pull-to-refreshable list, with the view model holding the ride list
 * as observable data that the fragment redraws on every change. onViewCreated must run before
 * onResume because it creates the view model, adapter and listeners and starts observing. onResume
 * then requests the first page only while no list exists yet. Asking for more detaches
 * pull-to-refresh until the next list update reattaches both listeners, and tapping a ride opens
 * its details through MainActivity.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.malinskiy.superrecyclerview.OnMoreListener
import app.adapter.PastRidesAdapter
import com.lordedex.platform.adapter.RecyclerViewAdapterBase
import com.lordedex.platform.prirevia.activity.MainActivity
import com.lordedex.platform.prirevia.usc.R
import app.viewmodel.PastRidesFragmentViewModel
import com.lordedex.poconos.interfaces.models.Ride
import kotlinx.android.synthetic.main.fragment_past_rides.*

class PastRidesFragment() : BaseFragment(), RecyclerViewAdapterBase.RecyclerItemClicked<Ride> {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: PastRidesAdapter? = null
    private lateinit var pastRidesViewModel: PastRidesFragmentViewModel

    /**
     * Refills the adapter whenever the list of past rides changes
     */
    private val listUpdated: Observer<List<Ride>> = object : Observer<List<Ride>> {
        // Each emission clears the adapter and adds the whole list, so what is shown is exactly
        // the latest list. Re-setting the listeners here restores the refresh listener that
        // onMoreAsked removed.
        override fun onChanged(list: List<Ride>?) {
            setRecyclerListeners()
            // The load-more indicator is hidden only once the view model reports no further pages.
            if (pastRidesViewModel.hasMoreItems() == false) {
                recyclerPastRides.hideMoreProgress()
            }
            adapter?.clearItems(false)
            adapter?.addItems(list, false)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun setMoreListener() {
        recyclerPastRides.setupMoreListener(object : OnMoreListener {
            override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
                // pull-to-refresh stays off while the next page is loading
                recyclerPastRides.setRefreshListener(null)
                pastRidesViewModel.loadMore()
            }
        }, 1)
    }

    private fun setRecyclerListeners() {
        setMoreListener()
        setRefreshListener()
    }

    private fun setRefreshListener() {
        recyclerPastRides.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh hides the load-more indicator before asking the view model for the
                // paginated rides again.
                recyclerPastRides.hideMoreProgress()
                pastRidesViewModel.getPaginatedPastRides()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // A null value means no list has arrived yet. If the view model already holds rides,
        // resuming starts no reload.
        if (pastRidesViewModel.getRides().value == null) {
            recyclerPastRides.setRefreshing(true)
            pastRidesViewModel.getPaginatedPastRides()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_past_rides, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so its ride list outlives a recreated view.
        pastRidesViewModel = ViewModelProvider(this).get(PastRidesFragmentViewModel::class.java)
        adapter = PastRidesAdapter().also {
            layoutManager = LinearLayoutManager(context)
            it.setOnItemClickListener(this)
        }
        recyclerPastRides.setLayoutManager(layoutManager)
        recyclerPastRides.adapter = adapter
        recyclerPastRides.setLoadingMore(true)
        setRecyclerListeners()
        pastRidesViewModel.getRides().observe(viewLifecycleOwner, listUpdated)
    }

    override fun onRecyclerItemClicked(position: Int, item: Ride?) {
        // The recycler is disabled before navigation, and a host other than MainActivity gets the
        // disable without any details screen.
        recyclerPastRides.isEnabled = false
        if (activity is MainActivity) {
            (activity as MainActivity).showPastRideDetails(item)
        }
    }

    override fun onRecyclerLongClicked(position: Int, item: Ride?) {
    }
}
