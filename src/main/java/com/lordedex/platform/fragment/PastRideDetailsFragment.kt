/*
 * Shows a finished ride: onViewCreated embeds a map child fragment, fills the address and payment
 * views from the ride, and asks for the map asynchronously. When the map is ready, its callback
 * frames pickup and drop-off, places both markers, stores the map and asks the view model for a
 * route between them. The route points come back through an observed stream and are drawn as a
 * polyline, but only once the map field has been set. The map field is therefore state shared
 * between the map callback and the route observer.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.google.maps.android.SphericalUtil
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.FragmentUtil
import com.lordedex.platform.util.ImageUtil
import com.lordedex.poconos.interfaces.models.Payment
import com.lordedex.poconos.interfaces.models.Ride
import app.auth.AccountService
import app.databinding.ViewIds
import app.payment.getCardIconRes
import app.viewmodel.PastRideDetailViewModel
import java.util.Locale

/**
 * Shows a finished ride's route on a map plus its addresses and payment. setRide must be called
 * before the map becomes ready; otherwise the map callback leaves the map without markers or route.
 */
class PastRideDetailsFragment : BaseFragment() {

    private lateinit var ride: Ride
    /**
     * Stays null until the map callback runs with a ride set; route points that arrive while it is
     * null are dropped by the observer.
     */
    private var map: GoogleMap? = null
    private lateinit var pastRideDetailViewModel: PastRideDetailViewModel
    /**
     * Created with the fragment and attached as a child into mapLayout in onViewCreated.
     */
    private val mapFragment = SupportMapFragment()

    /**
     * Uses requireView, so it only works after onCreateView has returned the inflated layout.
     * Without a ride it only reveals the payment method layout and leaves the address, payment and
     * fare views untouched.
     */
    private fun updateRideDetails() {
        val paymentLayout = requireView().findViewById<ConstraintLayout>(ViewIds.paymentMethodLayout)
        paymentLayout.visibility = View.VISIBLE

        if (::ride.isInitialized) {
            val safeRide = ride

            val pickupLocation = requireView().findViewById<TextView>(ViewIds.pickupLocation)
            pickupLocation.text = safeRide.startLocation.displayAddress

            val dropoffLocation = requireView().findViewById<TextView>(ViewIds.dropoffLocation)
            dropoffLocation.text = safeRide.endLocation.displayAddress

            val payment = safeRide.payment

            // A null payment hides the whole payment layout instead of showing empty fields.
            if (payment != null) {
                val settings = AccountService.instance.settings

                val paymentLayout = requireView().findViewById<View>(ViewIds.paymentLayout)
                paymentLayout.visibility = View.VISIBLE
                if (payment.paymentMode == Payment.PaymentMode.CREDIT) {
                    // The card text is set only when the last four digits are present; otherwise
                    // the text view keeps whatever it already showed.
                    payment.lastFourDigits?.let {
                        val paymentMethodInfo = requireView().findViewById<TextView>(ViewIds.paymentMethodInfo)
                        paymentMethodInfo.text = getString(R.string.card_ending_in_message_text, payment.lastFourDigits)
                    }

                    val paymentImage = requireView().findViewById<ImageView>(ViewIds.paymentImage)
                    paymentImage.setImageResource(getCardIconRes(payment.cardType))
                } else if (payment.paymentMode == Payment.PaymentMode.CASH) {
                    val paymentMethodInfo = requireView().findViewById<TextView>(ViewIds.paymentMethodInfo)
                    paymentMethodInfo.text = payment.paymentMode.value.toUpperCase(Locale.getDefault())
                    val paymentImage = requireView().findViewById<ImageView>(ViewIds.paymentImage)
                    paymentImage.setImageResource(R.drawable.ic_cash)
                } else if(payment.paymentMode == Payment.PaymentMode.WALLET) {
                    val paymentMethodInfo = requireView().findViewById<TextView>(ViewIds.paymentMethodInfo)
                    paymentMethodInfo.text = payment.paymentMode.value.toUpperCase(Locale.getDefault())
                    val paymentImage = requireView().findViewById<ImageView>(ViewIds.paymentImage)
                    paymentImage.setImageResource(R.drawable.pay_tm)
                }

                // The fare is written for every non-null payment, including a mode that matches
                // none of the three branches above, using the currency prefix and suffix from the
                // account settings.
                val fareTextView = requireView().findViewById<TextView>(ViewIds.fareTextView)
                fareTextView.text = resources.getString(R.string.default_currency_format, settings.currencyPrefix, payment.total, settings.currencySuffix)
            } else {
                val paymentLayout = requireView().findViewById<View>(ViewIds.paymentLayout)
                paymentLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_past_ride_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The map fragment must be in the child fragment manager before getMapAsync is called, or
        // the callback has no map view to report.
        FragmentUtil.replaceFragment(childFragmentManager, mapFragment, R.id.mapLayout, null, false, false)
        // Scoped to this fragment, so the same view model instance is returned across view
        // recreation.
        pastRideDetailViewModel = ViewModelProvider(this).get(PastRideDetailViewModel::class.java)

        mapFragment.getMapAsync { map ->
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isZoomControlsEnabled = false
            // Consume marker taps so nothing happens on click
            map.setOnMarkerClickListener { true }

            // Without a ride the map keeps its UI settings but stays blank, and this.map stays
            // null, so no route is ever drawn.
            if (!::ride.isInitialized) return@getMapAsync
            val ride = this.ride
            val boundsBuilder = LatLngBounds.Builder()
            val origin = LatLng(ride.startLocation.latitude, ride.startLocation.longitude)
            val destination = LatLng(ride.endLocation.latitude, ride.endLocation.longitude)
            boundsBuilder.include(origin)
            boundsBuilder.include(destination)
            // The bounds cover just the two points, with 100 pixels of padding around them.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100))

            val startMarkerOptions = MarkerOptions()
            startMarkerOptions.position(origin)
            startMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.createLayoutIcon(requireContext(), R.layout.location_marker)))
            map.addMarker(startMarkerOptions)

            val endMarkerOptions = MarkerOptions()
            endMarkerOptions.position(destination)
            endMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(ImageUtil.createLayoutIcon(requireContext(), R.layout.dropoff_location_marker)))
            map.addMarker(endMarkerOptions)

            // Distance is in meters; for example, points 20 m apart fall under 30 and cap the zoom
            // at 14.
            val distance = SphericalUtil.computeDistanceBetween(origin, destination)
            if (distance < 30) {
                // Limit the zoom when pickup and drop-off are almost the same point
                map.setMaxZoomPreference(14f)
            }

            // Set before the route request, so the observer already has a map when the points
            // arrive.
            this.map = map
            pastRideDetailViewModel.getRoute(origin, destination, getString(R.string.google_key))
        }

        // Tied to the view lifecycle; each emission adds another polyline without removing earlier
        // ones.
        pastRideDetailViewModel.getRoutePoints().observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            map?.let { map ->
                val lineOptions = PolylineOptions()
                lineOptions.color(ContextCompat.getColor(requireContext(), R.color.primary))
                lineOptions.width(15f)
                lineOptions.addAll(it)
                map.addPolyline(lineOptions)
            }
        })

        // Runs right away, while the map callback may fire later.
        updateRideDetails()
    }

    /**
     * The ride also has to be set before onViewCreated, because updateRideDetails reads it only
     * once there.
     */
    fun setRide(ride: Ride) {
        this.ride = ride
    }

    companion object {
        /**
         * Holds the class's simple name, returned by getTag.
         */
        private val tag = PastRideDetailsFragment::class.java.simpleName

        fun getTag(): String {
            return tag
        }
    }
}
