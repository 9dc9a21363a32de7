/*
 * Holds the state of the ride request screen as LiveData and plain fields that the fragments
 * observe and write, together with the map's markers and route line. A pick-up and drop-off arrive
 * through the pin page (onAliasSelected, onLocationSelected, saveLocation) or the search pop-up.
 * Each saved end redraws the straight route and camera in showRoute, and refreshRideState then
 * chooses the bottom page. Once both ends are set, the fare estimate, payment options and
 * passenger counts feed the request button and the labels, and requestRide sends the ride through
 * AccountService. loadPickupRegion tests the pick-up against the PIN dispatch region polygons and
 * writes the region it finds to the preferences.
 */
package com.lordedex.platform.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.Switch
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.auth.AccountService
import app.network.api.SpecialDispatchRegionResponse
import app.payment.getPersonalPaymentOption
import app.payment.getPositionInLatLng
import app.util.ErrorHandling
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.gson.Gson
import com.lordedex.platform.fragment.RidesharingBottomPaymentFragment
import com.lordedex.platform.fragment.RidesharingPickAndDropFromPinFragment
import com.lordedex.platform.fragment.RidesharingSourceDestinationFragment
import com.lordedex.platform.model.MainScreenAction
import com.lordedex.platform.model.MainScreenActions
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.platform.view.MyEditText
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.interfaces.models.DispatchRule
import com.lordedex.poconos.interfaces.models.PassengerType
import com.lordedex.poconos.interfaces.models.Service
import com.lordedex.poconos.interfaces.models.Vehicle
import com.lordedex.poconos.interfaces.models.payment_options.Cash
import com.lordedex.poconos.interfaces.models.payment_options.CreditCard
import com.lordedex.poconos.interfaces.models.payment_options.PaymentOption
import com.lordedex.poconos.interfaces.models.payment_options.Wallet
import com.lordedex.poconos.interfaces.models.Business
import com.lordedex.poconos.interfaces.models.special_dispatch_regions.RegionPickupLocation
import com.lordedex.poconos.interfaces.models.special_dispatch_regions.SpecialDispatchRegion

/**
 * State of the ride request screen (RideSharingFragment and its bottom pages): pick-up and drop-off,
 * passengers, fare estimate, payment option, special requests, the request itself and PIN dispatch
 * regions. The bottom page shown is named by childFragmentTag; dialogs are asked for through
 * mainScreenAction.
 */
class RidesharingViewmodel(application: Application) : AndroidViewModel(application) {

    /**
     * Chooses which end currentLocation, editLocation, saveLocation and onAliasSelected work on:
     * SOURCE is the pick-up, DESTINATION the drop-off.
     */
    enum class PickDropMode { SOURCE, DESTINATION }

    class DriverMarker(val markerOptions: MarkerOptions, val vehicle: Vehicle)

    /**
     * Read from the Application on each access, so the fare, payment and request callbacks that
     * reach resources and preferences do not depend on a fragment's context.
     */
    private val context: Context get() = getApplication()

    var pickDropMode = PickDropMode.SOURCE
    /**
     * Looked up on AccountService at every read and may be null.
     */
    val service: Service? get() = AccountService.getService()
    /**
     * Stays 0 until requestRide succeeds, then holds the returned ride's id.
     */
    var rideId: Long = 0L

    // ---- locations -------------------------------------------------------------------------------
    val sourceLocation = MutableLiveData<CustomLocation?>()
    /**
     * Once this and sourceLocation are both non-null, refreshRideState shows the payment page and
     * saveLocation asks for a fare.
     */
    val destinationLocation = MutableLiveData<CustomLocation?>()
    /** The location under the pin (or picked in the search pop-up) while a pick/drop page is open. */
    val selectedLocation = MutableLiveData<CustomLocation?>()
    /**
     * Written only by onSearchLocationSelected.
     */
    val selectedSearchLocation = MutableLiveData<CustomLocation>()
    /**
     * Written only by setDeafultAlias, and only when the alias stands exactly at the given point.
     */
    val selectedAlias = MutableLiveData<Alias?>()
    val editVisible = MutableLiveData(false)
    /**
     * While set, onAliasSelected hands aliases to it instead of touching sourceLocation;
     * saveLocation clears it.
     */
    private var locationSelectedListener: ((CustomLocation) -> Unit)? = null

