/*
 * Drives the ride-request map screen. It hosts a Google map in a child SupportMapFragment, asks
 * the server for nearby aliases whenever the user settles the camera, draws service and
 * pin-dispatch region polygons, and swaps the bottom child fragment between source/destination,
 * pick-from-pin and payment steps as the view model requests. onCreateView inflates the binding
 * and attaches the map fragment. onViewCreated wires click handlers and LiveData observers and
 * then calls setUpMap, whose async callback configures the map, adds markers and starts ride
 * observation. onResume starts the location, service-status and ride subscriptions and onPause
 * disposes them, while shared screen state lives in RidesharingViewmodel and in views looked up
 * through findCachedView.
 */
package com.lordedex.platform.fragment

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui.InfoWindowAdapter
import app.databinding2.MapBindingBase
import app.payment.getPositionInLatLng
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.MainScreenActions
import com.lordedex.platform.util.DialogUtils
import com.lordedex.platform.util.AnimationUtil
import com.lordedex.platform.util.AppLogger
import com.lordedex.platform.util.FragmentUtil
import com.lordedex.platform.util.ImageUtil
import com.lordedex.platform.util.LocationUtil
import com.lordedex.platform.util.MapsUtil
import com.lordedex.platform.util.PermissionUtil
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.platform.util.ActivityHelper
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.CustomTextView
import com.lordedex.platform.view.DebouncingButton
import com.lordedex.platform.view.MyEditText
import com.lordedex.platform.view.PassengerSelectionView
import com.lordedex.platform.view.SpecialRequestView
import com.lordedex.platform.viewmodel.RidesharingViewmodel
import app.util.ErrorHandling
import app.auth.AccountService
import app.auth.AutoDisposable
import app.auth.Disposable
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.DispatchRule
import com.lordedex.poconos.interfaces.models.PassengerType
import com.lordedex.poconos.interfaces.models.Ride
import com.lordedex.poconos.interfaces.models.ServiceRegion
import com.lordedex.poconos.interfaces.models.ServiceStatusBase
import com.lordedex.poconos.interfaces.models.ServiceTime
import com.lordedex.poconos.interfaces.models.Settings
import com.lordedex.poconos.interfaces.models.special_dispatch_regions.SpecialDispatchRegion
import org.joda.time.format.DateTimeFormat
import java.util.Collections

class RideSharingFragment : BaseFragment() {

    /**
     * Created lazily on first lookup and emptied in onDestroyView, so entries only ever point into
     * the current view hierarchy.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns the cached view for an id, or finds it in the fragment's root view and caches it. An
     * id that resolves to null is stored as null, which reads back the same as a miss, so that id
     * is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (this.viewCache == null)
            this.viewCache = HashMap<Int, View?>()
        var cachedView = this.viewCache!![id]
        if (cachedView == null) {
            // Before onCreateView has returned, or after the view is destroyed, there is no root
            // view, so the method returns null and caches nothing.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            this.viewCache!![id] = cachedView
        }
        return cachedView
    }

    /**
     * Called from onDestroyView after super, so a recreated view never gets views from the
     * previous hierarchy back from findCachedView.
     */
    override fun clearViewCache(): Unit {
        if(this.viewCache != null){
            this.viewCache!!.clear()
        }
    }

    companion object {

        /**
         * Used as the dialog tag when the queue pick-up bottom sheet is shown.
         */
        private val TAG = RideSharingFragment::class.java.simpleName
    }

    /**
     * Stays null until the getMapAsync callback in setUpMap runs, so every map call in this class
     * is null-checked or uses a safe call.
     */
    private var map: GoogleMap? = null
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Set by the first location update and replaced by every later one. Readers check
     * isInitialized first, except zoomRider, whose only caller checks it.
     */
    private lateinit var lastLocation: Location

    /**
     * Handler() with no argument binds to the looper of the thread that constructs the fragment.
     * It runs the delayed alias query (200 ms) and the delayed bottom-sheet expansion (500 ms).
     */
    private val queryHandler = Handler()
    /**
     * A single runnable instance, so removeCallbacks can cancel a pending query whenever the
     * camera starts moving again or is moved by code.
     */
    private val queryRunnable = Runnable { this.getNearbyAliases() }

    private lateinit var cancelDialog: CustomBottomSheetDialogFragment
    private lateinit var matchingDialog: AlertDialog
    private lateinit var specialDialog: CustomBottomSheetDialogFragment
    private lateinit var viewModel: RidesharingViewmodel

    /**
     * Kept so stopObservingLocation can hand the subscription back to AccountService and then set
     * this to null.
     */
    private var locationObservable: AutoDisposable? = null
    /**
     * Replaced on each observeRide call after the previous one is disposed. It is lateinit because
     * it is only created once the map is ready or the fragment resumes.
     */
    private lateinit var rideObservable: Disposable
    private var serviceStatusObservable: Disposable? = null
    /**
     * Assigned only when the host context implements CompletionCallback. It is read by the
     * timed-package row's click handler.
     */
    private lateinit var rideSharingFragmentInteractionListener: CompletionCallback

    private lateinit var menuSpecial: MenuItem
    private lateinit var settings: Settings
    private lateinit var serviceSystemStatus: ServiceStatusBase
    private var sourceMarker: Marker? = null
    /**
     * Starts as the normal map type and is updated from the mapNormalView radio button by
     * setDefaultMapView.
     */
    private var defaultMapView: Int = GoogleMap.MAP_TYPE_NORMAL

    /**
     * Dismisses the special-requests sheet. The entered values persist because that sheet's
     * widgets are referenced from the view model, not copied out on dismiss.
     */
    private var specialRequestClickListener: View.OnClickListener =
        View.OnClickListener {
            if (::specialDialog.isInitialized)
                specialDialog.dismiss()
        }

    /**
     * Fires on every camera move. Example: a user drag leaves cameraAnimating false, so
     * queryAliasesOnIdle becomes true, the pin lift animation and shadow appear, and the idle
     * listener later queries. A move started through animateCamera sets the flag to false, so no
     * query follows. In both cases the request button is disabled and any pending query is
     * cancelled.
     */
    private val onCameraMoveStartedListener = GoogleMap.OnCameraMoveStartedListener {
        // Query aliases again on the next idle unless the camera is being animated.
        viewModel.queryAliasesOnIdle.setValue(!viewModel.cameraAnimating)
        viewModel.cameraMoving.setValue(true)
        viewModel.requestButtonEnabled.setValue(false)
        queryHandler.removeCallbacks(queryRunnable)
        if (viewModel.queryAliasesOnIdle.getValue()==true) {
            val rl_pin_marker = this.findCachedView(R.id.relativePinMarker) as RelativeLayout
            AnimationUtil.Companion.startMovingMarkerAnimation(rl_pin_marker)
            val viewTransparentShadow: View? = findCachedView(R.id.viewTransparentShadow)
            viewTransparentShadow!!.visibility = View.VISIBLE
        }
    }

    /**
     * Runs when the camera stops. It either schedules the alias query or, after a code-driven
     * move, re-arms the flag so the next user move queries again.
     */
    private val onCameraIdleListener = GoogleMap.OnCameraIdleListener { viewModel.cameraMoving.setValue(false)
        if (viewModel.queryAliasesOnIdle.getValue()==true) {
            // If the camera starts moving again within the 200 ms, the move-started listener
            // removes this runnable, so only a position the camera settles on is queried.
            queryHandler.postDelayed(queryRunnable, 200)
        } else {
            // Without this reset, a single animated move would leave queries switched off for the
            // next user drag.
            viewModel.queryAliasesOnIdle.setValue(true)
        }
        val rl_pin_marker = findCachedView(R.id.relativePinMarker) as RelativeLayout
        // The pin animation and shadow are cleared on every idle, whether or not a query was
        // scheduled.
        AnimationUtil.Companion.stopMovingMarkerAnimation(rl_pin_marker)
        val viewTransparentShadow = findCachedView(R.id.viewTransparentShadow)
        viewTransparentShadow!!.visibility = View.GONE
    }

