/*
 * Binds the layout to the parent fragment's RidesharingViewmodel and asks it to load payment
 * options and passenger text once the view exists. It mirrors the view model's enabled flag onto
 * the request button. Choosing a payment builds a radio list in a bottom sheet from the view
 * model's current options.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.databinding2.PackageSelectionBindingBase
import app.payment.setDefaultPaymentOption
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.viewmodel.RidesharingViewmodel

/**
 * The bottom page of the ride screen once pick-up and drop-off are set: fare estimate, payment option
 * (tap to choose another; it becomes the default) and the request button. Shares RideSharingFragment's
 * view model.
 */
class RidesharingBottomPaymentFragment : BaseFragment() {

    companion object {
        fun getTag(): String = RidesharingBottomPaymentFragment::class.java.simpleName
    }

    private lateinit var viewModel: RidesharingViewmodel
    private lateinit var binding: PackageSelectionBindingBase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Taken from the parent fragment, so this fragment must be a child fragment or
        // requireParentFragment throws.
        viewModel = ViewModelProvider(requireParentFragment()).get(RidesharingViewmodel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_ridesharing_bottom_payment_section, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadPaymentOptions(resources)
        viewModel.updatePassengerCountText()
        // A null value counts as disabled.
        viewModel.requestButtonEnabled.observe(viewLifecycleOwner, Observer { binding.btnPrimary.isEnabled = it == true })
        binding.btnPrimary.setOnClickListener { viewModel.requestRide(resources) }
        view.findViewById<View>(R.id.llDefaultPaymentOption).setOnClickListener { showPaymentOptions() }
    }

    private fun showPaymentOptions() {
        val dialog = CustomBottomSheetDialogFragment.newInstance()
        val group = RadioGroup(requireContext())
        viewModel.paymentOptions.forEachIndexed { index, option ->
            group.addView(RadioButton(requireContext()).apply {
                // Ids start at 1, so the checked id minus one is the list index: the third option
                // gets id 3 and maps back to index 2.
                id = index + 1
                text = viewModel.paymentLabel(option, resources)
                // Checked before the listener is set, so marking the current option does not count
                // as a choice.
                isChecked = option == viewModel.paymentOption
            })
        }
        // Fires only when the selection changes; tapping the option already checked leaves the
        // sheet open.
        group.setOnCheckedChangeListener { _, checkedId ->
            val option = viewModel.paymentOptions[checkedId - 1]
            viewModel.selectPaymentOption(option, resources)
            setDefaultPaymentOption(option, requireContext(), false)
            dialog.dismiss()
        }
        dialog.setCustomContent(group)
        dialog.show(childFragmentManager, null)
    }
}
