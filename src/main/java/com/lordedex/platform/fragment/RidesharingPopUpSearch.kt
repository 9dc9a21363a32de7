/*
 * Keeps all candidate places in one list and the filtered subset in another that matches the
 * adapter rows one to one, so a tapped row position indexes the subset. Two account lookups fill
 * the candidates asynchronously, and each reruns the filter with the current text.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.auth.AccountService
import app.payment.afterTextChanged
import app.payment.displayName
import app.payment.getServiceLocation
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.viewmodel.RidesharingViewmodel
import com.lordedex.poconos.interfaces.models.CustomLocation

/**
 * Search pop-up for a pick-up or drop-off among the rider's saved places and the service's named
 * places (aliases) near the rider, matched by name or address as the rider types. The choice goes
 * to the host's RidesharingViewmodel.
 */
class RidesharingPopUpSearch : DialogFragment() {

    companion object {
        val TAG: String = RidesharingPopUpSearch::class.java.simpleName
        private const val MODE_KEY = "pickDropMode"

        fun getTag(): String = TAG

        /**
         * The mode travels as its enum name in the arguments and is parsed back with valueOf on a
         * tap.
         */
        fun newInstance(mode: RidesharingViewmodel.PickDropMode) = RidesharingPopUpSearch().apply {
            arguments = Bundle().apply { putString(MODE_KEY, mode.name) }
        }
    }

    private var places: List<CustomLocation> = emptyList()
    private var shown: List<CustomLocation> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = ViewModelProvider(requireParentFragment()).get(RidesharingViewmodel::class.java)
        val search = EditText(requireContext()).apply { setHint(R.string.ridereq_search_hint) }
        val list = ListView(requireContext())
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        list.adapter = adapter
        fun filter(text: String) {
            // A case-insensitive substring match on name or address; an empty query matches every
            // place whose name or address is non-null.
            shown = places.filter { listOf(displayName(it), it.address).any { s -> s?.contains(text, true) == true } }
            adapter.clear()
            adapter.addAll(shown.map { displayName(it) + "\n" + it.address.orEmpty() })
        }
        search.afterTextChanged { filter(it.toString()) }
        list.setOnItemClickListener { _, _, position, _ ->
            viewModel.pickDropMode = RidesharingViewmodel.PickDropMode.valueOf(requireArguments().getString(MODE_KEY)!!)
            viewModel.onSearchLocationSelected(shown[position])
            dismiss()
        }
        AccountService.getFavoriteLocations({ }) { favorites ->
            places = favorites + places
            // Skips the refresh when the result arrives after the pop-up is gone.
            if (isAdded) filter(search.text.toString())
        }
        // Searches around the device location, or around the service's location when the device
        // location is unknown.
        val here = AccountService.getCurrentLocation() ?: getServiceLocation(AccountService.getService())
        // The failure callbacks are empty, so a failed lookup just leaves its places out.
        AccountService.getNearbyAliases(AccountService.getServiceId(requireContext()), here.latitude, here.longitude, { }) { aliases ->
            places = places + aliases
            if (isAdded) filter(search.text.toString())
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(search)
            addView(list)
        }
    }
}