    // Names the data-binding classes read them by.
    /** The location of the current pick/drop mode. */
    val currentLocation get() = if (pickDropMode == PickDropMode.SOURCE) sourceLocation else destinationLocation
    val location get() = sourceLocation
    val dropoffLocation get() = destinationLocation
    val dropLocation get() = destinationLocation
    val pinLocation get() = selectedLocation
    val pickupLocation get() = regionPickupLocation
    /**
     * An empty string while no region pick-up is set.
     */
    val locationName: String get() = regionPickupLocation.value?.name ?: ""

    // ---- map ---------------------------------------------------------------------------------------
    var cameraAnimating = false
    val cameraMoving = MutableLiveData(false)
    val queryAliasesOnIdle = MutableLiveData(true)
    val cameraUpdate = MutableLiveData<CameraUpdate>()
    val routePolyline = MutableLiveData<PolylineOptions>()
    var polyline: Polyline? = null
    /**
     * Works as an event: the value is always null, and onMapReady and updateSizes set it so that
     * observers measure the map.
     */
    val mapSizeRequest = MutableLiveData<Unit?>()
    /**
     * Stays 0 until assigned; showRoute pads the camera bounds by a width of mapWidth / 8, for
     * example 135 px for a width of 1080, or none at 0.
     */
    var mapWidth = 0
    var mapHeight = 0
    /**
     * Created outside this class; showRoute and clearRoute only move it and show or hide it, and
     * skip it while it is null.
     */
    var sourceMarker: Marker? = null
    var destinationMarker: Marker? = null
    var sourceIcon: BitmapDescriptor? = null
    var destinationIcon: BitmapDescriptor? = null
    val driverMarkers = MutableLiveData<List<DriverMarker>>()
    val driverMapMarkers = ArrayList<Marker>()
    val centerMarkerVisibility = MutableLiveData(View.VISIBLE)
    val markerVisibility = MutableLiveData(View.VISIBLE)
    val pinVisible = MutableLiveData(true)
    val enabled = MutableLiveData(false)

    // ---- screen ------------------------------------------------------------------------------------
    val mainScreenAction = MutableLiveData<MainScreenAction>()
    /**
     * Tag of the bottom page to show; refreshRideState and editLocation write it.
     */
    val childFragmentTag = MutableLiveData<String>()
    val viewCreatedEvent = MutableLiveData<Unit?>()
    /**
     * An event with a null value, set when setPinDispatchActive(true) runs.
     */
    val hideOptionsMenu = MutableLiveData<Unit?>()
    val requestButtonEnabled = MutableLiveData(false)
    val infoVisible = MutableLiveData(false)
    val warningVisibility = MutableLiveData(View.VISIBLE)
    val mapState = MutableLiveData(View.VISIBLE)
    val systemMessage = MutableLiveData<String>()

    // ---- passengers, fare, payment, special requests (the bottom payment page) -----------------------
    private var passengerTypes: List<PassengerType> = emptyList()
    /**
     * resetPassengers replaces the whole map; its sum drives the riders text and the request
     * button.
     */
    var passengerCounts: Map<PassengerType, Int> = HashMap()
    /** Fare estimate text. */
    val summaryOneText = MutableLiveData<String>()
    /** Payment option text. */
    val summaryTwoText = MutableLiveData<String>()
    /** Request button text: the passenger count. */
    val summaryFourText = MutableLiveData<String>()
    val isPickupEnabled = MutableLiveData(false)
    val scheduleEnabled = MutableLiveData(false)
    val rideCount = MutableLiveData(View.GONE)
    val tripCount = MutableLiveData(View.VISIBLE)
    /** The fare's progress bar: VISIBLE while the estimate loads. */
    val availability = MutableLiveData(View.GONE)
    /** The request's progress bar: VISIBLE while the request is sent. */
    val bookingStatus = MutableLiveData(View.GONE)
    /**
     * Replaced on each successful loadPaymentOptions.
     */
    var paymentOptions: List<PaymentOption> = emptyList()
    /**
     * A null value is sent as cash by requestRide and labelled as "add payment" by
     * selectPaymentOption.
     */
    var paymentOption: PaymentOption? = null
    /**
     * These views are held here and read by requestRide; a null view sends empty special requests
     * and unchecked switches.
     */
    var specialRequestsEditText: MyEditText? = null
    var bicycleSwitch: Switch? = null
    var wheelchairSwitch: Switch? = null

