/*
 * Holds the special-request form: a comment field plus bike-rack and wheelchair switches, all
 * inflated from one layout. Callers use setDefaults to prefill all three from earlier choices.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Switch
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R

class SpecialRequestView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.dialog_requests, this, true)
    }

    /**
     * This only writes to the views: nothing here reads them back or listens for changes. Setting
     * isChecked still fires any checked-change listener already attached to a switch.
     */
    fun setDefaults(comments: String?, bikeRackSelected: Boolean, wheelchairSelected: Boolean) {
        findViewById<MyEditText>(ViewIds.et_special_requests).apply {
            setText(comments)
        }

        findViewById<Switch>(ViewIds.switch_bicycle).apply {
            isChecked = bikeRackSelected
        }
        findViewById<Switch>(ViewIds.switch_wheelchair).apply {
            isChecked = wheelchairSelected
        }
    }
}
