package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.RatingViewModel
import com.lordedex.platform.prirevia.activity.MainActivity
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.platform.util.setTipDetails
import com.lordedex.platform.view.CheckableLayout
import com.lordedex.poconos.interfaces.models.Ride
import kotlinx.android.synthetic.main.fragment_rating.*

/**
 * Rates a finished ride and, where the service allows it, adds a tip; once the ride is rated it closes
 * and MainActivity goes home.
 */
class RatingFragment : BaseFragment(), CheckableLayout.OnOptionSelectedListener {
    companion object {
        private val tag = RatingFragment::class.java.simpleName

        fun getTag(): String {
            return tag
        }
    }

    lateinit var ride: Ride
    private lateinit var ratingViewModel: RatingViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rating, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::ride.isInitialized) {
            // Recreated by the system without a ride to rate: close instead of showing the form.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
            return
        }
        ratingViewModel = ViewModelProvider(this).get(RatingViewModel::class.java)
        ratingViewModel.paymentMode = ride.payment?.paymentMode
        ratingViewModel.totalText.observe(viewLifecycleOwner) { tvTotal.text = it }
        ratingViewModel.totalAndTipText.observe(viewLifecycleOwner) { tvTotalAndTip.text = it }
        ratingViewModel.rideRated.observe(viewLifecycleOwner) {
            // Stored so MainActivity.onResume stops prompting for this ride.
            PreferenceHelper.putLong2(requireContext(), "ratingId", ride.id)
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
            (activity as? MainActivity)?.goHome()
        }
        for (tip in listOf(tip15, tip20, tip25)) {
            tip.setTipDetails(ride, resources)
            tip.setOnOptionSelectedListener(this)
        }
        ratingViewModel.updateTotalTexts(resources, ride)
        btnSubmit.setOnClickListener {
            ratingViewModel.score = ratingBar.rating.toInt().takeIf { it > 0 }
            ratingViewModel.comments = etComments.text.toString()
            ratingViewModel.rateRide(ride)
        }
    }

    override fun onOptionSelected(view: View, isChecked: Boolean) {
        // One tip at a time: checking one unchecks the others; unchecking clears the tip.
        for (tip in listOf(tip15, tip20, tip25)) if (tip != view) tip.isChecked = false
        if (isChecked) ratingViewModel.calculateTip(ride, view.tag.toString().toInt()) else ratingViewModel.tip = null
        ratingViewModel.updateTotalTexts(resources, ride)
    }
}