    /**
     * Adds the pin-dispatch pick-up marker, built from a layout bitmap and created with
     * visible(false). Any previous marker is removed first, so at most one such marker exists on
     * the map.
     */
    private fun addPinDispatchPickUpMarkerOnMap(latlng: LatLng) {
        val options = MarkerOptions()
        options.position(latlng)
        options.icon(BitmapDescriptorFactory
            .fromBitmap(ImageUtil.createLayoutIcon(requireContext(),
                R.layout.pin_dispatch_source_location_marker)))
        options.visible(false)
        if (sourceMarker != null) {
            sourceMarker!!.remove()
        }
        sourceMarker = map?.addMarker(options)
    }

    /**
     * Adds one marker per driver, rotated to the vehicle bearing, and records it in
     * viewModel.driverMapMarkers so the markers can be found later. Existing markers are not
     * removed here, and the list is ignored while the map is null.
     */
    private fun addDriverMarkersInMap(drivers: List<RidesharingViewmodel.DriverMarker>) {
        if (map != null) {
            (0 until drivers.size).forEach {
                val marker = map?.addMarker(drivers[it].markerOptions)
                marker?.rotation = drivers[it].vehicle.bearing.toFloat()
                if (marker != null) {
                    viewModel.driverMapMarkers.add(marker)
                }
            }
        }
    }

    /**
     * Shows the source/destination step only when a different child is in the bottom container. It
     * then re-attaches the camera listeners, because this step selects locations by panning the
     * map and querying on idle.
     */
    private fun addSourceDestinationFragment() {
        if (shouldReplaceFragment(RidesharingSourceDestinationFragment.getTag(),
                childFragmentManager)) {
            FragmentUtil.Companion.replaceFragment(childFragmentManager,
                RidesharingSourceDestinationFragment(),
                R.id.relativeBottomPages,
                RidesharingSourceDestinationFragment.getTag(),
                false,
                false)
            if (map != null) {
                map!!.setOnCameraIdleListener(onCameraIdleListener)
                map!!.setOnCameraMoveStartedListener(onCameraMoveStartedListener)
            }
        }
    }

