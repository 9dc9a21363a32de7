/*
 * Shows a map with a pin view, and the user moves the map under it to pick a pickup location
 * before going on to package selection. The map is added as a child SupportMapFragment in
 * onViewCreated and set up asynchronously in setupMap, which onResume calls while googleMap is
 * still null. When the camera starts moving, the pin animates and the address is hidden. When the
 * camera goes idle, a nearby-alias lookup for the camera target is posted after 200 ms, unless
 * shouldGetNearbyAliases has been cleared by a camera move coming from search. The selected
 * location reaches the label through setAlias, and the set button copies it into the parent-scoped
 * ScheduledRidePackageViewModel that sibling fragments share.
 */
package com.lordedex.platform.fragment

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lordedex.platform.prirevia.platform.SelectPackageFragment
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.AnimationUtil
import com.lordedex.platform.util.MapsUtil
import com.lordedex.platform.util.PermissionUtil
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.interfaces.models.ServiceRegion
import app.databinding.ViewIds
import app.databinding2.MapSelectionBaseBinding
import app.payment.displayName
import app.payment.getServiceLocation
import app.viewmodel.FavoriteViewModel
import app.viewmodel.LocationSearchViewModel
import com.lordedex.platform.viewmodel.RidesharingViewmodel
import com.lordedex.platform.viewmodel.ScheduledRidePackageViewModel
import app.auth.AccountService
import app.util.ErrorHandling

class SelectLocationFragment : BaseFragment() {

    companion object {
        val TAG: String = SelectLocationFragment::class.java.simpleName
    }