    /**
     * Always false.
     */
    fun isRideRequestMode() = false

    // ---- PIN dispatch --------------------------------------------------------------------------------
    val pinDispatchRegions = MutableLiveData<List<SpecialDispatchRegion>>()
    /**
     * Region polygons keyed by region id.
     */
    val pinDispatchRegionPolygons = HashMap<Long, PolygonOptions>()
    val regionPickupLocation = MutableLiveData<RegionPickupLocation?>()
    val dispatchPin = MutableLiveData<String>()
    /**
     * While true, updateRequestButton keeps the request button disabled; updateSizes resets it to
     * false.
     */
    val pinReceived = MutableLiveData(false)
    val pinDispatchPickUpLatLng = MutableLiveData<LatLng?>()
    val pickUpLocationName = MutableLiveData<String?>()
    val pickUpLocationDescription = MutableLiveData<String?>()
    val dispatchImageUrl = MutableLiveData<String?>()
    val dispatchImageVisibility = MutableLiveData(View.GONE)
    val pickUpInstructions = MutableLiveData<List<String>>()
    /**
     * The id of the last region entered, also saved to the preferences; leaving the region does
     * not clear it.
     */
    var storedPickUpRegionId: Long? = null
    /**
     * The region the pick-up lies in, or null; loadPickupRegion compares its id to skip repeat
     * lookups of the same region.
     */
    private var pickUpRegion: SpecialDispatchRegionResponse? = null
    /**
     * Set true on entering a region and false on leaving it; while true the request button stays
     * disabled.
     */
    private var queuePickUpPending = false
    /**
     * While true, refreshRideState does nothing, so the PIN page stays on screen; updateSizes
     * clears it.
     */
    private var pinDispatchActive = false

    fun isInPinDispatchRegion() = pickUpRegion != null

    /** True while the rider has entered a PIN dispatch region and not yet confirmed its queue pick-up. */
    fun isPinDispatchEnabled() = queuePickUpPending

    /**
     * Does not refresh the request button itself; the new value counts from the next
     * updateRequestButton.
     */
    fun setQueuePickUpPending(pending: Boolean) {
        queuePickUpPending = pending
    }

    fun setPinDispatchActive(active: Boolean) {
        pinDispatchActive = active
        if (active) hideOptionsMenu.value = null
    }

    // ---- map events ----------------------------------------------------------------------------------

    fun onMapReady() {
        // Asks for the map size first, then redraws the route if both ends are already set.
        mapSizeRequest.value = null
        showRoute()
    }

    /** The page for the current selection: payment once both ends are set, else pick-up/drop-off. */
    fun refreshRideState() {
        // Leaves the PIN dispatch page and the request button untouched.
        if (pinDispatchActive) return
        // The button is brought up to date whichever page follows.
        updateRequestButton()
        if (sourceLocation.value != null && destinationLocation.value != null) {
            childFragmentTag.value = RidesharingBottomPaymentFragment.getTag()
        } else {
            // With either end missing, the flow starts again from the pick-up.
            pickDropMode = PickDropMode.SOURCE
            childFragmentTag.value = RidesharingSourceDestinationFragment.getTag()
        }
    }

    fun updateSizes(resources: Resources) {
        mapSizeRequest.value = null
        // Cleared before refreshRideState, which would otherwise return at once and keep the PIN
        // page.
        pinDispatchActive = false
        pinReceived.value = false
        dispatchPin.value = null
        refreshRideState()
    }

    /** The pick-up marker follows the pin while the pick-up is being chosen. */
    fun updateSourceAddress(context: Context, latLng: LatLng) {
        // Moves only the marker; no location LiveData changes here.
        sourceMarker?.position = latLng
    }

    /** The nearest alias found under the pin: to the open pick/drop page, else straight to the pick-up. */
    val onAliasSelected: (Alias?) -> Unit = { alias ->
        val listener = locationSelectedListener
        if (listener != null) {
            // A null alias clears the pin's location so that the page does not show the last one.
            if (alias != null) listener(alias) else selectedLocation.value = null
        } else if (pickDropMode == PickDropMode.SOURCE) {
            sourceLocation.value = alias
            refreshRideState()
        }
    }

