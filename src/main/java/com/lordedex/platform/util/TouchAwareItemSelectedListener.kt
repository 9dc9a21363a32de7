/*
 * Forwards item selections only when a touch came first: onTouch sets a shared flag, and
 * onItemSelected passes the position to the callback and clears the flag, so selections made
 * without a touch are dropped.
 */
package com.lordedex.platform.util

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Custom listener that only responds to `onItemSelected()` events caused by touch.
 */
class TouchAwareItemSelectedListener(private val onItemSelectedCallback: (position: Int) -> Unit)
    : AdapterView.OnItemSelectedListener, View.OnTouchListener {

    private var touched = AtomicBoolean()

    override fun onItemSelected(parentView: AdapterView<*>?, selectedView: View?,
                                position: Int, id: Long) {
        if (touched.get()) {
            onItemSelectedCallback(position)
            touched.set(false)
        }
    }

    override fun onNothingSelected(parentView: AdapterView<*>?) { /* nothing */ }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        touched.set(true)
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false
    }
}
