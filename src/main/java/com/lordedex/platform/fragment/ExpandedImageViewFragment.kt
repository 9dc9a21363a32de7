/*
 * Shows one image full screen: newInstance stores the URL in the arguments and sets enter and exit
 * transitions. onViewCreated loads that URL with Picasso, blocks touches from reaching the views
 * behind, and pops the back stack when close is tapped.
 */
package com.lordedex.platform.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.view.ChangeTransitionSet
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_expanded_image_view.*

class ExpandedImageViewFragment : BaseFragment() {
    companion object {
        /**
         * Key for the URL in the arguments bundle; newInstance writes it and onViewCreated reads
         * it.
         */
        private var imageUrlKey = "imageURL"
        fun newInstance(imageURL: String): ExpandedImageViewFragment {
            val bundle = Bundle().apply {
                putString(imageUrlKey, imageURL)
            }
            return ExpandedImageViewFragment().apply {
                arguments = bundle
                enterTransition = ChangeTransitionSet()
                exitTransition = ChangeTransitionSet()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_expanded_image_view, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

// Consume touches so the views behind can't get them.
        view.setOnTouchListener(ConsumeTouchListener)
        // With no arguments, nothing is loaded and the image view stays empty.
        arguments?.let {
            Picasso.with(requireContext()).load(it.getString(imageUrlKey)).into(ivExpandedImage)
        }
        ivClose.setOnClickListener {
            // Pops the activity's back stack, which is assumed to hold this fragment on top.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private object ConsumeTouchListener : View.OnTouchListener {
        /**
         * Returning true marks every touch event as handled.
         */
        override fun onTouch(view: View?, event: MotionEvent?) = true
    }
}