    /**
     * Set by the open pick/drop page; saveLocation clears it.
     */
    fun setLocationSelectedListener(listener: (CustomLocation) -> Unit) {
        locationSelectedListener = listener
    }

    fun onLocationSelected(location: CustomLocation) {
        selectedLocation.value = location
    }

    /** A place picked in the search pop-up: to the open pick/drop page (or its host), with the camera on it. */
    fun onSearchLocationSelected(location: CustomLocation) {
        selectedSearchLocation.value = location
        locationSelectedListener?.invoke(location)
        // Zoom 17 centres the camera closely on the chosen place.
        cameraUpdate.value = CameraUpdateFactory.newLatLngZoom(location.getPositionInLatLng(), 17f)
    }

    /** Opens the pin page for the pick-up or the drop-off. */
    fun editLocation(mode: PickDropMode) {
        pickDropMode = mode
        // The pin page opens on the saved value for the chosen end, which may be null.
        selectedLocation.value = if (mode == PickDropMode.SOURCE) sourceLocation.value else destinationLocation.value
        centerMarkerVisibility.value = View.VISIBLE
        childFragmentTag.value = RidesharingPickAndDropFromPinFragment.getTag()
    }

    /** Keeps the location for the current mode and goes on to the next page. */
    fun saveLocation(location: CustomLocation?) {
        // A null location changes nothing, and the page and the listener stay as they were.
        if (location == null) return
        // Cleared first, so later aliases under the pin go to the direct pick-up path in
        // onAliasSelected.
        locationSelectedListener = null
        if (pickDropMode == PickDropMode.SOURCE) sourceLocation.value = location else destinationLocation.value = location
        // The route is drawn before refreshRideState switches the page; the fare is asked for only
        // with both ends set and payments enabled in the settings.
        showRoute()
        refreshRideState()
        if (sourceLocation.value != null && destinationLocation.value != null && AccountService.getSettings().paymentsEnabled) {
            updateFareEstimate(context.resources)
        }
    }

    /** A pick-up set on the map takes the default alias's name and address when it stands at the same point. */
    fun setDeafultAlias(resources: Resources, latLng: LatLng, alias: Alias?) {
        // Requires exact equality of the coordinates; any difference leaves selectedAlias and
        // sourceLocation unchanged.
        if (alias != null && alias.getPositionInLatLng() == latLng) {
            selectedAlias.value = alias
            sourceLocation.value = alias
        }
    }

    fun resetLocationSelection() {
        sourceLocation.value = null
        destinationLocation.value = null
        selectedLocation.value = null
        // With the region cleared, the next loadPickupRegion inside the same region counts as
        // entering it again.
        pickUpRegion = null
        regionPickupLocation.value = null
        summaryOneText.value = null
    }

    fun clearRoute() {
        // The polyline is removed from the map, while the markers are only hidden so that
        // showRoute can reuse them.
        polyline?.remove()
        polyline = null
        sourceMarker?.isVisible = false
        destinationMarker?.isVisible = false
    }

    /** A straight line from pick-up to drop-off, with the camera on both. */
    private fun showRoute() {
        val source = sourceLocation.value?.getPositionInLatLng()
        val destination = destinationLocation.value?.getPositionInLatLng()
        // Cleared before the null check, so the old route disappears when either end is missing.
        clearRoute()
        if (source == null || destination == null) return
        sourceMarker?.apply { position = source; isVisible = true }
        destinationMarker?.apply { position = destination; isVisible = true }
        // The observer draws the line and stores it in polyline for clearRoute.
        routePolyline.value = PolylineOptions().add(source, destination)
        val bounds = LatLngBounds.Builder().include(source).include(destination).build()
        cameraUpdate.value = CameraUpdateFactory.newLatLngBounds(bounds, mapWidth / 8)
    }

    private fun updateRequestButton() {
        // Enabled only with both ends set, no PIN received, no queue pick-up pending and at least
        // one rider; for example, both ends set but a sum of 0 riders keeps it disabled.
        requestButtonEnabled.value = sourceLocation.value != null && destinationLocation.value != null &&
                pinReceived.value != true && !queuePickUpPending && passengerCounts.values.sum() > 0
    }

    // ---- passengers ------------------------------------------------------------------------------------

    fun setAvailablePassengerTypes(types: List<PassengerType>) {
        passengerTypes = types
    }

