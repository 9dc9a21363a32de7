/*
 * Lists bus trips from the bus-tracking service and shows a banner of system-wide announcements
 * above them; tapping a trip opens StopsFragment for that trip's route. onCreateView creates the
 * adapter, then onViewCreated runs initViews, which reads Settings from the session, sets up the
 * recycler and starts both requests. Both requests go to the bustrackingUrl through the
 * BaseFragment retrofitClient, and their results fill busRoutes and announcements, which later
 * feed the click handler. Pull-to-refresh reloads only the trips.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth.AccountService
import app.adapter.BusTripAdapter
import app.adapter.DividerItemDecoration
import com.lordedex.platform.adapter.RecyclerViewAdapterBase
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.Announcement
import com.lordedex.platform.model.BusRoute
import com.lordedex.platform.model.BusTrip
import com.lordedex.poconos.interfaces.models.Settings
import kotlinx.android.synthetic.main.fragment_routes.*
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class BustrackingFragment : BaseFragment(), RecyclerViewAdapterBase.RecyclerItemClicked<BusTrip>, SwipeRefreshLayout.OnRefreshListener {

    var routesAdapter: BusTripAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var settings: Settings? = null
    /**
     * Holds the route of each loaded trip, in response order, and is rebuilt on every successful
     * trip load.
     */
    var busRoutes: ArrayList<BusRoute> = ArrayList()
    /**
     * The most recently fetched announcements, passed as a whole to StopsFragment when a trip is
     * tapped.
     */
    var announcements: ArrayList<Announcement> = ArrayList()

    companion object {
        private val TAG = BustrackingFragment::class.java.simpleName
    }

    private fun loadRoutes() {
        showProgressDialog(getString(R.string.getting_routes_dialog_message_text))
        retrofitClient?.getService(settings?.bustrackingUrl)?.getTripRoutes(object : Callback<ArrayList<BusTrip>> {
            override fun success(busTrips: ArrayList<BusTrip>, response: Response) {
                // The response can arrive after the fragment has been detached; the dialog is
                // still hidden, but the lists and adapter are not touched.
                if (!isAdded) {
                    hideProgressDialog()
                    return
                }
                busRoutes.clear()
                for (trip in busTrips) {
                    busRoutes.add(trip.route)
                }
                routesAdapter?.addItems(busTrips, true)
                hideProgressDialog()
            }

            override fun failure(error: RetrofitError) {
                hideProgressDialog()
            }
        })
    }

    private fun loadAnnouncements() {
        // No progress dialog is shown for this request, so only the trip request drives the
        // dialog.
        retrofitClient?.getService(settings?.bustrackingUrl)?.getAnnouncements(object : Callback<ArrayList<Announcement>> {
            override fun success(announcement: ArrayList<Announcement>, response: Response) {
                if (!isAdded) {
                    hideProgressDialog()
                    return
                }
                this@BustrackingFragment.announcements = announcement
                val builder = StringBuilder()
                var hasEntireSystem = false
                // Only system-wide messages are joined, with no separator: two such messages "A"
                // and "B" give the banner text "AB".
                for (current in this@BustrackingFragment.announcements) {
                    if (current.isForEntireSystem) {
                        hasEntireSystem = true
                        builder.append(current.message)
                    }
                }

                if (hasEntireSystem) {
                    tv_announcement?.text = builder.toString()
                    tv_announcement?.visibility = View.VISIBLE
                } else {
                    tv_announcement?.visibility = View.GONE
                    tv_announcement?.text = ""
                }
            }

            // On failure the banner keeps whatever state it already has, which is hidden after
            // initViews.
            override fun failure(error: RetrofitError) {}
        })
    }


    fun initViews() {
        // Settings must be read before loadRoutes and loadAnnouncements, because both take the
        // service URL from it.
        settings = AccountService.AppSessionHolder.getInstance().getSettings()

        tv_announcement?.visibility = View.GONE

        layoutManager = LinearLayoutManager(activity)

        recycler_routes?.setLayoutManager(layoutManager)
        // routesAdapter is created in onCreateView, so this relies on onCreateView having run
        // first.
        recycler_routes?.adapter = routesAdapter
        recycler_routes?.setRefreshListener(this)
        recycler_routes?.addItemDecoration(DividerItemDecoration(activity, 1))
        recycler_routes?.setRefreshingColorResources(
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light)
        // The cached routes and adapter items are cleared before loading, so re-initialising does
        // not stack old trips under new ones.
        busRoutes.clear()
        routesAdapter?.clearItems(false)
        loadRoutes()
        loadAnnouncements()
    }

    override fun onRefresh() {
        // Announcements are not refetched on refresh; the banner keeps its last content.
        routesAdapter?.clearItems(true)
        loadRoutes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateAndBindViews(R.layout.fragment_routes, inflater)
        routesAdapter = BusTripAdapter()
        routesAdapter?.setOnItemClickListener(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The new StopsFragment replaces the current content in the container and is added to the back
     * stack, so Back returns to this list.
     */
    override fun onRecyclerItemClicked(position: Int, item: BusTrip) {
        val stopsFragment = StopsFragment()
        stopsFragment.setBusRoute(item.route)
        stopsFragment.setAnnouncements(announcements)
        activity?.supportFragmentManager?.beginTransaction()?.run {
            replace(R.id.layout_fragment_container, stopsFragment)
            addToBackStack(StopsFragment.tagName)
            commit()
        }
    }

    // Long clicks are not handled on this screen.
    override fun onRecyclerLongClicked(position: Int, item: BusTrip) {}
}
