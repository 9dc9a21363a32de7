/*
 * Bundles bounds, transform and image-matrix changes into one transition set whose parts run at
 * the same time rather than in sequence. The children are added once, at construction.
 */
package com.lordedex.platform.view

import android.annotation.TargetApi
import android.os.Build
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ChangeTransitionSet : TransitionSet() {
    init {
        addTransitions()
    }

    private fun addTransitions() {
        setOrdering(TransitionSet.ORDERING_TOGETHER)
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeImageTransform())
    }

}
