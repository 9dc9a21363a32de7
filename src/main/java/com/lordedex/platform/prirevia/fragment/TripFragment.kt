/*
 * Shows a rider's active trip on a map, with driver, pickup, dropoff and numbered stop markers and
 * a bottom panel of driver and vehicle details. On the first resume setUpMap builds the markers
 * once the map is ready, then starts location observation, and starts ride observation only after
 * the map has loaded; later resumes restart both observers directly, and onPause stops them along
 * with the no-show countdown. Each ride update goes through handleRideUpdate, which stores
 * currentRide, redraws the stop markers and switches buttons, menu items, titles and camera by
 * ride state. When optimized stops are enabled, a delayed runnable later draws walking paths
 * between the requested and the optimized pickup and dropoff points. The lateinit markers are only
 * assigned in onMapReady, so everything reached from ride updates depends on that ordering.
 */
package com.lordedex.platform.prirevia.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.DirectionsApiRequest
import com.google.maps.model.TravelMode
import com.google.maps.android.SphericalUtil
import com.lordedex.platform.fragment.BaseDialogFragment
import com.lordedex.platform.fragment.BaseFragmentPrirevia
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.PermissionRequest
import com.lordedex.platform.util.ActivityHelper
import com.lordedex.platform.util.AnimationUtil
import com.lordedex.platform.util.AppLogger
import com.lordedex.platform.util.CircleTransformation
import com.lordedex.platform.util.ImageUtil
import com.lordedex.platform.util.LocationUtil
import com.lordedex.platform.util.PermissionUtil
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.DebouncingButton
import com.lordedex.platform.view.SosCallView
import com.lordedex.platform.view.SwipeButton
import com.lordedex.poconos.interfaces.models.Driver
import com.lordedex.poconos.interfaces.models.OptimizedLocation
import com.lordedex.poconos.interfaces.models.Ride
import com.lordedex.poconos.interfaces.models.RouteTask
import com.lordedex.poconos.interfaces.models.Settings
import com.lordedex.poconos.interfaces.models.Vehicle
import app.auth.AccountService
import app.auth.AutoDisposable
import app.auth.Disposable
import app.ui.InfoWindowAdapter
import app.util.ErrorHandling
import com.squareup.picasso.Picasso
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import kotlinx.android.synthetic.main.fragment_trip.*
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.Period
import java.util.Objects

/**
 * Keeps all trip state in the fields below; the map markers and marker options are created in
 * setUpMap, and ride handling reads them without checking, so ride observation must not start
 * before the map is ready.
 */
class TripFragment : BaseFragmentPrirevia() {

    /**
     * Set by the first updateDriver call so the driver and vehicle bounce animation plays once per
     * fragment instance.
     */
    private var animated: Boolean = false
    /**
     * Starting position for every marker and for the first camera move, taken from saved
     * "lastLat"/"lastLng" preferences when both exist, otherwise from the settings center.
     */
    private lateinit var centerLatLng: LatLng
    /**
     * Shared scratch list read by zoomToLocations; zoomToCoords and both optimized-location
     * methods clear and refill it, so it holds whatever the last of them wrote.
     */
    private val coords = ArrayList<LatLng>()
    /**
     * Assigned on every ride update; click handlers, the optimized runnable and the directions
     * callbacks all read it, so they rely on at least one ride update having arrived.
     */
    private lateinit var currentRide: Ride
    private lateinit var driverMarker: Marker
    private lateinit var dropoffMarker: Marker
    private lateinit var mapFragment: SupportMapFragment
    private var map: GoogleMap? = null
    /**
     * Follows the map-type switch: the normal type while the switch is checked, satellite
     * otherwise.
     */
    private var defaultMapView: Int = GoogleMap.MAP_TYPE_NORMAL
    /**
     * Latest device fix. gpsClicked centers on it, and showOptimizedPickupLocations uses it as the
     * start of the walking path.
     */
    private var lastLocation: Location? = null
    private lateinit var pickupMarker: Marker
    private lateinit var settings: Settings
    /**
     * A single options object reused for every stop marker; handleRouteTasksUpdate swaps its icon
     * before each addMarker call.
     */
    private lateinit var tripTaskMarkerOptions:MarkerOptions
    /**
     * Null until onCreateOptionsMenu runs; the two enabled flags below keep the wanted visibility
     * so it can be applied when the menu is created later.
     */
    private var menuShareTripDetails: MenuItem? = null
    private var menuSos: MenuItem? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Non-null only while the pickup countdown loop runs; tickRunnable reposts itself only while
     * this is set.
     */
    private var optimizedHandler: Handler? = null
    private var userDrawable: Drawable? = null
    private var vehicleDescriptor: BitmapDescriptor? = null
    private var walkingDescriptor: BitmapDescriptor? = null
    /**
     * Inflated once and reused as the template for every numbered stop icon.
     */
    private var stopView: View? = null
    private var shareOptionEnabled: Boolean = false
    private var sosOptionEnabled: Boolean = false


    /**
     * Checksums of stops whose marker has already bounced. Markers are recreated on each redraw,
     * but a stop bounces only the first time its checksum is seen; the list is never cleared.
     */
    private val bounceCheckSum = ArrayList<Int>()
    /**
     * Pixel padding used around every bounds-based camera update.
     */
    private var mapPadding: Int = 0

    /**
     * Prevents a second optimized-location dialog while one is showing; the dialog's dismiss
     * listener resets it.
     */
    private var showingOptimizedDialog: Boolean = false
    /**
     * Turned on by showOptimizedPickupLocations; from then on handleLocationUpdate redraws the
     * pickup walking path when the device moves far enough.
     */
    private var redrawPolyline: Boolean = false

    /**
     * Non-optimized pickup marker
     */
    private var originalPickupMarker: Marker? = null

    /**
     * Non-optimized dropoff marker
     */
    private var originalDropoffMarker: Marker? = null

    /**
     * Last optimized start location seen, so the extra-directions alert only shows when the start
     * coordinates change.
     */
    private var rideStartLocation: OptimizedLocation? = null

    /**
     * Walking Drawable used to show walking path from optimized pick up location to actual requested location
     */
    private var optimizedPickupPolyline: Polyline? = null
    /**
     * Walking path between the optimized and the original dropoff; removed before each redraw.
     */
    private var optimizedDropoffPolyline: Polyline? = null

    /**
     * Ride subscription; disposed in stopObservingRide and replaced in observeRide.
     */
    private var rideObservable: Disposable? = null
    /**
     * Location subscription handle, which has to be handed back to removeLocationObserver.
     */
    private var locationObservable: AutoDisposable? = null
    /**
     * Last filtered stop list. Only its size is compared against new updates.
     */
    private var routeTasks:List<RouteTask>? = null

