/*
 * Lets the rider set a ridesharing pickup or drop-off point from a map pin, working on a
 * RidesharingViewmodel owned by the parent fragment and a CurrentLocationViewModel owned by this
 * fragment. customLocation starts as the shared source or destination location, chosen by
 * pickDropMode, and is replaced whenever the shared view model's location-selected listener fires.
 * The layout binds both view models, and pickDropMode sets the marker tint and the button label.
 * Tapping the pin area opens RidesharingPopUpSearch. Tapping the add button saves customLocation
 * and then the current location. Observers pass the selected location and the edit visibility on
 * to the local view model.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import app.auth.AccountService
import com.google.android.gms.maps.model.LatLng
import app.databinding2.TripSummaryBaseBinding
import com.lordedex.platform.prirevia.usc.R
import app.viewmodel.CurrentLocationViewModel
import com.lordedex.platform.viewmodel.RidesharingViewmodel
import com.lordedex.poconos.interfaces.models.CustomLocation

/**
 * Ridesharing Pickup/ DropOff pin.
 *
 */
class RidesharingPickAndDropFromPinFragment : BaseFragment() {

    /**
     * Set in onCreate, which must run before onCreateView and onViewCreated read it.
     */
    lateinit var viewModel: RidesharingViewmodel

    lateinit var editLocationViewModel: CurrentLocationViewModel
    /**
     * The location the add button saves; while it is null, tapping the button does nothing.
     */
    var customLocation: CustomLocation? = null

    companion object {
        private val TAG =
            RidesharingPickAndDropFromPinFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }

    /**
     * Both modes are covered, so the when is exhaustive; the result is null if the matching
     * LiveData has no value yet.
     */
    private fun updateCustomLocation() {
        customLocation = when (viewModel.pickDropMode) {
            RidesharingViewmodel.PickDropMode.SOURCE -> viewModel.sourceLocation.value
            RidesharingViewmodel.PickDropMode.DESTINATION -> viewModel.destinationLocation.value
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is taken from the parent's store, so this fragment shares its state with
        // the parent; with no parent, creation fails with an exception.
        if (parentFragment != null) {
            val viewModelResidingFragment = parentFragment
            val temp =
                ViewModelProvider(viewModelResidingFragment!!).get(RidesharingViewmodel::class.java)
            if (temp != null) {
                viewModel = temp
            } else {
                throw Exception("Invalid Fragment")
            }
        } else {
            throw Exception("Invalid Fragment")
        }

        // Scoped to this fragment, so it is not shared with the parent.
        editLocationViewModel = ViewModelProvider(this).get(CurrentLocationViewModel::class.java)

        updateCustomLocation()

        val sharedViewModel = viewModel
        // The shared view model keeps the listener and can outlive this fragment; once the
        // fragment is collected, selections still reach onLocationSelected but no longer update
        // customLocation.
        val fragmentRef = WeakReference(this)
        sharedViewModel.setLocationSelectedListener { location ->
            fragmentRef.get()?.customLocation = location
            sharedViewModel.onLocationSelected(location)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val b = DataBindingUtil
            .inflate<TripSummaryBaseBinding>(
                inflater,
                R.layout.fragment_ridesharing_pick_drop_from_pin,
                container, false
            )

        b.setViewModel(viewModel)
        b.setSecondaryViewModel(editLocationViewModel)
        b.lifecycleOwner = this
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pickDropMarker = requireView().findViewById<ImageView>(R.id.iv_pick_drop_marker)
        // SOURCE gets pink; any other mode gets dark blue.
        when (viewModel.pickDropMode) {
            RidesharingViewmodel.PickDropMode.SOURCE -> pickDropMarker.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.pink
                )
            )
            else -> pickDropMarker.setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.marker_dark_blue
                )
            )
        }

        requireView().findViewById<Button>(R.id.buttonAddLocation)
            .apply {
                text = when (viewModel.pickDropMode) {
                    RidesharingViewmodel.PickDropMode.SOURCE -> getString(
                        R.string.set_pickup
                    )
                    else -> getString(
                        R.string.set_dropoff
                    )
                }
            }

        requireView().findViewById<RelativeLayout>(R.id.relativePickDropPin)
            .setOnClickListener(View.OnClickListener {
                // The dialog receives the current mode; if the fragment has no fragment manager,
                // nothing is shown.
                val ft = RidesharingPopUpSearch.newInstance(this@RidesharingPickAndDropFromPinFragment.viewModel.pickDropMode)
                val fm = fragmentManager
                if (fm != null) {
                    ft.show(fm, RidesharingPopUpSearch.getTag())
                }

            })

        // Show the marker when the pin is explicitly hidden
        if (viewModel.pinVisible.value == false) {
            viewModel.markerVisibility.value = View.VISIBLE
        }

        requireView().findViewById<Button>(R.id.buttonAddLocation).setOnClickListener {
            // Steps run in order: save the chosen location; in SOURCE mode, also pass its
            // coordinates (converted to Double) and the account's default alias to
            // setDeafultAlias; then save the current location.
            customLocation?.let { loc ->
                viewModel.saveLocation(loc)

                if (viewModel.pickDropMode == RidesharingViewmodel.PickDropMode.SOURCE) {
                    val defaultAlias = AccountService.getInstance()
                        .getDefaultAlias(requireContext())


                    val msg = LatLng(loc.getLat().toDouble(), loc.getLng().toDouble())
                    viewModel.setDeafultAlias(
                        resources,
                        msg, defaultAlias
                    )

                }
                viewModel.saveLocation(viewModel.currentLocation.value)

            }
        }

        // Bound to viewLifecycleOwner, so these observers are removed when the view is destroyed
        // and re-added with the next view.
        viewModel.selectedLocation.observe(viewLifecycleOwner, Observer { customLocation ->
            editLocationViewModel.updateLocationName(
                customLocation,
                resources
            )
        })
        // Visibility is inverted: editVisible true hides the local view model's content.
        viewModel.editVisible.observe(viewLifecycleOwner, Observer { editVisible ->
            editLocationViewModel.setVisible(!editVisible)
        })

    }

    /**
     * Only delegates to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
