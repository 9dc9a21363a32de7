/*
 * Shows the stop times of one bus route in a pull-to-refresh list and, while the fragment is
 * resumed, reloads them every ten seconds through a self-reposting runnable. The route and
 * announcements must be passed through the setters before the view is created, because initViews
 * reads the route colour and filters announcements by route id. Each successful fetch replaces the
 * adapter's items and caches the response in stopTimes, which is handed to the map screen together
 * with the selected entry. Tapping a row or the toggle menu item replaces this fragment with the
 * map fragment.
 */
package com.lordedex.platform.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.ItemListAdapter
import app.adapter.StopListAdapter
import app.auth.AccountService
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.Announcement
import com.lordedex.platform.model.BusRoute
import com.lordedex.platform.model.StopTime
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class StopsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, ItemListAdapter.OnItemClickListener<List<StopTime>> {
    private var layoutManager: RecyclerView.LayoutManager? = null
    var adapter: StopListAdapter? = null
    private var busRoute: BusRoute? = null
    private var announcements: List<Announcement>? = null
    private var color: Int = 0

    private var selectedStopTime: List<StopTime>? = null
    private var stopTimes: List<List<StopTime>>? = null
    /**
     * Lets the first non-empty response preselect an entry only once.
     */
    private var mapLoadedOnce = false
    private val handler = Handler()
    /**
     * Only fetches made while this is true show the progress dialog; the first success clears it
     * and nothing sets it back, so after failures each poll shows the dialog again until one
     * succeeds.
     */
    private var showLoading = true
    /**
     * Reposts itself after 10000 ms, so once onResume starts it the list is polled until onPause
     * removes it; polls pass false so the list updates without animation.
     */
    private val stopsRunnable = object : Runnable {
        override fun run() {
            getStops(false)
            handler.postDelayed(this, 10000)
        }
    }

    private fun launchMapFragment() {
        val cmf = CustomMapFragment()
        cmf.setRouteData(stopTimes, busRoute, selectedStopTime)
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.replace(R.id.layout_fragment_container, cmf)
        // The back stack entry lets Back return from the map to this list.
        transaction?.addToBackStack(CustomMapFragment.TAG)
        transaction?.commit()
    }

    override fun onItemClick(position: Int, item: List<StopTime>) {
        selectedStopTime = item
        launchMapFragment()
    }

    private fun mapIconClicked() {
        // stopTimes stays null until the first successful fetch, so the map cannot open before
        // data exists.
        if (stopTimes == null) {
            Toast.makeText(activity, R.string.menu_waiting_stop_times_text, Toast.LENGTH_LONG).show()
        } else {
            launchMapFragment()
        }
    }

    fun initViews() {
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<SuperRecyclerView>(R.id.recycler_stops).setLayoutManager(layoutManager)
        requireView().findViewById<SuperRecyclerView>(R.id.recycler_stops).adapter = adapter
        requireView().findViewById<SuperRecyclerView>(R.id.recycler_stops).setRefreshListener(this)
        // The parsed route colour is shared by the refresh spinner and the adapter, so busRoute
        // must be set before the view is created.
        color = Color.parseColor(busRoute?.routeColor)
        requireView().findViewById<SuperRecyclerView>(R.id.recycler_stops).setRefreshingColor(color, color, color, color)
        adapter?.setColor(color)

        // Used when displaying announcements
        if (announcements != null && !announcements!!.isEmpty()) {
            var isAnnouncement = false
            val sb = StringBuilder()
            // Messages of every announcement whose route id matches, ignoring case, are joined
            // with no separator; matches "A" and "B" show "AB".
            for (a in announcements!!) {
                if (a.route != null && a.route!!.routeId.equals(busRoute?.routeId, ignoreCase = true)) {
                    isAnnouncement = true
                    sb.append(a.message)
                }
            }
            if (isAnnouncement) {
                requireView().findViewById<TextView>(R.id.tv_announcement).text = sb.toString()
                requireView().findViewById<TextView>(R.id.tv_announcement).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_announcement).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_announcement).text = ""
            }
        }
    }

    fun getStops(animate: Boolean) {
        // Without a route no request is sent and no dialog is shown.
        if (busRoute == null) return

        if (showLoading) showProgressDialog(getString(R.string.getting_stops_dialog_title_text))
        val settings = AccountService.instance.settings
        val service = retrofitClient?.getService(settings.bustrackingUrl)

        service?.getStopTimes(busRoute?.routeId, object : Callback<List<List<StopTime>>> {
            override fun success(stopTime: List<List<StopTime>>, response: Response) {
                if (showLoading) {
                    showLoading = false
                }
                this@StopsFragment.stopTimes = stopTime
                // Only a swipe refresh passes true, so timed polls redraw without animation.
                if (animate) {
                    adapter?.clearItems(true)
                    adapter?.addItems(stopTime, true)
                } else {
                    adapter?.clearItems(false)
                    adapter?.addItems(stopTime, false)
                }

                // Preselects the first entry of the first non-empty response so the map menu item
                // has a selection before any row is tapped.
                this@StopsFragment.stopTimes?.let {
                    if (!mapLoadedOnce && !it.isEmpty()) {
                        selectedStopTime = it[0]
                        mapLoadedOnce = true
                    }
                }
                hideProgressDialog()
            }

            // On failure the list and stopTimes keep their previous data, and the runnable tries
            // again ten seconds later.
            override fun failure(error: RetrofitError) {
                hideProgressDialog()
            }
        })
    }

    override fun onPause() {
        super.onPause()
        try {
            // Stops polling while the fragment is not in the foreground.
            handler.removeCallbacks(stopsRunnable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // A zero delay fetches at once on every resume, then the runnable keeps the ten-second
        // cycle.
        handler.postDelayed(stopsRunnable, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onRefresh() {
        getStops(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_toggle_stops -> {
                mapIconClicked()
                true
            }
            // Home is consumed here without any action.
            android.R.id.home -> {
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflateAndBindViews(R.layout.fragment_stops, inflater)
        // The adapter is created here so that initViews, called from onViewCreated, can attach it.
        adapter = StopListAdapter()
        adapter?.setOnItemClickListener(this)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_stops, menu)
    }

    fun setBusRoute(busRoute: BusRoute?) {
        this.busRoute = busRoute
    }

    fun setAnnouncements(announcements: List<Announcement>?) {
        this.announcements = announcements
    }

    companion object {
        private val TAG = StopsFragment::class.java.simpleName
        val tagName: String
            get() = TAG
    }
}