    fun setPassengerTypes(types: List<PassengerType>) {
        passengerTypes = types
    }

    /** One rider of the default type (or the first type), none of the others. */
    fun resetPassengers() {
        // For types [A (not default), B (default)], the result is {A: 0, B: 1}; with no types the
        // map is empty, the sum is 0 and the button stays disabled.
        val default = passengerTypes.firstOrNull { it.default } ?: passengerTypes.firstOrNull()
        passengerCounts = HashMap(passengerTypes.associateWith { if (it == default) 1 else 0 })
        updatePassengerCountText()
    }

    fun updatePassengerCountText() {
        val riders = passengerCounts.values.sum()
        // The rider count picks the plural form and also fills the text.
        summaryFourText.value = context.resources.getQuantityString(R.plurals.ridereq_request_riders, riders, riders)
        updateRequestButton()
    }

    // ---- fare and payment ----------------------------------------------------------------------------

    fun updateFareEstimate(resources: Resources) {
        // With an end missing, it returns before the spinner is shown.
        val source = sourceLocation.value ?: return
        val destination = destinationLocation.value ?: return
        availability.value = View.VISIBLE
        // The error callback comes first and the success callback second; both hide the spinner.
        AccountService.getFareEstimate(AccountService.getServiceId(context), source, destination, passengerCounts, { error ->
            availability.value = View.GONE
            // Falls back to the "fare unavailable" text when the error carries no message.
            summaryOneText.value = ErrorHandling.Companion.getErrorMessage(error, resources.getString(R.string.ridereq_fare_unavailable))
        }) { fare ->
            availability.value = View.GONE
            val settings = AccountService.getSettings()
            // With the prefix "$", the amount "12.50" and no suffix, the estimate text holds
            // "$12.50".
            summaryOneText.value = resources.getString(R.string.ridereq_fare_estimate,
                settings.currencyPrefix.orEmpty() + fare.displayFareAmount + settings.currencySuffix.orEmpty())
        }
    }

    /** The rider's payment options, with the saved default (else cash) chosen. */
    fun loadPaymentOptions(resources: Resources) {
        AccountService.loadPaymentOptions({ error ->
            if (paymentOption == null) {
                // Shown only while no option is chosen, so a failed reload keeps the current
                // label.
                summaryTwoText.value = ErrorHandling.Companion.getErrorMessage(error, resources.getString(R.string.txt_add_payment))
            }
        }) { options ->
            paymentOptions = options
            // Takes the saved default first, then the first option in use, then the first option;
            // an empty list gives null and the "add payment" label.
            selectPaymentOption(options.getPersonalPaymentOption(PreferenceHelper.getString(context, "defaultPaymentOption"), true)
                ?: options.firstOrNull { it.inUse } ?: options.firstOrNull(), resources)
        }
    }

    fun selectPaymentOption(option: PaymentOption?, resources: Resources) {
        paymentOption = option
        summaryTwoText.value = option?.let { paymentLabel(it, resources) } ?: resources.getString(R.string.txt_add_payment)
    }

    /**
     * Any option that is not a card, wallet or business, cash included, is labelled as cash.
     */
    fun paymentLabel(option: PaymentOption, resources: Resources): String = when (option) {
        is CreditCard -> resources.getString(R.string.ridereq_card_ending, option.lastFourDigits)
        is Wallet -> option.walletProvider.toString()
        is Business -> option.name
        else -> resources.getString(R.string.ridereq_cash)
    }

    // ---- request ---------------------------------------------------------------------------------------