    /**
     * Created once in onViewCreated and kept on the fragment instance, so a rebuilt view reuses
     * it; null means the child map fragment has not been added yet.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * Assigned only at the end of the getMapAsync callback, so it stays null until the map is
     * ready. onResume uses that null to retry setupMap, and every use here goes through a safe
     * call.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var selectLocationViewModel: LocationSearchViewModel
    private lateinit var scheduledRidePackageViewModel: ScheduledRidePackageViewModel
    /**
     * Scoped to this fragment, while favoriteViewModel below is scoped to the activity and so is
     * shared with other fragments of that activity.
     */
    private val rideSharingViewModel: RidesharingViewmodel by lazy {
        ViewModelProvider(this).get(RidesharingViewmodel::class.java)
    }
    private val favoriteViewModel: FavoriteViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FavoriteViewModel::class.java)
    }
    /**
     * When false, the next camera-move-start skips the pin animation and the next camera-idle
     * skips the alias lookup. The cameraUpdate observer clears it just before a programmatic move,
     * and each idle event while resumed sets it back to true.
     */
    private var shouldGetNearbyAliases = true

    /**
     * Handler() takes the looper of the thread that constructs the fragment, and posted runnables
     * run on that looper.
     */
    private val handler = Handler()
    /**
     * Reads the camera target when it runs rather than when it is posted, so a delayed run queries
     * wherever the camera is then; it does nothing while the map is null.
     */
    private val nearbyAliasesRunnable: Runnable = Runnable {
        googleMap?.let {
            getNearbyAliases(it.cameraPosition.target.latitude, it.cameraPosition.target.longitude)
        }
    }

    private val locateMeOnClickListener: (View) -> Unit = {
        MapsUtil.moveCameraToCurrentLocation(googleMap, true)
    }

    /**
     * Guarded by isFragmentResumed, so the view lookups and posting happen only in that state.
     */
    private val onCameraIdleListener = GoogleMap.OnCameraIdleListener {
        if (isFragmentResumed) {
            var relPinMarkerParent: RelativeLayout =
                requireView().findViewById(ViewIds.relativePinMarkerSelectLocation)
            AnimationUtil.stopMovingMarkerAnimation(relPinMarkerParent)

            var shadowView: View =
                requireView().findViewById(ViewIds.viewTransparentShadowSelectLocation)
            shadowView.visibility = View.GONE

            if (shouldGetNearbyAliases) {
                // Together with removeCallbacks in the move-start listener this debounces lookups.
                // If the user starts dragging again within 200 ms, the pending request is
                // cancelled, so only a camera that stays idle for 200 ms triggers one.
                handler.postDelayed(nearbyAliasesRunnable, 200)
            }

            // Reset on every idle event, so a lookup skipped after a programmatic move covers
            // exactly one idle.
            shouldGetNearbyAliases = true
        }
    }

    /**
     * The reason argument is unused, so user gestures and animations are treated alike whenever
     * the flag is set.
     */
    private val onCameraMoveStartedListener = GoogleMap.OnCameraMoveStartedListener { reason ->
        if (shouldGetNearbyAliases) {
            var relPinMarkerParent: RelativeLayout =
                requireView().findViewById(ViewIds.relativePinMarkerSelectLocation)
            AnimationUtil.startMovingMarkerAnimation(relPinMarkerParent)

            // Hides the address and shows the move-pin prompt until a new selectedLocation value
            // reaches setAlias.
            selectLocationViewModel.addressVisible.setValue(false)

            selectLocationViewModel.locationName.setValue(
                getString(R.string.txt_move_pin_to_set_location)
            )

            var shadowView: View =
                requireView().findViewById(ViewIds.viewTransparentShadowSelectLocation)
            shadowView.visibility = View.VISIBLE

            // Cancels a lookup still waiting from an earlier idle, so no request is made for a
            // position the user has already left.
            handler.removeCallbacks(nearbyAliasesRunnable)
        }
    }

    /**
     * Moves on to package selection when the selected location has a display name, else shows an error
     */
    private fun locationSelected() {
        // The let yields displayName of the selection, so the branch runs only when a location is
        // selected and its display name is non-null. A null selection or a null name both show the
        // error alert.
        if (selectLocationViewModel.selectedLocation.getValue()?.let {
                displayName(it)
            } != null)
            (parentFragment as PackagesRootFragment).replaceFragment(
                SelectPackageFragment(),
                SelectPackageFragment.TAG,
                true
            )
        else
            showErrorAlert(getString(R.string.select_location_missing_error))
    }

    /**
     * Observes and handles view model events
     */
    private fun observeValues() {
        // A non-null error is shown as a toast, with no_search_results passed to getErrorMessage
        // as the fallback text; null values are ignored.
        selectLocationViewModel.error.observe(viewLifecycleOwner, Observer { errorResponse ->

            errorResponse?.let {
                showToast(
                    ErrorHandling.Companion.getErrorMessage(
                        errorResponse,
                        getString(R.string.no_search_results)
                    )
                )
            }

        })

        selectLocationViewModel.selectedLocation.observe(
            viewLifecycleOwner,
            Observer {
                setAlias(it)
            })

        // Clearing the flag before moveCamera means the move-start and idle events from this move
        // skip the pin animation and the alias lookup at the new camera position.
        rideSharingViewModel.cameraUpdate.observe(viewLifecycleOwner, Observer {
            shouldGetNearbyAliases = false
            // Dropped when the map is not ready yet.
            googleMap?.moveCamera(it)
        })

        // A search result updates both this screen's selection and the shared booking view model's
        // location.
        rideSharingViewModel.selectedSearchLocation.observe(viewLifecycleOwner, Observer {
            selectLocationViewModel.onLocationSelected(it)
            scheduledRidePackageViewModel.setLocation(it)
        })
    }

    /**
     * The my-location layer is enabled only after an explicit ACCESS_FINE_LOCATION check.
     */
    @SuppressLint("MissingPermission")
    private fun setupMap() {
        // Runs only once mapFragment exists. If it does not, googleMap stays null and the next
        // onResume tries again.
        mapFragment?.getMapAsync { map ->
            if (PermissionUtil.isPermissionGranted(
                    requireContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                map.isMyLocationEnabled = true
            }

            // Use the current location, or the service location when there is none.
            val location: Location =
                AccountService.getInstance().getCurrentLocation()
                    ?: getServiceLocation(AccountService.getInstance().getService())

            map.uiSettings.isCompassEnabled = false
            // The built-in button is off because the fragment's own locate-me button moves the
            // camera through MapsUtil.
            map.uiSettings.isMyLocationButtonEnabled = false
            map.setOnCameraMoveStartedListener(onCameraMoveStartedListener)

            map.setOnCameraIdleListener(onCameraIdleListener)
            MapsUtil.moveCameraToCurrentLocation(map, false)
            // Requests aliases at the chosen start location right away instead of waiting for the
            // first camera-idle event.
            getNearbyAliases(location.latitude, location.longitude)

            // Each emitted region list is passed to buildPolygons, and the observer is tied to the
            // view lifecycle.
            selectLocationViewModel.getServiceRegions().observe(viewLifecycleOwner, Observer {
                buildPolygons(it)
            })

            // Set last; from here on onResume no longer calls setupMap.
            googleMap = map
        }
    }

    private fun showSearchPopUp() {
        // Shown through childFragmentManager, so the popup belongs to this fragment, in SOURCE
        // mode.
        RidesharingPopUpSearch.newInstance(RidesharingViewmodel.PickDropMode.SOURCE).show(
            childFragmentManager,
            RidesharingPopUpSearch.TAG
        )
    }

    override fun onResume() {
        super.onResume()
        // Map setup waits until resume and repeats on later resumes while getMapAsync has not yet
        // delivered a map.
        if (googleMap == null) {
            setupMap()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the parent with the PackagesRootFragment.getPackageTag() key, so the booking state is
        // shared with sibling fragments under the same parent; a fragment without a parent throws
        // here.
        scheduledRidePackageViewModel = ViewModelProvider(
            this.parentFragment
                ?: throw Exception("Invalid Fragment")
        ).get(
            PackagesRootFragment.getPackageTag(),
            ScheduledRidePackageViewModel::class.java
        )

        // Scoped to this fragment alone, unlike scheduledRidePackageViewModel above.
        selectLocationViewModel =
            ViewModelProvider(this).get(LocationSearchViewModel::class.java)


        //set service id
        scheduledRidePackageViewModel.setProgress(1)
        // Set in onCreate so the service id is in place before the view and map code use this view
        // model.
        selectLocationViewModel.serviceId = AccountService.getInstance().getServiceId(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding =
            DataBindingUtil.inflate<MapSelectionBaseBinding>(
                inflater,
                R.layout.fragment_select_location,
                container,
                false
            )
        binding.setMapViewModel(selectLocationViewModel)
        // Uses the view lifecycle so bound LiveData stops updating the layout once the view is
        // destroyed, even while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val transaction = childFragmentManager.beginTransaction()
        favoriteViewModel.getUsersFavoriteLocations()
        // The null check keeps a rebuilt view from adding a second map fragment.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            transaction.replace(R.id.layoutMapFragmentContainer, mapFragment!!)
            transaction.commit()
        }

        val locateMeButtonView: FloatingActionButton =
            requireView().findViewById(ViewIds.locateMeButton)
        locateMeButtonView.setOnClickListener(locateMeOnClickListener)

        requireView().findViewById<Button>(ViewIds.setLocationButton)
            .setOnClickListener(View.OnClickListener {
                // Copies the current selection into the shared view model before locationSelected
                // validates it, so a null or unnamed selection is written too.
                scheduledRidePackageViewModel.sourceLocation.setValue(
                    selectLocationViewModel.selectedLocation.value
                )

                locationSelected()
            })

        requireView().findViewById<RelativeLayout>(ViewIds.rlPickDropPin)
            .setOnClickListener(View.OnClickListener {
                //Show search location popup to enter search text
                showSearchPopUp()
            })

        observeValues()
    }

    /**
     * Called for each selectedLocation value and shows its displayName, which locationSelected
     * treats as possibly null.
     */
    private fun setAlias(customLocation: CustomLocation) {
        selectLocationViewModel.addressVisible.setValue(true)
        selectLocationViewModel.locationName.setValue(displayName(customLocation))
    }

    private fun buildPolygons(serviceRegions: List<ServiceRegion>) {
        for (region in serviceRegions) {
            var polygonOptions: PolygonOptions
            // Serviceable regions get the allowed colours with 0F, and all others get the
            // forbidden colours with 1F.
            if (region.serviceable) {
                polygonOptions = MapsUtil.createPolygonOptions(
                    ContextCompat.getColor(requireContext(), R.color.service_region_allowed),
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.service_region_allowed_stroke
                    ),
                    0F,
                    resources
                )
            } else {
                polygonOptions = MapsUtil.createPolygonOptions(
                    ContextCompat.getColor(requireContext(), R.color.service_region_forbidden),
                    ContextCompat.getColor(requireContext(), R.color.service_region_forbidden_stroke),
                    1F,
                    resources
                )
            }

            // Vertices are added in list order, so the coordinate order decides the polygon
            // outline.
            for (coordinate in region.polygonCoordinates) {
                polygonOptions.add(LatLng(coordinate.latitude, coordinate.longitude))
            }
            // Silently skipped while googleMap is null.
            googleMap?.addPolygon(polygonOptions)
        }
    }

    /**
     * Shared by the initial lookup in setupMap and the delayed nearbyAliasesRunnable.
     */
    private fun getNearbyAliases(latitude: Double, longitude: Double) {
        selectLocationViewModel.getNearbyAliases(latitude, longitude)
    }
}
