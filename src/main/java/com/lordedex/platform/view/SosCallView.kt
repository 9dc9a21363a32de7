/*
 * Builds a RelativeLayout whose content is inflated from the sos_call_view layout when it is
 * constructed.
 */
package com.lordedex.platform.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.lordedex.platform.prirevia.usc.R

class SosCallView(context: Context) : RelativeLayout(context) {

    init {
        // Passing this with attachToRoot true adds the inflated views as children.
        LayoutInflater.from(context).inflate(R.layout.sos_call_view, this, true)
    }
}
