/*
 * Loads scheduled rides through a view model and keeps a subclass-supplied list adapter in step
 * with them. In onViewCreated it gets the view model, builds the layout manager, and subscribes to
 * the ride list and error streams. Only then does it call initViews and request the first load.
 * Subclasses must provide the adapter, initViews, the onListUpdated callback and the isPackageRide
 * flag passed to loadScheduledRides.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ErrorHandling
import app.adapter.ListScheduledAdapter
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.viewmodel.ScheduleRideFragmentViewmodel
import com.lordedex.poconos.interfaces.models.ScheduledRide
import kotlinx.android.synthetic.main.fragment_scheduled_rides.*

abstract class ScheduledRidesBaseFragment : BaseFragment() {
    protected var layoutManager: LinearLayoutManager? = null
    protected var adapter: ListScheduledAdapter? = null
    protected lateinit var scheduledRideViewModel: ScheduleRideFragmentViewmodel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes while the fragment lives.
        scheduledRideViewModel = ViewModelProvider(this).get(ScheduleRideFragmentViewmodel::class.java)

        layoutManager = LinearLayoutManager(context)

        // Observers use viewLifecycleOwner, so they are dropped when the view is destroyed and not
        // duplicated when it is recreated.
        scheduledRideViewModel.scheduledRides.observe(
            viewLifecycleOwner,
            Observer {
                recyclerScheduledRides?.setRefreshing(false)

                // If no adapter has been assigned, the list update is skipped but onListUpdated
                // still runs.
                adapter?.apply {
                    clearItems(true)
                    addItems(it, true)
                    notifyDataSetChanged()
                }
                onListUpdated.invoke(it)
            }
        )

        scheduledRideViewModel.error.observe(
            viewLifecycleOwner,
            Observer {
                recyclerScheduledRides?.setRefreshing(false)
                hideProgressDialog()

                showErrorAlert(
                    ErrorHandling.Companion.getErrorMessage(it,
                        getString(R.string.default_error_message_packages))
                )
            }
        )

        // initViews runs after layoutManager exists and observers are attached, so a result
        // arriving from the load below is never missed.
        initViews()
        getScheduledRides()
    }

    protected fun getScheduledRides() {
        scheduledRideViewModel.loadScheduledRides(isPackageRide)
    }

    abstract fun initViews()
    abstract val onListUpdated: (List<ScheduledRide>) -> Unit
    abstract val isPackageRide: Boolean?

    companion object {
        private val TAG: String = ScheduledRidesBaseFragment::class.java.simpleName
    }
}