    /** Sends the request; the matching dialog follows (a PIN dispatch ride goes on through observeRide). */
    fun requestRide(resources: Resources) {
        // Returns without sending anything when either end is missing.
        val source = sourceLocation.value ?: return
        val destination = destinationLocation.value ?: return
        // Maps the option to the mode string and id the request takes; a null option is sent as
        // "cash" with a null id.
        val (mode, id) = when (val option = paymentOption) {
            is CreditCard -> "credit" to option.cardId
            is Wallet -> "wallet" to option.walletProvider.toString()
            is Business -> "business" to option.id.toString()
            else -> "cash" to null
        }
        // Disabled before sending so the same ride cannot be sent twice while waiting.
        requestButtonEnabled.value = false
        bookingStatus.value = View.VISIBLE
        mainScreenAction.value = MainScreenAction(MainScreenActions.SHOW_PROGRESS_DIALOG, resources.getString(R.string.ridereq_requesting))
        AccountService.requestRide(AccountService.getServiceId(context), source, destination, passengerCounts, mode, id,
            specialRequestsEditText?.text, bicycleSwitch?.isChecked ?: false, wheelchairSwitch?.isChecked ?: false, { error ->
                bookingStatus.value = View.GONE
                // On failure the button returns to whatever the current state allows.
                updateRequestButton()
                // On the main thread, setValue reaches active observers at once, so the dialog is
                // hidden before the error alert replaces it.
                mainScreenAction.value = MainScreenAction(MainScreenActions.HIDE_DIALOG)
                mainScreenAction.value = MainScreenAction(MainScreenActions.SHOW_ERROR_ALERT,
                    ErrorHandling.Companion.getErrorMessage(error, resources.getString(R.string.ridereq_request_failed)))
            }) { ride ->
            bookingStatus.value = View.GONE
            rideId = ride.id
            mainScreenAction.value = MainScreenAction(MainScreenActions.HIDE_DIALOG)
            // A ride that carries a dispatch PIN gets no matching dialog.
            if (ride.dispatchPin == null) mainScreenAction.value = MainScreenAction(MainScreenActions.SHOW_MATCHING)
        }
    }

    // ---- PIN dispatch regions ------------------------------------------------------------------------

    fun loadSpecialDispatchRegions(serviceId: Long, rule: DispatchRule) {
        // A failure leaves pinDispatchRegions as it was.
        AccountService.getSpecialDispatchRegions(serviceId, rule, { }) { regions -> pinDispatchRegions.value = regions }
    }

    /**
     * Looks the pick-up point up among the PIN dispatch regions. Entering a region offers its queue
     * pick-up (kept in the preferences the PIN sheet reads); leaving it drops the region.
     */
    fun loadPickupRegion(resources: Resources, latLng: LatLng, serviceId: Long) {
        // Only SpecialDispatchRegionResponse entries are tested, and the first polygon that holds
        // the point wins; a null list tests none.
        val region = pinDispatchRegions.value.orEmpty().filterIsInstance<SpecialDispatchRegionResponse>()
            .firstOrNull { contains(it.shape.geometry.coordinates.map { c -> LatLng(c.latitude, c.longitude) }, latLng) }
        // The same region as before, or no region again, changes nothing.
        if (region?.id == pickUpRegion?.id) return
        pickUpRegion = region
        // Leaving a region drops its pick-up and the pending queue, then refreshes the button;
        // sourceLocation keeps the region's pick-up point.
        if (region == null) {
            regionPickupLocation.value = null
            queuePickUpPending = false
            updateRequestButton()
            return
        }
        storedPickUpRegionId = region.id
        PreferenceHelper.putLong2(context, "pinDispatchPickUpRegionId", region.id)
        // The instructions are saved as a JSON array, an empty one when the region has none.
        PreferenceHelper.save(context, mapOf(
            "pinDispatchPickUpLocationName" to region.pickupLocation?.name,
            "pinDispatchPickUpLocationDescription" to region.pickupLocation?.address,
            "pinDispatchImageUrl" to region.imageUrl,
            "pinDispatchInstructions" to Gson().toJson(region.pickupInstructions.orEmpty())))
        queuePickUpPending = true
        regionPickupLocation.value = region.pickupLocation
        // The pick-up moves to the region's pick-up location, which may be null.
        sourceLocation.value = region.pickupLocation
    }

    /**
     * Even-odd ray casting: every polygon edge crossed by a ray running east from the point flips
     * the result, with latitude as y and longitude as x.
     */
    private fun contains(polygon: List<LatLng>, point: LatLng): Boolean {
        var inside = false
        // Starting j at the last vertex makes the first edge run from the last vertex to the
        // first, which closes the ring.
        var j = polygon.size - 1
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[j]
            // The edge must straddle the point's latitude, which also keeps the division away from
            // zero; the crossing must lie east of the point. For example, the square (0,0), (2,0),
            // (2,2), (0,2) and the point (1,1) give one crossing, at longitude 2, so the result is
            // inside.
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude) &&
                point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside
            }
            // Each vertex becomes the previous vertex for the next edge.
            j = i
        }
        return inside
    }
}
