/*
 * Shows one scheduled ride's pickup and drop-off on a map, draws the route between them, and lets
 * the user cancel the ride. The ride must be set with setRide before the view is created.
 * onViewCreated then gets the view model, embeds the map and wires the LiveData observers. Once
 * the map is ready, the map callback places the markers and asks the view model for the route.
 * Cancelling goes through a bottom sheet that calls cancelRide, and the result comes back through
 * the rideCancelled or error observer, which closes the progress dialog.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import app.ui.InfoWindowAdapter
import com.lordedex.platform.prirevia.activity.MainActivity
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.FragmentUtil
import com.lordedex.platform.util.ImageUtil
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.DebouncingButton
import app.viewmodel.ScheduledRideDetailViewModel
import app.util.ErrorHandling
import com.lordedex.poconos.interfaces.models.ScheduledRide

class ScheduledRideDetailsFragment : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and assigned only in onViewCreated,
     * after the ride check passes.
     */
    private lateinit var scheduledRideDetailViewModel: ScheduledRideDetailViewModel
    /**
     * Stays null until the getMapAsync callback runs, and the route observer skips drawing while
     * it is null.
     */
    private var map: GoogleMap? = null
    /**
     * Must be set through setRide before the view is created. onViewCreated and the map
     * callback read it, and an unset lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var scheduledRide: ScheduledRide
    /**
     * Created once per fragment instance, so the same map fragment is placed into mapLayout again
     * if the view is recreated.
     */
    private val mapFragment = SupportMapFragment()

    companion object {
        private val TAG = ScheduledRideDetailsFragment::class.java.simpleName
        fun getTag() = TAG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scheduled_ride_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a ride, every later step would throw on the lateinit, so the fragment returns
        // early. Posting the pop defers the back-stack change until onViewCreated has finished.
        if (!::scheduledRide.isInitialized) {
            view.post { backToScheduledRides() }
            return
        }
        scheduledRideDetailViewModel = ViewModelProvider(this).get(ScheduledRideDetailViewModel::class.java)
        FragmentUtil.replaceFragment(childFragmentManager, mapFragment, R.id.mapLayout, null, false, false)
        // loadRoute is requested only from inside this callback, after map is assigned, so route
        // points normally arrive when there is already a map to draw on.
        mapFragment.getMapAsync { googleMap ->
            map = googleMap
            googleMap.uiSettings.isCompassEnabled = false
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            googleMap.uiSettings.isZoomControlsEnabled = true
            googleMap.setInfoWindowAdapter(InfoWindowAdapter(context))
            val boundsBuilder = LatLngBounds.Builder()
            val startLatLng = LatLng(scheduledRide.startLocation.latitude, scheduledRide.startLocation.longitude)
            val endLatLng = LatLng(scheduledRide.endLocation.latitude, scheduledRide.endLocation.longitude)
            boundsBuilder.include(startLatLng)
            boundsBuilder.include(endLatLng)
            // The bounds cover both endpoints, and the camera fits them with 180 pixels of padding
            // on each side. If pickup and drop-off are the same point, the bounds shrink to that
            // single point.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 180))
            val startLocationMarker = googleMap.addMarker(MarkerOptions().apply {
                position(startLatLng)
                icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.createLayoutIcon(requireContext(), R.layout.location_marker)))
            })

            val endLocationMarker = googleMap.addMarker(MarkerOptions().apply {
                position(endLatLng)
                icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.createLayoutIcon(requireContext(), R.layout.dropoff_location_marker)))
            })
            // The titles are set after the markers are added, so InfoWindowAdapter can read them
            // when an info window opens.
            startLocationMarker.title = scheduledRide.startLocation.displayAddress
            endLocationMarker.title = scheduledRide.endLocation.displayAddress
            // Only the drop-off marker's info window is opened at the start.
            endLocationMarker.showInfoWindow()
            // The key comes from a string resource and is handed to the view model together with
            // both endpoints.
            scheduledRideDetailViewModel.loadRoute(startLatLng, endLatLng, getString(R.string.google_key))
        }

        // Each emission adds another polyline with the primary colour and width 15, on top of any
        // already drawn.
        scheduledRideDetailViewModel.routePoints.observe(viewLifecycleOwner) { points ->
            map?.let { map ->
                val polyLineOptions = PolylineOptions()
                polyLineOptions.color(ContextCompat.getColor(requireContext(), R.color.primary))
                polyLineOptions.width(15f)
                polyLineOptions.addAll(points)
                map.addPolyline(polyLineOptions)
            }
        }

        // Closes the progress dialog opened by the cancel button, tells the user the ride is
        // cancelled, and leaves the details screen.
        scheduledRideDetailViewModel.rideCancelled.observe(viewLifecycleOwner) {
            hideProgressDialog()
            showNeutralAlert(getString(R.string.ride_canceled_text))
            backToScheduledRides()
        }

        scheduledRideDetailViewModel.error.observe(viewLifecycleOwner) { error ->
            hideProgressDialog()
            // A default cancel-ride message is passed to ErrorHandling as the fallback text.
            showErrorAlert(ErrorHandling.Companion.getErrorMessage(error, getString(R.string.default_error_message_cancel_ride)))
        }

        requireView().findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            // Builds the confirmation sheet with its styling resources, the confirmation title and
            // the keep-ride label. The cancel action is added separately as the single custom
            // button below.
            val bottomSheetDialog = CustomBottomSheetDialogFragment.create(R.drawable.bottom_sheet_action_button_background,
                                                                           R.color.white,
                                                                           R.drawable.bottom_sheet_cancel_button_background,
                                                                           R.color.bottom_sheet_cancel_text_color,
                                                                           getString(R.string.title_booking_confirmation_dialog),
                                                                           null,
                                                                           getString(R.string.keep_ride_text),
                                                                           null,
                                                                           null).also { bottomSheetFragment ->
                bottomSheetFragment.setButtons(listOf(DebouncingButton(requireContext()).apply {
                    text = getString(R.string.cancel_ride_button_text)
                    isAllCaps = true
                    setOnClickListener {
                        // The sheet is dismissed before the progress dialog opens. The request
                        // then runs with the ride's id, and its outcome is handled only by the
                        // observers above.
                        bottomSheetFragment.dismiss()
                        showProgressDialog(getString(R.string.cancel_ride_progess_text))
                        scheduledRideDetailViewModel.cancelRide(scheduledRide.id)
                    }
                }))
            }
            bottomSheetDialog.show(childFragmentManager, null)
        }

        // The address labels are filled right away and do not wait for the map to load.
        requireView().findViewById<TextView>(R.id.pickupLocation).text = scheduledRide.startLocation.displayAddress
        requireView().findViewById<TextView>(R.id.dropoffLocation).text = scheduledRide.endLocation.displayAddress
    }

    /**
     * The safe cast means nothing happens when the host is not a MainActivity.
     */
    private fun backToScheduledRides() {
        (activity as? MainActivity)?.popScheduledRideDetails()
    }

    fun setRide(scheduledRide: ScheduledRide) {
        this.scheduledRide = scheduledRide
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