    /**
     * Animates over 200 ms with cameraAnimating set for the whole animation. The flag is cleared
     * on both finish and cancel, so an interrupted animation cannot leave alias queries
     * suppressed.
     */
    private fun animateCamera(cameraUpdate: CameraUpdate) {
        viewModel.cameraAnimating = true
        // map is read with a safe call, so while it is null nothing animates and cameraAnimating
        // stays true until the next camera move replaces it.
        this.map?.animateCamera(cameraUpdate, 200,
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    viewModel.cameraAnimating = false
                }

                override fun onCancel() {
                    viewModel.cameraAnimating = false
                }
            })
    }

    /**
     * Rebuilds the per-region polygon options, keyed by region id in
     * viewModel.pinDispatchRegionPolygons, from each region's geometry coordinates. The lookup is
     * cleared first, so regions missing from the new list are dropped from it.
     */
    private fun buildPinDispatchRegionPolygons(specialDispatchRegions: List<SpecialDispatchRegion>) {
        viewModel.pinDispatchRegionPolygons.clear()
        specialDispatchRegions.forEach {
            val options = MapsUtil.createPolygonOptions(
                ContextCompat.getColor(requireContext(), R.color.special_dispatch_region),
                ContextCompat.getColor(requireContext(), R.color.special_dispatch_region_stroke),
                1.0f,
                resources)

            val geometry = it.shape.geometry

            geometry.coordinates.forEach { options.add(LatLng(it.latitude, it.longitude)) }
            viewModel.pinDispatchRegionPolygons.put(it.id, options)
            // A region with no coordinates is still stored in the lookup but is not drawn on the
            // map.
            if (geometry.coordinates.isNotEmpty()) {
                this.map?.addPolygon(options)
            }
        }
    }

    /**
     * Draws one polygon per service region. Serviceable regions get the allowed fill and stroke
     * colours and 0.0f as the third argument, the rest get the forbidden colours and 1.0f.
     * Vertices are added in the order the region lists them.
     */
    private fun buildPolygons(serviceRegions: List<ServiceRegion>) {
        for (serviceRegion in serviceRegions) {
            val options: PolygonOptions
            if (serviceRegion.serviceable) {
                options = MapsUtil.createPolygonOptions(
                    ContextCompat.getColor(requireContext(), R.color.service_region_allowed),
                    ContextCompat.getColor(requireContext(), R.color.service_region_allowed_stroke),
                    0.0f,
                    resources)
            } else {
                options = MapsUtil.createPolygonOptions(
                    ContextCompat.getColor(requireContext(), R.color.service_region_forbidden),
                    ContextCompat.getColor(requireContext(), R.color.service_region_forbidden_stroke),
                    1.0f,
                    resources)
            }
            for (polygonCoordinate in serviceRegion.polygonCoordinates) {
                options.add(LatLng(polygonCoordinate.latitude, polygonCoordinate.longitude))
            }
            // Nothing is drawn while map is null, and the options are not kept, so such a region
            // is simply not shown.
            this.map?.addPolygon(options)
        }
    }

    /**
     * cancelDialog only exists after the cancel confirmation has been shown once, hence the
     * isInitialized guard.
     */
    private fun dismissCancelDialog() {
        if (::cancelDialog.isInitialized) {
            cancelDialog.dismiss()
        }
    }

    /**
     * Turns on the my-location layer only when the map exists and fine location permission is
     * granted. Otherwise it returns silently. It runs when the map becomes ready and on every
     * location update, so the layer appears once both conditions hold.
     */
    private fun enableLocationInMap() {
        if (this.map != null) {
            val hasPermission = PermissionUtil.isPermissionGranted(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
            if (hasPermission) {
                if (this.map != null) {
                    this.map!!.setMyLocationEnabled(true)
                }
            }
        }
    }

    /**
     * Handles service status update from Firebase.
     *
     * @param status ServiceStatusBase
     */
    private fun handleServiceStatusUpdate(status: ServiceStatusBase) {
        // Three outcomes. Available: the warning is hidden and the system message is shown only if
        // showMessage is set. Unavailable with a null state: service hours are fetched and shown
        // if the service is not in service. Unavailable with a state: the status message becomes
        // the warning text.
        AppLogger.logMethod("handleServiceStatusUpdate ServiceStatusBase")

        // Stored so showServiceTimeMessage can append the latest status message to the hours text.
        this.serviceSystemStatus = status

        if (serviceSystemStatus.available) {
            val rl_warning = this.findCachedView(R.id.layout_warning) as RelativeLayout
            rl_warning.visibility = View.GONE

            if (serviceSystemStatus.showMessage) {
                val rl_system_message = this.findCachedView(R.id.layout_system_message) as RelativeLayout
                rl_system_message.visibility = View.VISIBLE
                val tv_system_message = this.findCachedView(R.id.tv_system_message) as CustomTextView
                tv_system_message.text = serviceSystemStatus.message
            } else {
                val rl_system_message = this.findCachedView(R.id.layout_system_message) as RelativeLayout
                rl_system_message.visibility = View.GONE
            }
        } else {
            val rl_system_message = this.findCachedView(R.id.layout_system_message) as RelativeLayout
            rl_system_message.visibility = View.GONE
            if (serviceSystemStatus.state == null) {
                // Two chained async calls. Their error callbacks are empty, so on failure the
                // warning area keeps whatever it showed before.
                val userId = AccountService.get().getServiceId(requireContext())
                AccountService.get().checkInService(userId,
                    { }) { inService ->
                    if (!inService) {
                        AccountService.get().getServiceTime(userId,
                            { },
                            { serviceTime ->
                                if (isAdded) {
                                    showServiceTimeMessage(serviceTime)
                                }
                            })
                    }
                }
            } else {
                val rl_warning = this.findCachedView(R.id.layout_warning) as RelativeLayout
                rl_warning.visibility = View.VISIBLE
                val tv_warning = this.findCachedView(R.id.tv_warning) as TextView
                tv_warning.text = serviceSystemStatus.message
            }
        }
    }

    /**
     * Called from queryRunnable. It queries aliases around the camera target and falls back to
     * 0.0, 0.0 when there is no map or camera position. Both the error and the success callbacks
     * are dropped if the fragment stopped being resumed while the request was in flight.
     */
    private fun getNearbyAliases() {
        AppLogger.logMethod("getting nearby")

        // Skips the query when the fragment is not resumed, for example when the delayed runnable
        // fires after onPause.
        if (!this.isFragmentResumed) {
            return
        }

        AccountService.get().getNearbyAliases(AccountService.get().getServiceId(requireContext()),
            map?.cameraPosition?.target?.latitude ?: 0.0,
            map?.cameraPosition?.target?.longitude ?: 0.0,
            { error ->
                if (this@RideSharingFragment.isFragmentResumed) {
                    this@RideSharingFragment.showAliasesError(ErrorHandling.Companion.getErrorMessage(error, this@RideSharingFragment.getString(R.string.default_error_message_aliases)))
                }
            }) { aliases ->
            if (this@RideSharingFragment.isFragmentResumed) {
                this@RideSharingFragment.selectNearestAlias(aliases)
            }
        }
    }

    /**
     * Loads the passenger types from settings and then resets the counts. settings is assigned in
     * onCreateView, so this must run after that, as onViewCreated does.
     */
    private fun getPassengersFromSettings() {
        this.viewModel.setPassengerTypes(this.settings.passengerTypes)
        this.viewModel.resetPassengers()
    }

    /**
     * Inside the block passed to checkAndRequestPermission: if location services are on, the
     * camera zooms to the last fix when one exists. If they are off, a bottom sheet offers to open
     * the system location settings.
     */
    private fun gpsClicked() {
        checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
            if (LocationUtil.isLocationEnabled(context)) {
                if (::lastLocation.isInitialized)
                    zoomRider()
            } else {
                val bottomSheetDialogFragment = CustomBottomSheetDialogFragment.create(R.drawable.bottom_sheet_action_button_background,
                    R.color.white,
                    R.drawable.bottom_sheet_action_button_background,
                    R.color.white,
                    getString(R.string.location_disabled_alert_title),
                    getString(R.string.gps_disabled_message_text),
                    getString(R.string.location_disabled_alert_button_text),
                    true,
                    object : CustomBottomSheetDialogFragment.CancelCallback {
                        override fun onAction() {
                            startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                    })

                // isCancelable false stops a back press or an outside touch from dismissing the
                // sheet.
                bottomSheetDialogFragment.isCancelable = false

                bottomSheetDialogFragment.show(childFragmentManager, null)
            }
        }
    }

    /**
     * Only the first fix (lastLocation not yet set) jumps the camera there at zoom 17. The pending
     * query is cancelled so the camera listeners can start a fresh one for the new position. If
     * the map is not ready yet, the fix is only stored, and setUpMap later centres on it instead.
     */
    private fun handleLocationUpdate(location: Location) {
        if (!::lastLocation.isInitialized && map != null) {
            val latLng = LatLng(location.latitude, location.longitude)
            queryHandler.removeCallbacks(queryRunnable)
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
        }
        this.lastLocation = location

        // Called on every update so the my-location layer turns on as soon as both the map and the
        // permission are present.
        enableLocationInMap()
    }

    /**
     * matchingDialog only exists after showMatching has built it once.
     */
    private fun hideMatching() {
        if (::matchingDialog.isInitialized) {
            matchingDialog.dismiss()
        }
    }

    /**
     * Does nothing until the first fix arrives. Otherwise it jumps without animation to the last
     * fix at zoom 17 and cancels any pending query first.
     */
    private fun moveToLastLocation() {
        if (::lastLocation.isInitialized && map != null) {
            val currentGeoPoint = LatLng(lastLocation.latitude, lastLocation.longitude)
            queryHandler.removeCallbacks(queryRunnable)
            this.map?.moveCamera(CameraUpdateFactory.newLatLngZoom(currentGeoPoint, 17f))
        }
    }

    /**
     * Null locations are ignored, so lastLocation only ever holds a real fix. The handle is kept
     * for stopObservingLocation.
     */
    private fun observeLocation() {
        locationObservable = AccountService.get().observeLocation(requireContext()) { location ->
            if (location != null) {
                handleLocationUpdate(location)
            }
        }
    }

    /**
     * Disposes any previous subscription first, because both setUpMap and onResume call this and
     * subscriptions would otherwise stack. Each non-null ride stores its id in the view model,
     * which cancelRide later uses.
     */
    private fun observeRide() {
        // Shows the details of a new ride and resets the screen once the ride is cancelled or dropped off.
        stopObservingRide()
        this.rideObservable = AccountService.get()
            .observeRide({ }, { ride ->
                if (ride != null) {
                    this.viewModel.rideId = ride.id
                    when (ride.state) {
                        Ride.State.CANCELLED -> if (isFragmentResumed) {
                            resetScreen()
                        }
                        // A NEW ride without a dispatch pin shows the matching dialog. With a pin,
                        // and only while resumed, the screen switches to pin-dispatch mode: the
                        // selection and route are cleared, the timed-package row is hidden, and
                        // the pick-up position and pin are published for their observers.
                        Ride.State.NEW -> if (ride.dispatchPin == null) {
                            viewModel.setQueuePickUpPending(false)
                            showMatching()
                        } else {
                            if (isFragmentResumed) {
                                this@RideSharingFragment.viewModel.resetLocationSelection()
                                this@RideSharingFragment.viewModel.setPinDispatchActive(true)
                                viewModel.clearRoute()
                                val llTimedPackaged = findCachedView(R.id.llTimedPackaged) as LinearLayout
                                llTimedPackaged.setVisibility(View.GONE)
                                viewModel.pinDispatchPickUpLatLng.setValue(LatLng(ride.startLocation.latitude, ride.startLocation.longitude))
                                viewModel.dispatchPin.setValue(ride.dispatchPin)
                            }
                        }
                        // CANCELLED and DROPPED_OFF both restore the request screen through
                        // resetScreen. All other states are ignored.
                        Ride.State.DROPPED_OFF -> if (isFragmentResumed) {
                            resetScreen()
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * Shows the payment step when it is not already shown. The camera listeners are replaced with
     * no-ops, so panning during payment neither queries aliases nor animates the centre pin.
     */
    private fun replaceContainerWithPayment() {
        if (shouldReplaceFragment(RidesharingBottomPaymentFragment.getTag(),
                childFragmentManager)) {
            childFragmentManager.let {
                FragmentUtil.Companion.replaceFragment(it,
                    RidesharingBottomPaymentFragment(),
                    R.id.relativeBottomPages,
                    RidesharingBottomPaymentFragment.getTag(),
                    false,
                    false)
            }

            if (map != null) {
                map!!.setOnCameraIdleListener { }
                map!!.setOnCameraMoveStartedListener { }
            }
        }
    }

    /**
     * Shows the pick-from-pin step and re-attaches the camera listeners, because this step again
     * selects a location by panning.
     */
    private fun replaceContainerWithPinFragment() {
        if (shouldReplaceFragment(RidesharingPickAndDropFromPinFragment.getTag(),
                childFragmentManager)) {
            FragmentUtil.Companion.replaceFragment(childFragmentManager,
                RidesharingPickAndDropFromPinFragment(),
                R.id.relativeBottomPages,
                RidesharingPickAndDropFromPinFragment.getTag(),
                false,
                false)

            if (map != null) {
                map!!.setOnCameraIdleListener(onCameraIdleListener)
                map!!.setOnCameraMoveStartedListener(onCameraMoveStartedListener)
            }
        }
    }

    /**
     * Undoes the pin-dispatch UI set up by the dispatchPin observer. It hides the bottom sheet by
     * making it hideable with zero peek height, rebuilds the options menu, restores the
     * timed-package row when block pricing is enabled, removes the pick-up marker, re-attaches the
     * camera listeners, shows the GPS button and riders row, recentres on the last fix and closes
     * the matching dialog.
     */
    private fun resetScreen() {
        val rl_riders: RelativeLayout?
        val fabGPS: FloatingActionButton?
        bottomSheetBehavior.peekHeight = 0
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Recomputes view-model sizes from the current resources, as resetUi also does.
        viewModel.updateSizes(this.requireContext().getResources())
        activity?.invalidateOptionsMenu()
        val service = viewModel.service
        if (service != null && service.scheduledRideBlockPricingEnabled) {
            val llTimedPackaged = findCachedView(R.id.llTimedPackaged) as LinearLayout
            llTimedPackaged.setVisibility(View.VISIBLE)
        }
        if (sourceMarker != null) {
            sourceMarker!!.remove()
        }
        if (map != null) {
            map!!.setOnCameraIdleListener(onCameraIdleListener)
            map!!.setOnCameraMoveStartedListener(onCameraMoveStartedListener)
        }
        // These lookups use nullable casts, so a missing view is skipped instead of crashing.
        fabGPS = findCachedView(R.id.fab_gps) as FloatingActionButton?
        if (fabGPS != null) {
            fabGPS.show()
        }
        rl_riders = this.findCachedView(R.id.layout_riders) as RelativeLayout?
        if (rl_riders != null) {
            rl_riders.visibility = View.VISIBLE
        }
        moveToLastLocation()
        hideMatching()
    }

    /**
     * Rebuilds the instruction list as numbered rows starting at 1. Example: ["Walk to gate",
     * "Wait at sign"] gives rows "1 Walk to gate" and "2 Wait at sign". Each row is inflated
     * against the root view group for its layout params but not attached there, then added to
     * llInstructions. Clearing first stops repeated updates from duplicating rows.
     */
    private fun setInstructions(steps: List<String>) {
        val llInstructions = findCachedView(R.id.llInstructions) as LinearLayout
        llInstructions.removeAllViews()
        var stepCount = 1
        for (step in steps) {
            val stepInstructionView = LayoutInflater.from(requireContext())
                .inflate(R.layout.list_item_instructions,
                    findCachedView(R.id.rootViewGroup) as ConstraintLayout?,
                    false)

            val tvCount = stepInstructionView.findViewById<TextView>(R.id.tvCount)
            tvCount.text = "" + stepCount++

            val tvInstruction = stepInstructionView.findViewById<TextView>(R.id.tvInstruction)
            tvInstruction.text = step

            (findCachedView(R.id.llInstructions) as LinearLayout).addView(
                stepInstructionView)
        }
    }

    /**
     * Re-enables all map gestures before showing the alert, as selectNearestAlias does on success.
     */
    private fun showAliasesError(message: String) {
        if (isFragmentResumed) {
            map?.uiSettings?.setAllGesturesEnabled(true)
            this.showErrorAlert(message)
        }
    }

    /**
     * Builds a new confirmation sheet on each call and overwrites cancelDialog. Its positive
     * action is a DebouncingButton passed through setButtons. A click shows progress, closes the
     * sheet and cancels the stored rideId.
     */
    private fun showCancelRideConfirmationDialog() {
        cancelDialog = CustomBottomSheetDialogFragment.create(R.drawable.bottom_sheet_cancel_button_background,
            R.color.bottom_sheet_cancel_text_color,
            R.drawable.bottom_sheet_action_button_background,
            R.color.white,
            getString(R.string.title_dialog_cancel),
            getString(R.string.message_cancel),
            getString(R.string.cancel_ride_dialog_negative_button_text),
            true,
            null
        )

        val button = DebouncingButton(requireContext())
        button.text = getString(R.string.cancel_ride_dialog_positive_button_text)
        button.setOnClickListener {
            showProgressDialog(getString(R.string.canceling_ride_dialog_title_text))
            dismissCancelDialog()
            // Both callbacks touch the UI only while resumed. On success only the progress and
            // matching dialogs are closed. A full reset happens only if observeRide then reports
            // the ride as CANCELLED.
            AccountService.get().cancelRide(this@RideSharingFragment.viewModel.rideId,
                { error ->
                    if (isFragmentResumed) {
                        hideProgressDialog()
                        showErrorAlert(ErrorHandling.Companion.getErrorMessage(error,
                            getString(R.string.default_error_message_cancel_ride)))
                    }
                }) {
                if (isFragmentResumed) {
                    this@RideSharingFragment.hideProgressDialog()
                    this@RideSharingFragment.hideMatching()
                }
            }
        }

        cancelDialog.setButtons(listOf(button))
        cancelDialog.isCancelable = true
        cancelDialog.show(childFragmentManager, null)
    }

    /**
     * Re-reads the radio selection into defaultMapView and applies it to the map if one exists.
     */
    private fun setMapView() {
        setDefaultMapView()
        if (map != null) {
            map!!.mapType = defaultMapView
        }
    }

    /**
     * Enables the user to swap back and forth between normal and satellite map views.
     */
    private fun setMapViewListener() {
        // Controlled by a bool resource. When it is false the toggle stays in its layout state and
        // the map keeps the normal type.
        if (resources.getBoolean(R.bool.allow_toggle_map_view)) {
            val radioGroup = findCachedView(R.id.toggleMapViewSwitch) as RadioGroup
            radioGroup.visibility = View.VISIBLE
            setDefaultMapView()
            val switchMap = findCachedView(R.id.toggleMapViewSwitch) as RadioGroup
            // Any change in the radio group re-reads mapNormalView, so the checked button decides
            // the type, not the optionId passed in.
            switchMap.setOnCheckedChangeListener { group, optionId -> setMapView() }
        }
    }

    /**
     * Loads the map asynchronously and ignores the callback once the activity is gone or the
     * fragment is detached. The callback clears stale overlays, configures listeners and UI
     * settings, centres the camera, requests region polygons, creates the source and destination
     * markers, sets the centre pin icon, starts ride observation, notifies the view model and
     * finally shows the source/destination step.
     */
    private fun setUpMap() {
        mapFragment.getMapAsync { googleMap ->
            if (googleMap != null && activity != null && !isDetached) {
                googleMap.clear()
                map = googleMap
                enableLocationInMap()
                if (map != null) {
                    map!!.setOnCameraMoveStartedListener(onCameraMoveStartedListener)
                    map!!.setOnCameraIdleListener(onCameraIdleListener)
                    map!!.getUiSettings().isCompassEnabled = false
                    map!!.getUiSettings().isMyLocationButtonEnabled = false
                    map!!.getUiSettings().isZoomControlsEnabled = true
                    map!!.setInfoWindowAdapter(InfoWindowAdapter(activity))
                    // The stored map type is applied only when toggling is allowed. Otherwise the
                    // map keeps its default type.
                    if (resources.getBoolean(R.bool.allow_toggle_map_view)) {
                        map!!.mapType = defaultMapView
                    }
                }

                // Set camera focus.
                val latLng: LatLng
                // Example: when no fix has arrived yet, the camera starts at settings.centerLat
                // and settings.centerLng, and the first fix then moves it through
                // handleLocationUpdate.
                if (::lastLocation.isInitialized) {
                    latLng = LatLng(lastLocation.latitude, lastLocation.longitude)
                } else {
                    latLng = LatLng(this.settings.centerLat, this.settings.centerLng)
                }
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))

                // Its error callback is empty, so on failure no service regions are drawn. Results
                // that arrive while the fragment is not resumed are discarded.
                AccountService.get()
                    .getServiceRegions(AccountService.get()
                        .getServiceId(requireContext()), { })
                    { regions ->
                        if (this@RideSharingFragment.isFragmentResumed) {
                            this@RideSharingFragment.buildPolygons(regions)
                        }
                    }

                // The results come back through the pinDispatchRegions LiveData, which
                // onViewCreated already observes.
                if (settings.specialDispatchRegionsEnabled) {
                    this@RideSharingFragment.viewModel.loadSpecialDispatchRegions(
                        AccountService.get().getServiceId(requireContext()),
                        DispatchRule.PIN_DISPATCH)
                }

                MapsInitializer.initialize(activity)

                viewModel.sourceIcon = BitmapDescriptorFactory
                    .fromBitmap(ImageUtil.createLayoutIcon(requireContext(), R.layout.location_marker))
                val markerOptionsSource = MarkerOptions()

                val customLocationSource = viewModel.sourceLocation.getValue()
                // The source marker starts at the stored source location if there is one,
                // otherwise at the initial camera target.
                markerOptionsSource.position(customLocationSource?.getPositionInLatLng() ?: latLng)
                markerOptionsSource.icon(viewModel.sourceIcon)

                viewModel.destinationIcon = BitmapDescriptorFactory
                    .fromBitmap(ImageUtil.createLayoutIcon(requireContext(),
                        R.layout.dropoff_location_marker))
                val markerOptionsDest = MarkerOptions()
                val customLocationDestination = viewModel.destinationLocation.getValue()
                if (customLocationDestination != null) {
                    markerOptionsDest.position(customLocationDestination.getPositionInLatLng() ?: latLng)
                } else {
                    markerOptionsDest.position(latLng)
                }
                markerOptionsDest.icon(viewModel.destinationIcon)

                map?.let {
                    viewModel.sourceMarker = it.addMarker(markerOptionsSource)
                    viewModel.destinationMarker = it.addMarker(markerOptionsDest)
                }

                val _viewModel=viewModel
                // Both markers stay hidden until a destination exists, so a fresh screen shows
                // only the centre pin.
                if(_viewModel.destinationLocation.getValue()==null){
                    _viewModel.sourceMarker?.isVisible = false
                    _viewModel.destinationMarker?.isVisible = false
                }

                val iv_center_marker_inner = findCachedView(R.id.iv_center_marker_inner) as ImageView
                iv_center_marker_inner.setImageResource(R.drawable.ic_pin_color)

                // Started here as well as in onResume, because ride updates depend on the map and
                // markers that now exist.
                observeRide()

                viewModel.onMapReady()
                // Runs last, after the camera listeners have been attached earlier in this
                // callback.
                addSourceDestinationFragment()
            }
        }
    }

    /**
     * Returns early when the fragment is not resumed, when optimized stops are enabled, or when
     * the dialog is already showing, so repeated NEW ride updates do not stack dialogs.
     */
    private fun showMatching() {
        if (!isFragmentResumed) {
            return
        }

        if (this.settings.optimizedStopsEnabled) {
            return
        }

        if (::matchingDialog.isInitialized && this.matchingDialog.isShowing()) {
            return
        }

        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_matching, null, false)

        // The dismiss listener hides the soft keyboard using the dialog's window token.
        matchingDialog = DialogUtils.showDialog(activity,
            null, null, false, dialogView, DialogInterface.OnDismissListener {
            if (inputMethodManager != null) {
                inputMethodManager!!.hideSoftInputFromWindow(matchingDialog.window?.decorView
                    ?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
            }
        })
        matchingDialog.show()

        // Copies the current window attributes and changes only the height, fixed at 400 dp
        // converted to pixels. Example: at density 2.0 this gives 800 px.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(this.matchingDialog.window?.attributes)
        lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            400f,
            resources.displayMetrics).toInt()
        this.matchingDialog.window?.attributes = lp

        // The cancel button opens the cancel-ride confirmation sheet above the matching dialog.
        val cancelMatchRequest = matchingDialog.findViewById<Button>(R.id.button_cancel_request)
        cancelMatchRequest!!.setOnClickListener {
            showCancelRideConfirmationDialog()
        }

        if (inputMethodManager != null) {
            inputMethodManager!!.hideSoftInputFromWindow(matchingDialog.window?.decorView
                ?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Edits a copy of the passenger counts, so closing the sheet without confirming leaves the
     * view model unchanged. On confirm the counts and their text are updated, and the fare
     * estimate is refreshed only when payments are enabled and both source and destination are
     * set.
     */
    private fun showPassengerDialog() {
        val dialog = CustomBottomSheetDialogFragment.newInstance()
        dialog.isCancelable = true
        val selectionMap = HashMap<PassengerType, Int>(this.viewModel.passengerCounts)
        val passengerSelectionView = PassengerSelectionView(this.requireContext(),
            selectionMap) { passengers ->
            this@RideSharingFragment.viewModel.passengerCounts = passengers
            this@RideSharingFragment.viewModel.updatePassengerCountText()
            if (this@RideSharingFragment.settings.paymentsEnabled && this@RideSharingFragment.viewModel.destinationLocation.getValue() != null && this@RideSharingFragment.viewModel.sourceLocation.getValue() != null) {
                this@RideSharingFragment.viewModel.updateFareEstimate(this@RideSharingFragment.resources)
            }
            dialog.dismiss()
        }
        dialog.setCustomContent(passengerSelectionView)
        passengerSelectionView.setPassengers(selectionMap.entries.toList())

        dialog.show(childFragmentManager, null)
    }

    /**
     * Shows the queue pick-up sheet. "Let's go" clears the pending flag and enables the request
     * button only when pinReceived is exactly false. Null or true leaves it disabled.
     */
    private fun showQueuePickUpBottomSheet() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.bottomsheet_queue_pickup,
                this.findCachedView(R.id.rootViewGroup) as ConstraintLayout?,
                false)

        val dialogFragment = CustomBottomSheetDialogFragment()
        dialogFragment.setCustomContent(view)
        view.findViewById<Button>(R.id.btnLetsGo).setOnClickListener {
            viewModel.setQueuePickUpPending(false)
            dialogFragment.dismiss()
            viewModel.requestButtonEnabled.setValue(viewModel.pinReceived.getValue() == false)
        }

        dialogFragment.show(childFragmentManager, TAG)
    }

    /**
     * The new view is seeded from the previous sheet's widgets, which are null the first time,
     * giving empty text and unchecked switches. The view model's widget references are then
     * replaced with this view's widgets, so later reads and the next opening see the current
     * values.
     */
    private fun showSpecialRequestsBottomSheet() {
        val view = SpecialRequestView(requireContext())
        view.setDefaults(viewModel.specialRequestsEditText?.text,
            viewModel.bicycleSwitch?.isChecked ?: false,
            viewModel.wheelchairSwitch?.isChecked ?: false)
        specialDialog = CustomBottomSheetDialogFragment.newInstance()
        specialDialog.isCancelable = true
        specialDialog.setCustomContent(view)

        this.viewModel.specialRequestsEditText = view.findViewById<View>(R.id.et_special_requests) as MyEditText?
        this.viewModel.bicycleSwitch = view.findViewById<View>(R.id.switch_bicycle) as Switch?
        this.viewModel.wheelchairSwitch = view.findViewById<View>(R.id.switch_wheelchair) as Switch?

        val button = view.findViewById<View>(R.id.button_dismiss_special) as Button?
        if (this.viewModel.service != null && this.viewModel.service?.bikeRackVehiclesEnabled == false) {
            this.viewModel.bicycleSwitch?.visibility = View.GONE
        }
        if (this.viewModel.service != null && this.viewModel.service?.liftVehiclesEnabled == false) {
            this.viewModel.wheelchairSwitch?.visibility = View.GONE
        }

        // The custom font is applied to the text field, both switches and the dismiss button.
        this.viewModel.specialRequestsEditText?.editText?.typeface = customFont.loadFont(requireContext())
        this.viewModel.bicycleSwitch?.typeface = customFont.loadFont(requireContext())
        this.viewModel.wheelchairSwitch?.typeface = customFont.loadFont(requireContext())
        button?.typeface = customFont.loadFont(requireContext())
        button?.setOnClickListener(specialRequestClickListener)

        specialDialog.show(childFragmentManager, null)
    }

    /**
     * Subscribe to service status updates from Firebase.
     */
    private fun startObservingFirebaseServiceStatus() {
        // A service id of 0 is treated as no service, so no subscription is made. Otherwise any
        // earlier subscription is disposed before a new one is created.
        val userId = AccountService.get().getServiceId(requireContext())
        if (userId != 0L) {
            this.stopObservingFirebaseServiceStatus()
            this.serviceStatusObservable = AccountService
                .get()
                .observeServiceStatus(userId,
                    { },
                    { status -> handleServiceStatusUpdate(status) })
        }
    }

    /**
     * Unsubscribe to service status updates from Firebase.
     */
    private fun stopObservingFirebaseServiceStatus() {
        // Disposes the subscription when one exists. onPause calls this before onResume subscribes
        // again.
        if (serviceStatusObservable != null) {
            serviceStatusObservable!!.dispose()
        }
    }

    /**
     * Disable listening to location updates.
     */
    private fun stopObservingLocation() {
        // Returns the handle to AccountService and then clears it, so a second call does nothing.
        if (locationObservable != null) {
            AccountService.get().stopObserving(requireContext(), locationObservable!!)
            locationObservable = null
        }
    }

    /**
     * Disable listening to ride updates.
     */
    private fun stopObservingRide() {
        // rideObservable is lateinit, so it can only be disposed once a first subscription exists.
        if (::rideObservable.isInitialized) {
            this.rideObservable.dispose()
        }
    }

    /**
     * Animates to the last fix at zoom 17 directly rather than through animateCamera, so
     * cameraAnimating stays false and the move is treated like a user move that queries aliases on
     * idle. lastLocation must be initialized, which gpsClicked checks.
     */
    private fun zoomRider() {
        synchronized(this@RideSharingFragment) {
            val cameraPositionBuilder = CameraPosition.Builder()

            val latitude = lastLocation.latitude
            val longitude = lastLocation.longitude
            cameraPositionBuilder.target(LatLng(latitude, longitude))
            cameraPositionBuilder.zoom(17f)
            val cameraUpdate =
                CameraUpdateFactory.newCameraPosition(cameraPositionBuilder.build())
            this@RideSharingFragment.map?.animateCamera(cameraUpdate)
        }
    }

    /**
     * Public hook that recomputes sizes and recentres on the last fix without clearing any ride
     * state.
     */
    fun resetUi() {
        viewModel.updateSizes(this.resources)
        moveToLastLocation()
    }

    /**
     * Restores the options menu only while resumed, but always asks the view model to refresh the
     * ride state.
     */
    fun updateView() {
        if (isFragmentResumed) {
            setHasOptionsMenu(true)
        }
        viewModel.refreshRideState()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement CompletionCallback leaves the listener unset.
        if (context is CompletionCallback) {
            rideSharingFragmentInteractionListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The view model is scoped to this fragment, so its state outlives view recreation but not
        // the fragment itself.
        this.viewModel = ViewModelProvider(this)
            .get(RidesharingViewmodel::class.java)

        val inputManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The centre pin starts in source-picking mode, which the centerMarkerVisibility observer
        // maps to the source pin icon.
        viewModel.pickDropMode = RidesharingViewmodel.PickDropMode.SOURCE
    }

    /**
     * pinReceived null leaves the item as inflated, and true hides it. False builds a title from
     * the enabled options. Example: bike racks and lifts both enabled give bicycle text, "/", then
     * wheelchair text. Only lifts gives wheelchair text alone. Neither hides the item. With no
     * service the title is empty.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_request, menu)
        menuSpecial = menu.findItem(R.id.action_special_requests)
        val pinReceived = this.viewModel.pinReceived.getValue()
        if (pinReceived != null) {
            if (pinReceived) {
                menuSpecial.isVisible = false
            } else {
                menuSpecial.isVisible = true
                if (::menuSpecial.isInitialized) {
                    val special = StringBuilder()
                    if (viewModel.service != null && (viewModel.service!!
                            .bikeRackVehiclesEnabled)) {
                        special.append(getString(R.string.option_bicycle_text))
                    }
                    if (viewModel.service != null && viewModel.service!!.liftVehiclesEnabled) {
                        if (viewModel.service != null && viewModel.service!!.bikeRackVehiclesEnabled) {
                            special.append("/")
                        }
                        special.append(getString(R.string.option_wheelchair_text))
                    }
                    if (viewModel.service != null && !viewModel.service!!.bikeRackVehiclesEnabled
                        && viewModel.service != null && !viewModel.service!!.liftVehiclesEnabled) {
                        menuSpecial.isVisible = false
                    }
                    menuSpecial.title = special.toString()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The binding exposes viewModel to the layout, and setting the lifecycle owner lets
        // LiveData expressions in the layout update.
        val binding = DataBindingUtil.inflate<MapBindingBase>(inflater, R.layout.fragment_ridesharing, container, false)

        // Assign the view-model to the binding, so that we can reference it from our layout XML.
        binding.setViewModel(viewModel)

        // Specify the fragment as the lifecycle owner so that we can use `LiveData` in a
        // Data Binding Library expression.
        binding.lifecycleOwner = this

        // settings must be loaded here, because onViewCreated and the map callback read it.
        settings = AccountService.get().getSettings()

        this.viewModel.setAvailablePassengerTypes(AccountService.get().getPassengerTypes())

        // mapFragment persists across view recreations of the same fragment instance, so the
        // replace is only added the first time.
        val transaction = childFragmentManager.beginTransaction()
        if (!::mapFragment.isInitialized) {
            mapFragment = SupportMapFragment.newInstance()
            transaction.replace(R.id.layout_map_fragment_container, mapFragment)
        }
        transaction.commitAllowingStateLoss()
        // Executing at once attaches the map fragment before setUpMap, called from onViewCreated,
        // asks it for the map.
        childFragmentManager.executePendingTransactions()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Show dialog to update phone number in case it does not exist.
        if (AccountService.get().getUser().phoneNumber == null) {
            // When the user has no phone number, a sheet offers to open ProfileFragment, which
            // replaces the activity's main container.
            val dialogFragment = CustomBottomSheetDialogFragment.create(R.drawable.bottom_sheet_action_button_background,
                R.color.white,
                R.drawable.bottom_sheet_action_button_background,
                R.color.white,
                getString(R.string.alert_phone_title),
                getString(R.string.alert_phone_message),
                getString(R.string.alert_phone_positive),
                true,
                object : CustomBottomSheetDialogFragment.CancelCallback {
                    override fun onAction() {

                        val fragment = ProfileFragment()

                        val transaction = this@RideSharingFragment.activity?.supportFragmentManager?.beginTransaction()

                        transaction?.replace(R.id.layout_fragment_container, fragment, ProfileFragment.TAG)
                        transaction?.commitAllowingStateLoss()
                    }
                })
            dialogFragment?.isCancelable = true
            dialogFragment?.show(childFragmentManager, null)
        }

        // The timed-package row is shown only when the service enables block pricing. A click
        // hides this fragment's menu and tells the host it is complete.
        val service = this.viewModel.service
        if (service != null && service.scheduledRideBlockPricingEnabled) {
            val llTimedPackaged = findCachedView(R.id.llTimedPackaged) as LinearLayout
            llTimedPackaged.setVisibility(View.VISIBLE)
        }

        (findCachedView(R.id.llTimedPackaged) as LinearLayout).setOnClickListener {
            setHasOptionsMenu(false)
            rideSharingFragmentInteractionListener.onComplete()
        }

        val bottomSheet = findCachedView(R.id.pinDetailsBottomSheet) as LinearLayout?
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN

        getPassengersFromSettings()

        // postValue delivers the event on a later main-loop pass, not during this call.
        this.viewModel.viewCreatedEvent.postValue(null)

        setMapViewListener()

        (findCachedView(R.id.layout_riders) as RelativeLayout).setOnClickListener { showPassengerDialog() }

        (findCachedView(R.id.fab_gps) as FloatingActionButton).setOnClickListener { gpsClicked() }

        (findCachedView(R.id.tvCancelTrip) as TextView).setOnClickListener { showCancelRideConfirmationDialog() }

        (findCachedView(R.id.tvDirections) as TextView).setOnClickListener {
            // Each tap toggles between expanded and collapsed. A hidden sheet is expanded.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        (findCachedView(R.id.ivDirections) as AppCompatImageView).setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }

        (findCachedView(R.id.flExpand) as FrameLayout).setOnClickListener {
            // Opens the dispatch image full screen in the activity's root view group, only when a
            // URL is set.
            val url = viewModel.dispatchImageUrl.getValue()
            if (url != null) {
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    FragmentUtil.Companion.addFragment(fragmentActivity.supportFragmentManager, ExpandedImageViewFragment.Companion.newInstance(url),
                        R.id.main_root_view_group,
                        ExpandedImageViewFragment::class.java.simpleName,
                        false)
                }
            }
        }

        // Maps view-model actions to this fragment's dialogs. Unlisted actions are ignored.
        viewModel.mainScreenAction.observe(viewLifecycleOwner, Observer { state->
            when (state.mainActions) {
                MainScreenActions.SHOW_PROGRESS_DIALOG -> {
                    this@RideSharingFragment.showProgressDialog(state.message)
                }

                MainScreenActions.HIDE_DIALOG -> {
                    this@RideSharingFragment.hideProgressDialog()
                }

                MainScreenActions.SHOW_MATCHING -> {
                    this@RideSharingFragment.showMatching()
                }

                MainScreenActions.SHOW_SUCCESS -> {
                    this@RideSharingFragment.showNeutralAlert(state.message)
                }

                MainScreenActions.SHOW_ERROR_ALERT -> {
                    this@RideSharingFragment.showErrorAlert(state.message)
                }

                else -> {
                }
            }
        })

        // Routes child-fragment requests by tag. The "ClearChildFragmentManager" tag removes
        // whatever fragment is in the bottom container.
        viewModel.childFragmentTag.observe(viewLifecycleOwner, Observer { fragmentTag ->
            if (fragmentTag == RidesharingPickAndDropFromPinFragment.getTag()) {
                replaceContainerWithPinFragment()
            } else if (fragmentTag == RidesharingBottomPaymentFragment.getTag()) {
                replaceContainerWithPayment()

            } else if (fragmentTag == RidesharingSourceDestinationFragment.getTag()) {
                addSourceDestinationFragment()
            } else if (fragmentTag == "ClearChildFragmentManager") {
                val f = childFragmentManager.findFragmentById(R.id.relativeBottomPages)
                if (f != null) {
                    val fragmentTransaction = childFragmentManager.beginTransaction()
                    fragmentTransaction.remove(f)
                    fragmentTransaction.commit()
                }
            }
        })

        // The visibility value is not used. Each change only swaps the pin icon: the colour pin
        // for SOURCE mode, the blue pin otherwise.
        viewModel.centerMarkerVisibility.observe(viewLifecycleOwner, Observer<Int> {

            if (viewModel.pickDropMode == RidesharingViewmodel.PickDropMode.SOURCE)
                (findCachedView(R.id.iv_center_marker_inner) as ImageView).setImageResource(R.drawable.ic_pin_color)
            else
                (findCachedView(R.id.iv_center_marker_inner) as ImageView).setImageResource(R.drawable.blue_pin_color)

        })

        this.viewModel.driverMarkers.observe(viewLifecycleOwner, Observer<List<RidesharingViewmodel.DriverMarker>> {
            this@RideSharingFragment.addDriverMarkersInMap(it)
        })

        // Updates from the view model go through animateCamera, so they never trigger an alias
        // query.
        this.viewModel.cameraUpdate.observe(viewLifecycleOwner, Observer<CameraUpdate>{
            this.animateCamera(it)
        })

        this.viewModel.routePolyline.observe(viewLifecycleOwner, Observer<PolylineOptions>{
            // Stored in the view model so the drawn route can be reached later. It stays null
            // while the map is missing.
            viewModel.polyline = map?.addPolyline(it)
        })

        this.viewModel.mapSizeRequest.observe(viewLifecycleOwner, Observer {

            // Reads the container size only while a dimension is still 0. Example: a request
            // before layout reads 0 x 0 and is retried on the next request. Once both are non-zero
            // they are kept.
            if (viewModel.mapWidth==0 || viewModel.mapHeight==0) {
                val layout = findCachedView(R.id.layout_map_fragment_container) as RelativeLayout
                viewModel.mapWidth = layout.width
                val layout1 = findCachedView(R.id.layout_map_fragment_container) as RelativeLayout
                viewModel.mapHeight = layout1.height
            }

        })

        this.viewModel.sourceLocation.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Keeps the source marker at the latest source location. Null values are ignored.
                this.viewModel.sourceMarker?.position = it.getPositionInLatLng()
            }
        })

        this.viewModel.hideOptionsMenu.observe(viewLifecycleOwner, Observer {
            this@RideSharingFragment.setHasOptionsMenu(false)
        })

        this.viewModel.pinDispatchRegions.observe(viewLifecycleOwner, Observer<List<SpecialDispatchRegion>>(fun(it: List<SpecialDispatchRegion>): Unit {
            this.buildPinDispatchRegionPolygons(it)
        }))

        // Switches to pin-dispatch mode. The pin is split into halves; example: "482913" shows as
        // "482" and "913". The pin must have at least six characters, because substring throws
        // otherwise.
        this.viewModel.dispatchPin.observe(viewLifecycleOwner, Observer<String>{
                if (it != null) {
                    this.viewModel.requestButtonEnabled.setValue(false)
                    this.viewModel.pinReceived.setValue(true)

                    val tvPinCodeStart = findCachedView(R.id.tvPinCodeStart) as TextView
                    tvPinCodeStart.setText(it.substring(0, 3))

                    val tvPinCodeEnd = findCachedView(R.id.tvPinCodeEnd) as TextView
                    tvPinCodeEnd.setText(it.substring(3, 6))

                    (findCachedView(R.id.fab_gps) as FloatingActionButton).hide()

                    val rl_riders = findCachedView(R.id.layout_riders) as RelativeLayout
                    rl_riders.visibility = View.GONE

                    moveToLastLocation()

                    val llTimedPackaged = findCachedView(R.id.llTimedPackaged) as LinearLayout
                    llTimedPackaged.setVisibility(View.GONE)

                    // The camera listeners become no-ops, so panning while a pin is active no
                    // longer moves the pick-up point.
                    map?.setOnCameraIdleListener { }

                    map?.setOnCameraMoveStartedListener { }

                    activity?.invalidateOptionsMenu()

                    findCachedView(R.id.viewTransparentShadow)!!.visibility = View.GONE

                    this.viewModel.centerMarkerVisibility.setValue(View.GONE)

                    // Example: inside a pin region with stored region id 7 and preference id 7,
                    // the stored pick-up details are not reloaded. Outside a region, with no
                    // stored id, or with a different id, the name, description, image URL and
                    // instructions are reloaded from preferences.
                    val pickUpDropOffLocationEnabled = !this.viewModel.isInPinDispatchRegion()

                    val pickUpRegionIdStored = this.viewModel.storedPickUpRegionId

                    val currentRegionId = PreferenceHelper.getLong(requireContext(), "pinDispatchPickUpRegionId")

                    if (pickUpDropOffLocationEnabled || pickUpRegionIdStored == null || pickUpRegionIdStored != currentRegionId) {
                        this.viewModel.pickUpLocationName.setValue(PreferenceHelper.getString(requireContext(), "pinDispatchPickUpLocationName"))

                        this.viewModel.pickUpLocationDescription.setValue(PreferenceHelper.getString(requireContext(), "pinDispatchPickUpLocationDescription"))

                        this.viewModel.dispatchImageUrl.setValue(PreferenceHelper.getString(requireContext(), "pinDispatchImageUrl"))

                        // An anonymous TypeToken subclass keeps List<String> for Gson, which a
                        // plain class literal would lose.
                        val type = object: TypeToken<List<String>>() {
                        }.getType()

                        this.viewModel.pickUpInstructions.setValue(Gson().fromJson(PreferenceHelper
                            .getString(requireContext(), "pinDispatchInstructions"), type))
                    }

                    // Runs after 500 ms and only if the fragment is still added. The sheet then
                    // gets a 288 dp peek, cannot be hidden by dragging, and collapses to that
                    // peek.
                    queryHandler.postDelayed({
                        if (isAdded) {
                            bottomSheetBehavior.peekHeight = ActivityHelper.dpToPx(288f, requireContext())
                            bottomSheetBehavior.isHideable = false
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }, 500L)
                }
        })

        this.viewModel.pinDispatchPickUpLatLng.observe(viewLifecycleOwner, Observer {
            if(it != null){
                // Each new position replaces the previous pick-up marker.
                addPinDispatchPickUpMarkerOnMap(it)
            }
        })

        this.viewModel.dispatchImageUrl.observe(viewLifecycleOwner, Observer {
            // Outside a pin-dispatch region, a non-null URL makes the image visible and loads it
            // with Picasso.
            if(!this.viewModel.isInPinDispatchRegion() && (it != null)){
                this.viewModel.dispatchImageVisibility.setValue(View.VISIBLE)

                com.squareup.picasso.Picasso.with(requireContext())
                    .load(it)
                    .into((findCachedView(R.id.ivDispatchRegion) as ImageView))
            }
        })

        this.viewModel.pickUpInstructions.observe(viewLifecycleOwner, Observer<List<String>> {
            // Instructions are only rendered outside a pin-dispatch region.
            if(!this.viewModel.isInPinDispatchRegion()){
                setInstructions(it)
            }
        })

        this.viewModel.regionPickupLocation.observe(viewLifecycleOwner, Observer {
            if((it != null)){
                val pinReceived = this.viewModel.pinReceived.getValue()

                // The queue sheet appears only when pin dispatch is enabled and pinReceived is
                // exactly false. The request button stays disabled until "Let's go" is tapped.
                if(pinReceived != null && this.viewModel.isPinDispatchEnabled() && !pinReceived){
                    showQueuePickUpBottomSheet()
                    this.viewModel.requestButtonEnabled.setValue(false)
                }
            }
        })

        // Called last, so every observer above is registered before the map callback and
        // viewModel.onMapReady can emit.
        setUpMap()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The special-requests item opens the sheet and consumes the event. Other items go to the
        // superclass.
        if (item.itemId == R.id.action_special_requests) {
            showSpecialRequestsBottomSheet()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The ride state is refreshed before the subscriptions restart.
        this.viewModel.refreshRideState()
        observeLocation()
        startObservingFirebaseServiceStatus()
        observeRide()
    }

    override fun onDestroyView() {
        // Dialogs are closed while the view still exists. The cache is cleared after super, so
        // lookups cannot refill it from the old view.
        dismissCancelDialog()
        hideMatching()
        super.onDestroyView()
        this.clearViewCache()
    }

    override fun onPause() {
        // Mirrors onResume, so no subscription delivers updates while paused.
        stopObservingFirebaseServiceStatus()
        stopObservingRide()
        stopObservingLocation()
        super.onPause()
    }

    /**
     * True when the bottom container is empty, or when its fragment's class simple name differs
     * from the tag, ignoring case. A tag only matches if it equals that class name ignoring case.
     */
    private fun shouldReplaceFragment(tag: String, fm: FragmentManager): Boolean {
        val fragment = fm.findFragmentById(R.id.relativeBottomPages)
        return fragment == null || !fragment.javaClass.simpleName.equals(tag, ignoreCase = true)
    }

    /**
     * Shows the service-hours warning. Each time is parsed by its length: 8 characters use the
     * length-8 pattern, 12 use the length-12 pattern, and any other length leaves an empty string.
     * Example: a 10-character start time shows as "". The latest status message is appended, or ""
     * before any status arrives.
     */
    private fun showServiceTimeMessage(serviceTime: ServiceTime) {
        val rl_warning = findCachedView(R.id.layout_warning) as RelativeLayout
        rl_warning.visibility = View.VISIBLE

        val serviceDateFormatter = DateTimeFormat.forPattern(getString(R.string.ride_time_format))
        var startTime = ""
        var endTime = ""
        if (serviceTime.nextStartTime != null && serviceTime.nextStartTime!!.length > 0) {
            if (serviceTime.nextStartTime!!.length == 8) {
                startTime = serviceDateFormatter.print(DateTimeFormat.forPattern(getString(
                    R.string.ride_time_format_length_8)).parseDateTime(serviceTime.nextStartTime))
            } else if (serviceTime.nextStartTime!!.length == 12) {
                startTime = serviceDateFormatter.print(DateTimeFormat.forPattern(getString(
                    R.string.ride_time_format_length_12)).parseDateTime(serviceTime.nextStartTime))
            }
        }
        if (serviceTime.nextEndTime != null && !serviceTime.nextEndTime!!.isEmpty()) {
            if (serviceTime.nextEndTime!!.length == 8) {
                endTime = serviceDateFormatter.print(DateTimeFormat.forPattern(getString(
                    R.string.ride_time_format_length_8)).parseDateTime(serviceTime.nextEndTime))
            } else if (serviceTime.nextEndTime!!.length == 12) {
                endTime = serviceDateFormatter.print(DateTimeFormat.forPattern(getString(
                    R.string.ride_time_format_length_12)).parseDateTime(serviceTime.nextEndTime))
            }
        }
        // serviceSystemStatus is lateinit, so the guard covers hours arriving before any status
        // update.
        val additionalMessage: String? = if (::serviceSystemStatus.isInitialized)
            serviceSystemStatus.message
        else
            ""

        val tv_warning = findCachedView(R.id.tv_warning) as TextView
        tv_warning.text = getString(R.string.service_hours_message_text,
            serviceTime.nextServiceDay,
            startTime,
            serviceTime.nextServiceEndDay,
            endTime,
            additionalMessage)
    }

    private fun setDefaultMapView() {
        val mapNormalView = findCachedView(R.id.mapNormalView) as RadioButton
        // Any state other than mapNormalView being checked selects the satellite type.
        defaultMapView = if (mapNormalView.isChecked)
            GoogleMap.MAP_TYPE_NORMAL
        else
            GoogleMap.MAP_TYPE_SATELLITE
    }

    /**
     * Runs on query results. It re-enables map gestures, and an empty or null list clears the
     * selection, notifies null and shakes the centre pin. Otherwise the list is sorted in place
     * with AliasDistanceComparator, so the caller's list must be mutable, and its first element is
     * treated as nearest.
     */
    private fun selectNearestAlias(aliases: List<Alias>?) {
        map?.uiSettings?.setAllGesturesEnabled(true)

        if (aliases.isNullOrEmpty()) {
            viewModel.selectedAlias.setValue(null)

            this.viewModel.onAliasSelected.invoke(null)
            YoYo.with(Techniques.Shake)
                .duration(300L)
                .playOn(findCachedView(R.id.relativePinMarker) as RelativeLayout?)
            return
        }

        // Nearest alias first.
        Collections.sort(aliases as MutableList<Alias>, AliasDistanceComparator.instance)

        // In SOURCE mode the source address follows the first alias after sorting.
        if (this.viewModel.pickDropMode == RidesharingViewmodel.PickDropMode.SOURCE)
            this.viewModel.updateSourceAddress(requireContext(), aliases[0].getPositionInLatLng())

        // Inside a pin-dispatch region, the region's pick-up location is selected instead of the
        // alias. The request button is only changed when pin dispatch is disabled, and is enabled
        // when pinReceived is exactly false.
        if (this.viewModel.pickDropMode == RidesharingViewmodel.PickDropMode.SOURCE && this.viewModel.isInPinDispatchRegion()) {
            this.viewModel.selectedAlias.setValue(this.viewModel.regionPickupLocation.getValue())
            this.viewModel.onAliasSelected.invoke(this.viewModel.regionPickupLocation.getValue())

            if (!this.viewModel.isPinDispatchEnabled()) {
                this.viewModel.requestButtonEnabled.setValue(this.viewModel.pinReceived.getValue() == false)
            }
        } else {
            viewModel.selectedAlias.setValue(aliases[0])

            this.viewModel.onAliasSelected.invoke(aliases[0])
        }

        val pinReceived = this.viewModel.pinReceived.getValue()
        // Once a pin has been received, camera listeners are cleared and the centre pin hidden, so
        // later panning changes nothing.
        if (pinReceived != null && pinReceived) {
            if (map != null) {
                map!!.setOnCameraIdleListener { }
                map!!.setOnCameraMoveStartedListener { }
            }
            viewModel.centerMarkerVisibility.setValue(View.GONE)
        }

        // In SOURCE mode the pick-up region is loaded for the first alias's coordinates, which
        // later feeds regionPickupLocation.
        if (this.viewModel.pickDropMode == RidesharingViewmodel.PickDropMode.SOURCE)
            this.viewModel.loadPickupRegion(this.getResources(), LatLng(aliases[0].lat, aliases[0].lng), AccountService.get().getServiceId(requireContext()))
    }
}