    /**
     * Created without a looper argument, so it posts onto the looper of the thread that constructs
     * the fragment; it runs optimizedRunnable.
     */
    private val tickHandler: Handler = Handler()
    /**
     * Set only when the runnable is actually posted. If the optimizing window has already passed,
     * it stays false and every ride update re-runs the time check, which then does nothing.
     */
    private var isOptimizedRunnableCreated: Boolean = false

    /**
     * Flag to ensure package timer fragment is loaded only once.
     */
    private var isPackageTimerLoaded: Boolean = false

    /**
     * Dropoff walking-directions request, kept so it can be cancelled when a new one starts.
     */
    private var routingA: DirectionsApiRequest? = null
    /**
     * Pickup walking-directions request, kept for the same cancel-before-reissue step.
     */
    private var routingB: DirectionsApiRequest? = null


    /**
     * Storing current state of the ride
     */
    private var uiState: Ride.State? = null
    /**
     * Countdown target: the ride's arrivedAt time plus noShowLimit seconds, set on each ARRIVED
     * update.
     */
    private var noShowWaitTimeDateTime: DateTime? = null
    /**
     * Stop markers keyed by task checksum; a second task with the same checksum replaces the
     * entry, so the stop count shown follows distinct checksums.
     */
    private val tripTasksMap = HashMap<Int, Marker>()

    /**
     * Tapping a marker's info window opens walking navigation to that marker's position in the
     * maps app. It is only registered when walkingDirectionsEnabled is set.
     */
    private val onInfoWindowClickListener = object : GoogleMap.OnInfoWindowClickListener {
        override fun onInfoWindowClick(marker: Marker) {
            val position: LatLng = marker.position
            // Builds the destination as "latitude,longitude", e.g. a marker at 40.5, -75.25 gives
            // "40.5,-75.25", which is substituted into the navigate URI template.
            val destination: String = position.latitude.toString() + "," + position.longitude

            val googleMapsUri: String = getString(R.string.google_maps_navigate_to, getString(R.string.google_maps_navigation_mode_walking), destination)
            val gmmIntentUri: Uri = Uri.parse(googleMapsUri)
            val mapIntent: Intent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Restricts the intent to the package named by the resource instead of offering a
            // chooser.
            mapIntent.setPackage(getString(R.string.google_maps_package))
            activity?.startActivity(mapIntent)
        }
    }

