package com.lordedex.platform.fragment

import android.view.MotionEvent
import android.view.View

// Consumes every touch event on the view it is attached to.
internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Returning true marks every event handled, so none passes further.
        return true
    }
}
