/*
 * Binds its layout to the RidesharingViewmodel held by the parent fragment and turns taps on the
 * two location rows into editLocation calls with the matching mode. It keeps no state of its own.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding2.SelectionBaseBinding
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.viewmodel.RidesharingViewmodel

/**
 * The bottom page of the ride screen that shows the pick-up and drop-off; tapping either opens the
 * pin page for it. Shares RideSharingFragment's view model.
 */
class RidesharingSourceDestinationFragment : BaseFragment() {

    companion object {
        fun getTag(): String = RidesharingSourceDestinationFragment::class.java.simpleName
    }

    private lateinit var viewModel: RidesharingViewmodel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The parent fragment must exist or requireParentFragment throws; sharing its view model
        // is what lets the parent see the edit request.
        viewModel = ViewModelProvider(requireParentFragment()).get(RidesharingViewmodel::class.java)
        val binding = DataBindingUtil.inflate<SelectionBaseBinding>(inflater,
            R.layout.fragment_ridesharing_source_destination_screen, container, false)
        binding.setSelectionViewModel(viewModel)
        // Using the view's lifecycle owner stops bound LiveData from updating once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.linearSourceInformation).setOnClickListener {
            viewModel.editLocation(RidesharingViewmodel.PickDropMode.SOURCE)
        }
        view.findViewById<View>(R.id.linearDestinationInformation).setOnClickListener {
            viewModel.editLocation(RidesharingViewmodel.PickDropMode.DESTINATION)
        }
    }
}