    //=============================================================================================
    // Override(s)
    //=============================================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the SOS and share items never
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_task, menu)
        menuSos = menu.findItem(R.id.action_sos)
        menuShareTripDetails = menu.findItem(R.id.action_share_trip_details)
        // Applies flags that the sync methods may have set before the menu existed.
        menuSos?.setVisible(sosOptionEnabled)
        menuShareTripDetails?.setVisible(shareOptionEnabled)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView: View = inflateAndBindViews(R.layout.fragment_trip, inflater)
        // Dimension converted to whole pixels; any fraction is truncated.
        mapPadding = resources.getDimension(R.dimen.map_marker_padding).toInt()
        notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Settings are read once per view creation and used by the later map setup and click
        // handlers.
        settings = AccountService.getInstance().getSettings()

        userDrawable = ResourcesCompat.getDrawable(requireContext().resources, R.drawable.ic_person_black_36px, null)

        val fragmentManager = childFragmentManager // use childFragmentManager if the fragment is inside of another fragment
        val transaction = fragmentManager.beginTransaction()
        // The map fragment is created once per fragment instance; when the view is recreated the
        // transaction is committed empty.
        if (!this::mapFragment.isInitialized) {
            mapFragment = SupportMapFragment.newInstance()
            transaction.replace(R.id.layout_map_fragment_container, mapFragment)
        }
        transaction.commit()
        // Runs the commit at once so the map fragment is attached before onResume calls
        // getMapAsync on it.
        fragmentManager.executePendingTransactions()

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wires the map-type switch when the resource flag allows it.
        setMapViewListener()

        fab_gps.setOnClickListener { gpsClicked() }

        // The optimized stop info button and the vehicle icon do the same thing: open the
        // optimized-location dialog when optimized stops are enabled.
        button_optimized_stop_info.setOnClickListener {
            vehicleClicked()
        }
        iv_vehicle_icon.setOnClickListener {
            vehicleClicked()
        }
        fl_cancel_ride.setOnClickListener{
            cancelClicked()
        }
        fl_call_driver.setOnClickListener{
            callDriver()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // First resume: setUpMap starts both observers itself once the map is ready. Later resumes
        // restart them here because onPause stopped them.
        if (map == null) {
            setUpMap()
        } else {
            observeRide()
            observeLocation()
        }
    }

    override fun onPause() {
        // Observers are stopped before anything else so no update arrives while the fragment is
        // paused.
        stopObservingRide()
        stopObservingLocation()
        stopPickupCountDownTimer()
        hideProgressDialog()
        clearNotifNotificaication()
        super.onPause()
    }

    /**
     * SOS and share items are handled here; anything else goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_sos -> {
            sosClicked()
            true
        }
        R.id.action_share_trip_details -> {
            shareTripDetailsClicked()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    //=============================================================================================
    // Class Specific Helper Method(s)
    //=============================================================================================

    private fun clearNotifNotificaication() {
        // Removes the notification posted under id 12 from this app's notification manager when
        // the screen pauses.
        notificationManager?.cancel(12)
    }

    private fun observeLocation() {
        // Drops any previous subscription so only one location observer is active.
        stopObservingLocation()
        locationObservable = AccountService.getInstance().observeLocation(requireContext()) {
            // Null fixes are skipped.
            it?.let { handleLocationUpdate(it) }
        }
    }

    private fun observeRide() {
        stopObservingRide()
        // The first callback is left empty; only rides delivered to the second are handled, and
        // only while the fragment is resumed.
        rideObservable = AccountService.getInstance().observeRide({ }, {
            if (isFragmentResumed) {
                it?.let {
                    handleRideUpdate(it)
                }
            }
        })
    }

    private fun stopObservingLocation() {
        locationObservable?.let {
            // Hands the stored handle back so the service can drop this observer; requireContext
            // is safe here only while the fragment is attached, as it is in onPause.
            AccountService.getInstance().removeLocationObserver(requireContext(), it)
            locationObservable = null
        }

    }

    private fun stopObservingRide() {
        rideObservable?.dispose()
        rideObservable = null
    }

    /**
     * Before optimized locations are shown, every fix just replaces lastLocation. Afterwards a fix
     * is kept and the pickup path redrawn only when it lies more than 30 m from the kept fix; e.g.
     * a fix 20 m away is ignored and the comparison stays against the older fix, while one 35 m
     * away is stored and triggers a redraw.
     */
    private fun handleLocationUpdate(location: Location) {
        if (redrawPolyline) {
            if (lastLocation != null) {
                val newLatLng = LatLng(location.latitude, location.longitude)
                val oldLatLng = LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
                // computeDistanceBetween returns meters on a spherical earth model.
                if (SphericalUtil.computeDistanceBetween(newLatLng,oldLatLng) > 30) {
                    lastLocation = location
                    showOptimizedPickupLocations()
                }
            } else {
                lastLocation = location
                showOptimizedPickupLocations()
            }
        } else {
            lastLocation = location
        }
    }

    /**
     * Stores the ride, schedules the optimized runnable at most once, redraws stops, may show
     * extra directions, then updates the UI for MATCHED, ARRIVED or PICKED_UP; other states only
     * get the shared steps before the when block.
     */
    private fun handleRideUpdate(ride: Ride) {
        currentRide = ride
        val state: Ride.State = ride.state
        if (!isOptimizedRunnableCreated){
            if (settings.optimizedStopsEnabled) {
                startOptimizedRunnable()
            }
        }
        // Stops at the exact start or end coordinates are filtered out before the markers are
        // rebuilt.
        handleRouteTasksUpdate(getValidRouteTasks(ride.routeTasks, ride))
        showStartLocationExtraDirections(ride.startLocation)

        // uiState remembers the last handled state, so the first update in a new state can move
        // the camera while repeats only refresh info windows.
        when(state) {

            Ride.State.MATCHED -> {
                setInfoAndLocationMarkers()
                syncCancelOption(true)
                syncCallDriverOption(true)
                syncSosMenuOption(false)
                syncShareMenuOption(false)
                hidePickupCountDownTimer()

                activity?.setTitle(getString(R.string.ride_matched_title))

                // Titles are set after setInfoAndLocationMarkers cleared them, so ETA text is
                // reapplied on every update.
                pickupMarker.setTitle(getString(R.string.eta_prefix, currentRide.pickupEta))
                dropoffMarker.setTitle(getString(R.string.eta_prefix, currentRide.destinationEta))

                // On entering MATCHED the pickup info window opens and the camera frames driver
                // and pickup; later MATCHED updates leave the camera alone.
                if (state != uiState) {
                    pickupMarker.showInfoWindow()
                    dropoffMarker.hideInfoWindow()
                    val driverLatLng: LatLng = driverMarker.position
                    val pickupLatLng: LatLng = pickupMarker.position
                    zoomToCoords(driverLatLng, pickupLatLng)
                } else {
                    updatePickupEtaInfoWindow()
                    updateDropoffEtaInfoWindow()

                }

                updateDriver(ride.driver)
                updateVehicle(ride.vehicle)
                uiState = state
            }

            Ride.State.ARRIVED -> {
                // Counts from the arrival time, not from now. Example: arrival at time T with
                // noShowLimit 300 gives a target of T + 300 s; a null limit gives 0, so the target
                // equals the arrival time and the banner reads zero.
                val nowDateTime = DateTime(currentRide.arrivedAt)
                val waitTimeInSeconds: Long = currentRide.noShowLimit?.toLong() ?: 0
                noShowWaitTimeDateTime = nowDateTime.plusSeconds(waitTimeInSeconds.toInt())
                setInfoAndLocationMarkers()
                syncCancelOption(true)
                syncCallDriverOption(true)
                syncSosMenuOption(false)
                syncShareMenuOption(false)
                // Starts the 200 ms tick loop unless it is already running, so repeated ARRIVED
                // updates do not stack loops.
                showPickupCountDownTimer()

                activity?.setTitle(getString(R.string.arrived))

                pickupMarker.setTitle(getString(R.string.eta_prefix, currentRide.pickupEta))
                dropoffMarker.setTitle(getString(R.string.eta_prefix, currentRide.destinationEta))
                updatePickupEtaInfoWindow()
                updateDropoffEtaInfoWindow()
                updateDriver(ride.driver)
                updateVehicle(ride.vehicle)

                uiState = state
            }

            Ride.State.PICKED_UP -> {
                setInfoAndLocationMarkers()
                // Once picked up, cancel and call-driver are hidden and SOS and share become
                // available.
                syncCancelOption(false)
                syncCallDriverOption(false)
                syncSosMenuOption(true)
                syncShareMenuOption(true)
                hidePickupCountDownTimer()

                activity?.setTitle(getString(R.string.ride_started_title))

                dropoffMarker.setTitle(getString(R.string.eta_prefix, currentRide.destinationEta))

                // On entering PICKED_UP the dropoff info window opens and the camera frames driver
                // and dropoff.
                if (state != uiState) {
                    dropoffMarker.showInfoWindow()
                    pickupMarker.hideInfoWindow()
                    val driverLatLng: LatLng = driverMarker.position
                    val dropoffLatLng: LatLng = dropoffMarker.position
                    zoomToCoords(driverLatLng, dropoffLatLng)
                } else {
                    updateDropoffEtaInfoWindow()
                    updatePickupEtaInfoWindow()
                }

                updateDriver(ride.driver)
                updateVehicle(ride.vehicle)
                uiState = state

                // A null packageDuration counts as 0, so the timer fragment loads only for a
                // positive duration, and only once.
                if ((currentRide.packageDuration ?: 0L) > 0L) {
                    loadPackageTimerFragment()
                }
            }

            else -> {}// NO-OP
        }
    }

    /**
     * Order of the two points does not affect the resulting bounds.
     */
    private fun zoomToCoords(driverLatLng: LatLng, destinationLatLng: LatLng) {
        coords.clear()
        coords.add(destinationLatLng)
        coords.add(driverLatLng)
        zoomToLocations()
    }

    /**
     * Info windows are drawn as a static image, so calling showInfoWindow again on an open window
     * is what makes a changed title appear.
     */
    private fun updatePickupEtaInfoWindow() {
        if(pickupMarker.isInfoWindowShown()) pickupMarker.showInfoWindow()
    }

    private fun updateDropoffEtaInfoWindow() {
        if(dropoffMarker.isInfoWindowShown()) dropoffMarker.showInfoWindow()
    }

    private fun updateDriver(driver: Driver?) {
        // A ride without a driver leaves the panel unchanged.
        driver ?: return

        if (!animated) {
            animated = true
            showAnimation()
        }

        val driverName = driver.firstName ?: ""

        // With a profile image URL, Picasso loads it circle-cropped with the person drawable as
        // placeholder and error image; otherwise a bundled person icon is used.
        if(driver.profileImage != null && !driver.profileImage.isNullOrEmpty()) {
            Picasso.with(activity)
                    .load(driver.profileImage)
                    .placeholder(userDrawable)
                    .error(userDrawable)
                    .fit()
                    .centerCrop()
                    .transform(CircleTransformation())
                    .into(iv_driver_icon)
        } else {
            Picasso.with(activity)
                    .load(R.drawable.ic_person_black_24dp)
                    .fit()
                    .centerCrop()
                    .transform(CircleTransformation())
                    .into(iv_driver_icon)
        }

        tv_driver_info?.text = driverName
    }

    private fun updateVehicle(vehicle: Vehicle?) {
        vehicle ?: return
        // The marker exists only after onMapReady; until then only the panel is updated.
        if (this::driverMarker.isInitialized) {
            // Vehicle type is matched case-insensitively against the literal "Walking Escort",
            // which selects the walking icon here and below.
            if (vehicle.type.equals("Walking Escort", ignoreCase = true)) {
                driverMarker.setIcon(walkingDescriptor)
            } else {
                driverMarker.setIcon(vehicleDescriptor)
            }
        }

        val userInfoString = StringBuilder()
        // Example: color "Blue" and make "Sedan" give "Blue Sedan ", and with the plate flag on
        // and plate "AB12" the text becomes "Blue Sedan AB12".
        userInfoString.append(vehicle.color + " " + vehicle.make + " ")
        val showLicensePlate = resources.getBoolean(R.bool.show_license_plate)
        if (showLicensePlate && vehicle.licensePlateNumber.isNotEmpty()) {
            userInfoString.append(vehicle.licensePlateNumber)
        }

        // A non-empty picture URL wins; otherwise a bundled walking or car image is chosen by
        // vehicle type.
        if (vehicle.pictureUrl != null && vehicle.pictureUrl.toString().isNotEmpty()) {
            Picasso.with(activity)
                    .load(vehicle.pictureUrl)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.generic_car)
                    .transform(CircleTransformation())
                    .into(iv_vehicle_icon)
        } else {
            if (vehicle.type.equals("Walking Escort", ignoreCase = true)) {
                Picasso.with(activity)
                        .load(R.drawable.ic_walking_escort)
                        .fit()
                        .centerCrop()
                        .transform(CircleTransformation())
                        .into(iv_vehicle_icon)
            } else {
                Picasso.with(activity)
                        .load(R.drawable.generic_car)
                        .fit()
                        .centerCrop()
                        .transform(CircleTransformation())
                        .into(iv_vehicle_icon)
            }
        }

        tv_vehicle_info?.text = userInfoString.toString()
    }

    /**
     * Returns the route tasks that lie neither at the ride's start nor at its end location.
     */
    private fun getValidRouteTasks(routeTasks: List<RouteTask>?, ride: Ride): List<RouteTask> {
        // A null task list gives an empty list.
        val tempRouteTasks = ArrayList<RouteTask>()
        routeTasks?.let {

            val startLat = ride.startLocation.latitude
            val startLng = ride.startLocation.longitude
            val endLat = ride.endLocation.latitude
            val endLng = ride.endLocation.longitude

            for (task in it) {
                val latitude = task.latitude
                val longitude = task.longitude
                // Coordinates are compared with exact equality, so a task differing from the start
                // by even 0.000001 degrees is kept.
                if ((latitude == startLat  && longitude == startLng) || (latitude == endLat  && longitude == endLng)) {
                    continue
                } else {
                    tempRouteTasks.add(task)
                }
            }
        }
        return tempRouteTasks
    }

    private fun handleRouteTasksUpdate(routeTasks: List<RouteTask>) {
        // Only a change in count rebuilds markers; a list of the same length replaces the stored
        // list and leaves the existing markers as they are. The first call always rebuilds because
        // the stored list is null.
        if (this.routeTasks != null && this.routeTasks?.size == routeTasks.size) {
            this.routeTasks = routeTasks
            return
        }

        // Must run before createIcon, which reads the template view.
        inflateStopMarkerView()
        removeAllTaskRouteMarkers()

        // Stops are numbered from 1 in list order: the pre-increment makes the first marker's icon
        // show "1".
        var count = 0
        for (routeTask in routeTasks) {
            tripTaskMarkerOptions.icon(createIcon(++count))
            addTaskRouteMarker(routeTask)
        }

        updateTaskRouteMessage()
        this.routeTasks = routeTasks
    }

    private fun inflateStopMarkerView() {
        if (stopView == null) {
            stopView = LayoutInflater.from(requireContext()).inflate(R.layout.stop_marker_layout, null)
        }
    }

    private fun addTaskRouteMarker(routeTask: RouteTask) {
        // Uses the shared options, whose icon was just set to this stop's number.
        val marker = map?.addMarker(tripTaskMarkerOptions) as Marker
        marker.setAlpha(0.8f)
        // Setting the position afterwards replaces the centerLatLng placeholder from the options.
        marker.position = LatLng(routeTask.latitude, routeTask.longitude)
        tripTasksMap.put(routeTask.checkSum, marker)

        // Bounces only a checksum not seen before; the animation needs the map projection, so it
        // is skipped when none is available.
        if (!bounceCheckSum.contains(routeTask.checkSum)) {
            bounceCheckSum.add(routeTask.checkSum)
            map?.projection?.let {
                AnimationUtil.bounceMarker(marker, it)
            }
        }
        AppLogger.logMethod("addTaskRouteMarker " + routeTask.checkSum)
    }

    /**
     * Writes the number into the shared template view and snapshots it to a bitmap, so icons have
     * to be produced one at a time.
     */
    private fun createIcon(stopIndex: Int): BitmapDescriptor {
        val stopIndexView:TextView? = stopView?.findViewById(R.id.stop_marker_index) as TextView?
        stopIndexView?.text = stopIndex.toString()

        // Null when the template was never inflated; that null is then passed to fromBitmap.
        val markerDrawable = stopView?.let { createDrawableFromView(it) }
        return BitmapDescriptorFactory.fromBitmap(markerDrawable)
    }

    private fun createDrawableFromView(view: View): Bitmap {
        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        view.layoutParams = WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
        // Plain pixel counts passed as measure specs carry mode UNSPECIFIED, so the view measures
        // to its own preferred size and the bitmap below is only that large.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the laid-out view onto a fresh ARGB bitmap of the measured size.
        view.draw(canvas)
        return bitmap
    }

    private fun removeAllTaskRouteMarkers() {
        AppLogger.logMethod("removeAllTaskRouteMarkers")
        // Each tracked marker is removed from the map before the map of markers is cleared.
        for (marker in tripTasksMap) {
            marker.value.remove()
        }
        tripTasksMap.clear()
    }

    private fun updateTaskRouteMessage() {
        // No stops hides the banner; otherwise it shows the count and the plural message for that
        // count, e.g. 3 stops show "3" with the plural form chosen for 3.
        if (tripTasksMap.size == 0) {
            layout_task_route_info?.visibility = View.GONE
        } else {
            // The slide-in plays only when the banner goes from hidden to visible, not on every
            // count change.
            if (layout_task_route_info?.visibility == View.GONE) {
                YoYo.with(Techniques.SlideInDown).playOn(layout_task_route_info)
            }

            layout_task_route_info?.visibility = View.VISIBLE

            val routeTasksCount = tripTasksMap.size
            val message = resources.getQuantityString(R.plurals.task_route_message, routeTasksCount)

            tv_task_route_count?.text = routeTasksCount.toString()
            tv_task_route_info?.text = message
        }
    }

    private fun hidePickupCountDownTimer() {
        layout_pickup_down_timer?.visibility = View.GONE
        stopPickupCountDownTimer()
    }

    private fun showPickupCountDownTimer() {
        layout_pickup_down_timer?.visibility = View.VISIBLE
        startPickupCountDownTimer()
    }

    private fun startPickupCountDownTimer() {
        // Guards against posting a second tick loop.
        if (optimizedHandler == null) {
            optimizedHandler = Handler()
            optimizedHandler?.post(tickRunnable)
        }
    }

    private fun stopPickupCountDownTimer() {
        // Clearing the handler also ends a loop whose next post was already queued, because
        // tickRunnable checks it before reposting.
        optimizedHandler?.removeCallbacks(tickRunnable)
        optimizedHandler = null
    }

    /**
     * Example: with the target 1 min 30 s away the period gives minutes 1 and seconds 30 for the
     * banner text; once the target has passed both show 0.
     */
    private fun calculateWaitTime() {
        noShowWaitTimeDateTime?.let { it ->
            val nowDateTime = DateTime()
            var minutes: Int
            var seconds: Int

            if (nowDateTime.millis < it.millis) {
                val period: Period = Interval(nowDateTime, it).toPeriod()
                minutes = period.minutes
                seconds = period.seconds
            } else {
                seconds = 0
                minutes = seconds
            }

            tv_pickup_down_timer?.text = getString(R.string.rider_no_show_time_limit_banner_text, minutes, seconds)
        }
    }

    /**
     * Shows the optimized pickup and dropoff locations once the optimizing period is over.
     */
    private val optimizedRunnable = Runnable {
        // If the delay fires while the fragment is not resumed, nothing is shown and the runnable
        // is not posted again.
        if (!isFragmentResumed) return@Runnable
        // Only a ride the service has marked as optimized gets the new markers, paths and dialog.
        if (currentRide.locationsOptimized) {
            showOptimizedPickupLocations()
            showOptimizedDropoffLocations()
            showOptimizedLocationDialog()
            // Hides the optimizing progress layout shown by startOptimizedRunnable.
            layout_optimized_stop?.visibility = View.GONE
        }
    }

    /**
     * Tick runnable
     */
    private val tickRunnable: Runnable = object : Runnable {
        // Refreshes the countdown text every 200 ms while the loop is active.
        override fun run() {
            calculateWaitTime()

            if (optimizedHandler != null) {
                optimizedHandler?.postDelayed(this, 200)
            }
        }
    }

    private fun showStartLocationExtraDirections(startLocation: com.lordedex.poconos.interfaces.models.Location) {
        // Only optimized start locations can carry extra directions. The alert shows on the first
        // such location and again whenever its latitude or longitude changes, and only when the
        // text is longer than one character.
        if (startLocation is OptimizedLocation) {
            if (rideStartLocation == null ||
                    (rideStartLocation?.latitude != startLocation.latitude ||
                            rideStartLocation?.longitude != startLocation.longitude)) {

                startLocation.extraDirections?.let {
                    if (it.length > 1) {
                        val title = getString(R.string.extra_directions_title_text)
                        showAlert(title, it)
                    }
                }
            }
            // Recorded even when no alert was shown, so an unchanged location does not alert
            // later.
            rideStartLocation = startLocation
        }
    }

    private fun setDefaultMapView() {
        // Checked switch means normal map, unchecked means satellite.
        defaultMapView = if (mapNormalView.isChecked) {
            GoogleMap.MAP_TYPE_NORMAL
        } else {
            GoogleMap.MAP_TYPE_SATELLITE
        }
    }

    private fun setMapView() {
        setDefaultMapView()
        map?.mapType = defaultMapView
    }

    private fun setMapViewListener() {
        // With the flag off the switch keeps its layout visibility and the map stays on the normal
        // type.
        if (resources.getBoolean(R.bool.allow_toggle_map_view)) {
            toggleMapViewSwitch.visibility = View.VISIBLE
            setDefaultMapView()
            toggleMapViewSwitch.setOnCheckedChangeListener { _, _ -> setMapView() }
        }
    }

    /**
     * Places the driver, pickup and dropoff markers from the current ride and clears both titles;
     * callers set ETA titles right afterwards.
     */
    private fun setInfoAndLocationMarkers() {
        val startLocation = currentRide.startLocation
        val endLocation = currentRide.endLocation

        currentRide.driver?.let {
            // The driver marker moves only when both coordinates are present, and rotates only
            // when a bearing is present.
            if (it.latitude != null && it.longitude != null) {
                driverMarker.position = LatLng(it.latitude?.toDouble()!!, it.longitude?.toDouble()!!)
                driverMarker.setVisible(true)
                if (it.bearing != null) {
                    driverMarker.setRotation(it.bearing?.toFloat()!!)
                }
            }
        }

        pickupMarker.setSnippet(getString(R.string.request_ride_pickup_marker_snippet_text, startLocation.displayAddress))
        pickupMarker.position = LatLng(startLocation.latitude.toDouble(), startLocation.longitude.toDouble())
        pickupMarker.setVisible(true)

        dropoffMarker.setSnippet(getString(R.string.request_ride_dropoff_marker_snippet_text, endLocation.displayAddress))
        dropoffMarker.position = LatLng(endLocation.latitude.toDouble(), endLocation.longitude.toDouble())
        dropoffMarker.setVisible(true)

        // Cleared so a state change does not keep a stale title; in PICKED_UP only the dropoff
        // title is set again.
        pickupMarker.setTitle(null as String?)
        dropoffMarker.setTitle(null as String?)
    }

    private fun callSos() {
        // Dials the service's SOS number after CALL_PHONE is granted; nothing happens without a
        // service or with an empty number.
        checkAndRequestPermission(Manifest.permission.CALL_PHONE) {
            val account = AccountService.getInstance().getService()
            if (account != null) {
                val sosPhoneNumber = account.sosPhoneNumber
                if (!sosPhoneNumber.isNullOrEmpty()) {
                    ActivityHelper.dialPhone(sosPhoneNumber, requireContext(), false)
                }
            }
        }
    }

    private fun callDriver() {
        // SIP trunking dials the driver's SIP username and needs RECORD_AUDIO; other methods dial
        // phoneNumberDisplay and need CALL_PHONE.
        val isSipFlow = settings.numberMaskingMethod == Settings.NumberMaskingMethod.SIP_TRUNKING
        val label = if (isSipFlow) {
            // Falls back to the default driver name when the driver or first name is missing.
            currentRide.driver?.firstName ?: getString(R.string.default_driver_name)
        } else {
            currentRide.phoneNumberDisplay
        }
        val phone = if (isSipFlow) {
            currentRide.driver?.sipEndpoint?.username
        } else {
            currentRide.phoneNumberDisplay
        }

        val mediumBoldLabel: String = getString(R.string.txt_call, label)
        val contentDescription = SpannableString(mediumBoldLabel)
        contentDescription.setSpan(StyleSpan(Typeface.BOLD), 5, mediumBoldLabel.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // Runs after the permission step and dials only a non-empty number.
        val cb: (PermissionRequest) -> Unit = {
            if (!phone.isNullOrEmpty()) {
                ActivityHelper.dialPhone(phone, requireContext(), isSipFlow)
            }
        }

        if (isSipFlow) {
            checkAndRequestPermission(Manifest.permission.RECORD_AUDIO, cb)
        } else {
            checkAndRequestPermission(Manifest.permission.CALL_PHONE, cb)
        }
    }

    private fun setUpMap() {
        // The map arrives asynchronously; the callback exits if the map is null or the fragment
        // has lost its activity or was detached meanwhile.
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap?) {
                if (googleMap == null || activity == null || isDetached) return
                map = googleMap

                // Removes anything left on the map before the markers are added.
                map?.clear()

                // The my-location layer is enabled only when fine location is already granted; it
                // is not requested here.
                if (PermissionUtil.isPermissionGranted(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    map?.isMyLocationEnabled = true
                }

                map?.uiSettings?.isCompassEnabled = false
                map?.uiSettings?.isMyLocationButtonEnabled = false
                map?.uiSettings?.isMapToolbarEnabled = false
                map?.uiSettings?.setRotateGesturesEnabled(false)
                map?.uiSettings?.isZoomControlsEnabled = false

                // Bottom padding keeps map controls and camera framing clear of the trip info
                // panel.
                val bottomPadding  = resources.getDimension(R.dimen.trip_info_bottom_height)

                map?.setPadding(0, 0, 0, bottomPadding.toInt())
                map?.setInfoWindowAdapter(InfoWindowAdapter(activity))

                if (resources.getBoolean(R.bool.allow_toggle_map_view))
                    map?.mapType = defaultMapView

                if (settings.walkingDirectionsEnabled)
                    map?.setOnInfoWindowClickListener(onInfoWindowClickListener)

                // Initializes Maps so BitmapDescriptorFactory can be used below.
                MapsInitializer.initialize(requireContext())
                val markerWidth: Int = resources.getDimensionPixelOffset(R.dimen.car_icon)
                val currentLoc: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_car_on_map)
                val smallMarker: Bitmap = ImageUtil.scaleBitmap(currentLoc, markerWidth, markerWidth)

                // Saved preference values are strings and are parsed to doubles; both keys must
                // exist or the settings center is used.
                var lastLat = settings.centerLat
                var lastLng = settings.centerLng
                if (PreferenceHelper.contains(requireContext(), "lastLat")
                        && PreferenceHelper.contains(requireContext(), "lastLng")) {
                    lastLat = PreferenceHelper.getString(requireContext(), "lastLat").toDouble()
                    lastLng = PreferenceHelper.getString(requireContext(), "lastLng").toDouble()
                }
                centerLatLng = LatLng(lastLat, lastLng)
                vehicleDescriptor = BitmapDescriptorFactory.fromBitmap(smallMarker)
                walkingDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_walking_escort)

                val driverMarkerOption = MarkerOptions().position(centerLatLng).apply {
                    icon(vehicleDescriptor)
                }
                val pickupMarkerOption = MarkerOptions().apply {
                    position(centerLatLng)
                    icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.createLayoutIcon(requireContext(), R.layout.location_marker)))
                }
                val dropoffMarkerOption = MarkerOptions().apply {
                    position(centerLatLng)
                    icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.createLayoutIcon(requireContext(), R.layout.dropoff_location_marker)))
                }

                tripTaskMarkerOptions = MarkerOptions().position(centerLatLng)
                map?.apply {
                    driverMarker = addMarker(driverMarkerOption)
                    dropoffMarker = addMarker(dropoffMarkerOption)
                    pickupMarker = addMarker(pickupMarkerOption)
                }

                // Hidden until a ride update positions them.
                driverMarker.setVisible(false)
                dropoffMarker.setVisible(false)
                pickupMarker.setVisible(false)

                // In optimized mode the main pickup and dropoff markers get the flex icons and
                // mark the optimized points, while two extra markers built from the regular
                // options mark the originally requested points.
                if (settings.optimizedStopsEnabled) {
                    val optimizedPickupBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.flex_pickup_stop)
                    val newPickupMarkerOption = MarkerOptions().position(centerLatLng).apply {
                        icon(optimizedPickupBitmapDescriptor)
                    }
                    val optimizedDropoffBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.flex_dropoff_stop)
                    val newDropoffMarkerOption = MarkerOptions().position(centerLatLng).apply {
                        icon(optimizedDropoffBitmapDescriptor)
                    }

                    originalPickupMarker = map?.addMarker(pickupMarkerOption)
                    originalDropoffMarker = map?.addMarker(dropoffMarkerOption)
                    originalPickupMarker?.setVisible(false)
                    originalDropoffMarker?.setVisible(false)

                    pickupMarker.setIcon(optimizedPickupBitmapDescriptor)
                    dropoffMarker.setIcon(optimizedDropoffBitmapDescriptor)
                }

                // Initial camera at zoom 17 on the center point.
                val defaultZoomLevel = 17f
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, defaultZoomLevel))

                // Location updates can start now because the markers exist.
                observeLocation()

                // Ride updates move the camera with newLatLngBounds, which needs the map to have
                // been laid out, so ride observation starts only once the map has loaded.
                map?.setOnMapLoadedCallback(object : GoogleMap.OnMapLoadedCallback {
                    override fun onMapLoaded() {
                        observeRide()
                    }
                })
            }
        })
    }

    private fun zoomToLocations() {
        // With no points there is nothing to frame and the camera stays put.
        if (coords.size == 0) return
        val latLngBounds = LatLngBounds.Builder()
        coords.forEach { coord ->
            latLngBounds.include(coord)
        }
        val bounds: LatLngBounds = latLngBounds.build()
        // moveCamera jumps without animation, framing every collected point inside mapPadding.
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding)
        map?.moveCamera(cameraUpdate)
    }

    private fun syncCancelOption(enabled: Boolean) {
        fl_cancel_ride.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun syncCallDriverOption(enabled: Boolean) {
        val account = AccountService.getInstance().getService()
        // Shown only when requested and when the service allows riders to call drivers.
        if (enabled && account != null && account.allowRiderToCallDriver) {
            fl_call_driver?.visibility = View.VISIBLE
        } else {
            fl_call_driver?.visibility = View.GONE
        }
    }

    private fun syncSosMenuOption(enabled: Boolean) {
        val account = AccountService.getInstance().getService()
        // SOS is offered only when requested and the service has a non-empty SOS number.
        sosOptionEnabled = enabled && account != null &&
                account.sosPhoneNumber != null && !account.sosPhoneNumber.isNullOrEmpty()
        menuSos?.setVisible(sosOptionEnabled)
    }

    private fun syncShareMenuOption(enabled: Boolean) {
        shareOptionEnabled = enabled
        menuShareTripDetails?.setVisible(shareOptionEnabled)
    }

    private fun cancelClicked() {
        val iconBackground = R.drawable.bottom_sheet_cancel_button_background
        val iconTint = R.color.bottom_sheet_cancel_text_color
        val successButtonBackground = R.drawable.bottom_sheet_action_button_background
        val successButtonTextColor = R.color.white

        val title = getString(R.string.title_dialog_cancel)
        val message = getString(R.string.message_cancel)
        val negativeButtonText = getString(R.string.cancel_ride_dialog_negative_button_text)
        val isCancelEnabled = true
        // No extra cancel callback is supplied to the sheet.
        val cancelCallback: CustomBottomSheetDialogFragment.CancelCallback? = null


        val cancelDialog = CustomBottomSheetDialogFragment.create(iconBackground, iconTint, successButtonBackground,
                successButtonTextColor, title, message, negativeButtonText, isCancelEnabled, cancelCallback)

        val positiveButton = DebouncingButton(requireContext())
        positiveButton.text = getString(R.string.cancel_ride_dialog_positive_button_text)
        positiveButton.setOnClickListener {
            showProgressDialog(getString(R.string.canceling_ride_dialog_title_text))
            // The sheet closes before the request starts; the progress dialog covers the wait.
            cancelDialog.dismiss()
            // The first callback receives an error and shows its message with a default fallback;
            // the second only hides the progress dialog. Both act only while the fragment is
            // resumed.
            AccountService.getInstance().cancelRide(currentRide.id,
                    { if (isFragmentResumed) {
                                    hideProgressDialog()
                                    showErrorAlert(ErrorHandling.Companion.getErrorMessage(it,
                                            getString(R.string.default_error_message_cancel_ride))) }},
                    { if (isFragmentResumed) { hideProgressDialog() } })
        }

        cancelDialog.setButtons(listOf(positiveButton))
        cancelDialog.isCancelable = true
        cancelDialog.show(childFragmentManager, null)
    }

    private fun gpsClicked() {

        // With location on, animates to the last fix at zoom 17; with no fix yet nothing moves.
        // With location off, a sheet that cannot be dismissed offers to open the location
        // settings.
        checkAndRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION) {
            if (LocationUtil.isLocationEnabled(requireContext())) {
                lastLocation?.let {
                    val latLng = LatLng(it.latitude, it.longitude)
                    val position = CameraPosition.Builder().run {
                        target(latLng)
                        zoom(17f)
                        build()
                    }
                    val newCameraPosition = CameraUpdateFactory.newCameraPosition(position)
                    map?.animateCamera(newCameraPosition)
                }
            } else {
                CustomBottomSheetDialogFragment.create(
                        R.drawable.bottom_sheet_action_button_background,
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
                        }).run {
                            isCancelable = false
                            show(this@TripFragment.childFragmentManager, null)
                }
            }
        }
    }

    private fun sosClicked() {
        // Shows a swipe-to-confirm sheet; the SOS call starts only after the swipe is submitted.
        val sosView = SosCallView(requireContext())
        val bottomSheetDialogFragement = CustomBottomSheetDialogFragment.newInstance()
        bottomSheetDialogFragement.setCustomContent(sosView)
        bottomSheetDialogFragement.isCancelable = true
        bottomSheetDialogFragement.show(childFragmentManager, null)

        val sosButton: SwipeButton = sosView.findViewById(R.id.swipeButton)
        sosButton.setOnSubmitListener {
            bottomSheetDialogFragement.dismiss()
            callSos()
        }
    }

    private fun shareTripDetailsClicked() {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
        }
        val shareDialogTitle = getString(R.string.txt_chooser_title)

        // Default message with vehicle make, plate, both addresses, destination ETA and driver
        // name; String.format writes "null" for any missing vehicle or driver value.
        val sb = String.format(getString(R.string.txt_share_trip_message), currentRide.vehicle?.make, currentRide.vehicle?.licensePlateNumber, currentRide.startLocation.formattedAddress, currentRide.endLocation.formattedAddress, currentRide.destinationEta, currentRide.driver?.name)

        var shareMsg: String = sb
        val liveSharingURL = currentRide.liveSharingURL
        // A live sharing URL replaces the default message with the tracking version.
        if (liveSharingURL != null) {
            shareMsg =  String.format(getString(R.string.txt_share_trip_message_with_live_tracking),
                    currentRide.driver?.name, currentRide.vehicle?.make, currentRide.vehicle?.licensePlateNumber, liveSharingURL)
        }

        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMsg)

        val shareIntent = Intent.createChooser(sendIntent, shareDialogTitle)
        // Checks the plain send intent, not the chooser, so nothing launches when no app can
        // receive text.
        if (sendIntent.resolveActivity(Objects.requireNonNull(requireContext()).packageManager) != null) {
            startActivity(shareIntent)
        }
    }

    /**
     * Bounces the driver icon in, then the vehicle icon 200 ms later; each view is made visible
     * when its animation starts.
     */
    private fun showAnimation() {
        AppLogger.logMethod("showAnimation")
        YoYo.with(Techniques.BounceInUp).apply {
            duration(1000L)
            withListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    iv_driver_icon?.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            playOn(iv_driver_icon)
        }

        YoYo.with(Techniques.BounceInUp).apply {
            duration(1000L)
            delay(200L)
            withListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    iv_vehicle_icon?.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            playOn(iv_vehicle_icon)
        }
    }

    /**
     * Show optimized location for PickupLocations
     */
    private fun showOptimizedPickupLocations() {
        // Set first so later location updates keep redrawing this path.
        redrawPolyline = true
        val startLat = currentRide.startLocation.latitude.toDouble()
        val startLng = currentRide.startLocation.longitude.toDouble()
        val newPickupLatLng = LatLng(startLat, startLng)
        // The walk starts at the device location when known, otherwise at the ride's original
        // start location.
        val oldPickupLatLng = if (lastLocation != null) {
            LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
        } else {
            LatLng(currentRide.originalStartLocation.latitude.toDouble(),
                    currentRide.originalStartLocation.longitude.toDouble())
        }
        pickupMarker.position = newPickupLatLng
        originalPickupMarker?.position = oldPickupLatLng
        pickupMarker.setVisible(true)
        originalPickupMarker?.setVisible(true)
        // The old path is removed now; the new one is added only when the directions response
        // arrives.
        optimizedPickupPolyline?.remove()
        coords.clear()
        coords.add(oldPickupLatLng)
        coords.add(newPickupLatLng)
        // Any pickup directions request still in flight is cancelled before a new one is issued.
        routingB?.cancel()
        routingB = null

        routingB = AccountService.getInstance().getDirections(settings.tenant, getString(R.string.google_key),
            com.google.maps.model.LatLng(oldPickupLatLng.latitude, oldPickupLatLng.longitude),
            com.google.maps.model.LatLng(newPickupLatLng.latitude, newPickupLatLng.longitude),
            TravelMode.WALKING,
            { },
            { results ->
                val latLngs = ArrayList<LatLng>()
                // Converts each point of the shortest returned path into a map LatLng.
                val path = results.shortestPath
                for (coord in path)
                    latLngs.add(LatLng(coord.lat, coord.lng))

                // Drawn only if the fragment is still resumed and the map exists when the response
                // arrives.
                if (isFragmentResumed && map != null) {
                    val polyOptions: PolylineOptions = PolylineOptions().apply {
                        color(ContextCompat.getColor(requireContext(), R.color.primary))
                        width(10f)
                        addAll(latLngs)
                    }
                    optimizedPickupPolyline = map?.addPolyline(polyOptions)
                    pickupMarker.setTitle(getString(R.string.walk_to_message_text, currentRide.startLocation.displayAddress))
                    // Only while matched does the pickup info window open and the camera animate
                    // to frame both pickup points.
                    if (currentRide.state == Ride.State.MATCHED) {
                        pickupMarker.showInfoWindow()
                        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
                        builder.include(newPickupLatLng)
                        builder.include(oldPickupLatLng)
                        val bounds: LatLngBounds = builder.build()
                        val cu = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding)
                        map?.animateCamera(cu)
                    }
                }
            })
    }

    /**
     * Show optimized location for DropOffLocations
     */
    private fun showOptimizedDropoffLocations() {
        // Unlike the pickup path, this walk runs from the optimized dropoff to the originally
        // requested one.
        val newDropOffLatLng = LatLng(currentRide.endLocation.latitude.toDouble(), currentRide.endLocation.longitude.toDouble())
        val oldDropOffLatLng = LatLng(currentRide.originalEndLocation.latitude.toDouble(), currentRide.originalEndLocation.longitude.toDouble())

        dropoffMarker.position = newDropOffLatLng
        originalDropoffMarker?.position = oldDropOffLatLng
        dropoffMarker.setVisible(true)
        originalDropoffMarker?.setVisible(true)

        optimizedDropoffPolyline?.remove()
        // Cancels any dropoff request still in flight before issuing a new one.
        routingA?.let {
            it.cancel()
            routingA = null
        }

        coords.clear()
        coords.add(newDropOffLatLng)
        coords.add(oldDropOffLatLng)

        routingA = AccountService.getInstance().getDirections(settings.tenant, getString(R.string.google_key),
            com.google.maps.model.LatLng(newDropOffLatLng.latitude, newDropOffLatLng.longitude),
            com.google.maps.model.LatLng(oldDropOffLatLng.latitude, oldDropOffLatLng.longitude),
            TravelMode.WALKING,
            { },
            { results ->
                val latLngs = ArrayList<LatLng>()
                val path = results.shortestPath
                for (coord in path)
                    latLngs.add(LatLng(coord.lat, coord.lng))

                if (isFragmentResumed && map != null) {
                    val polyOptions = PolylineOptions().apply {
                        color(ContextCompat.getColor(requireContext(), R.color.primary))
                        width(10f)
                        addAll(latLngs)
                    }
                    optimizedDropoffPolyline = map?.addPolyline(polyOptions)
                    // The walking instruction goes on the original-dropoff marker, naming the
                    // optimized and the requested addresses.
                    originalDropoffMarker?.setTitle(getString(R.string.walk_from_to_message_text,
                            currentRide.endLocation.displayAddress, currentRide.originalEndLocation.displayAddress))

                    // Only after pickup does that info window open and the camera frame both
                    // dropoff points.
                    if (currentRide.state == Ride.State.PICKED_UP) {
                        originalDropoffMarker?.showInfoWindow()
                        val builder = LatLngBounds.Builder()
                        builder.include(newDropOffLatLng)
                        builder.include(oldDropOffLatLng)
                        val bounds = builder.build()
                        val cu = CameraUpdateFactory.newLatLngBounds(bounds, mapPadding)
                        map?.animateCamera(cu)
                    }
                }
            })
    }

    private fun startOptimizedRunnable() {
        AppLogger.logMethod("startOptimizedRunnable")
        // The optimizing window ends show_optimized_layout_time seconds after the ride was
        // created. Example: a value of 90 and a current time 30 s after creation post the runnable
        // with a 60000 ms delay; if the window has passed, nothing happens.
        var endingTime = DateTime(currentRide.createdAt)
        endingTime = endingTime.plusSeconds(resources.getInteger(R.integer.show_optimized_layout_time))
        val now = DateTime()
        if (endingTime.millis > now.millis) {
            isOptimizedRunnableCreated = true
            tickHandler.postDelayed(optimizedRunnable, (endingTime.millis - now.millis))

            layout_optimized_stop?.visibility = View.VISIBLE
            // The bar runs from 0 to 1000 over a fixed 60 s, independent of the remaining delay.
            progress_optimizing?.max = 1000
            val anim = ValueAnimator.ofInt(0, 1000)
            anim.duration = 60000
            anim.interpolator = LinearInterpolator()
            anim.addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                setProgress(progress)
            }
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            anim.start()
        }
    }

    private fun setProgress(value: Int) {
        // The bar may be gone if the view was destroyed while the animation runs.
        if (progress_optimizing != null) {
            progress_optimizing?.progress = value
        }
    }

    private fun vehicleClicked() {
        // Taps on the vehicle or info button do nothing unless optimized stops are enabled.
        if (settings.optimizedStopsEnabled)
            showOptimizedLocationDialog()
    }

    private fun showOptimizedLocationDialog() {
        if (showingOptimizedDialog) return

        showingOptimizedDialog = true
        val ft = childFragmentManager.beginTransaction()
        val dialogFragment = OptimizedLocationFragment().apply {
            isCancelable = false
            // Not cancelable, so the guard flag is reset only through the dismiss listener below.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme)
            setRide(currentRide)
        }
        dialogFragment.setDismissListener(object : BaseDialogFragment.DismissListener() {
            override fun onDismiss() {
                showingOptimizedDialog = false
            }
        })
        // Added without a container, tagged with the optimized message string.
        ft.add(dialogFragment, getString(R.string.optimized_message_text))
        ft.commit()
    }

    /**
     * Loading Package timer fragment when package duration is valid for the ride
     */
    private fun loadPackageTimerFragment() {
        // Loaded once per fragment instance into the relContainer view.
        if(!isPackageTimerLoaded) {
            isPackageTimerLoaded = true
            val ft = childFragmentManager.beginTransaction()
            val packageTimerFragment = PackageTimerFragment()
            ft.replace(R.id.relContainer, packageTimerFragment)
            ft.commit()
        }
    }

    companion object {

        private val TAG = TripFragment::class.java.simpleName

        /**
         * Returns the simple class name, "TripFragment".
         */
        fun getTag(): String {
            return TAG
        }

    }

}
