package com.lordedex.platform.prirevia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.auth.AccountService
import app.databinding2.FragmentPackageTimerBinding
import app.payment.intSecondsToMillis
import app.prirevia.timer.PackageTimerViewModel
import app.prirevia.timer.PackageTimerViewModel.StateOfRide
import com.lordedex.platform.fragment.BaseFragment

/**
 * The package ride's timer under the trip map: package time left, then the warning, the service's
 * grace period and its end, each state started by PackageTimerViewModel when the one before ends.
 */
class PackageTimerFragment : BaseFragment() {

    private lateinit var viewModel: PackageTimerViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(PackageTimerViewModel::class.java)
        val binding = FragmentPackageTimerBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.graceTime = (AccountService.getInstance().getService()?.gracePeriod ?: 0).intSecondsToMillis
        viewModel.rideStateObserver.observe(viewLifecycleOwner) {
            when (it) {
                StateOfRide.WITHIN_PACKAGE -> viewModel.setTimerForPackageDuration(requireContext())
                StateOfRide.PACKAGE_EXPIRED_WARNING_DURATION -> viewModel.changeTextToEnteringGracePeriod(requireContext())
                StateOfRide.GRACE_PERIOD -> viewModel.startGracePeriodTimer(requireContext())
                else -> viewModel.gracePeriodEndedInformation(requireContext())
            }
        }
        // The trip screen adds this fragment once the picked-up ride is known, which the ride
        // observer hands over at once.
        viewModel.startObservingRide()
        viewModel.decideStateOfRide()
    }
}
