/*
 * Inflates a bottom-sheet layout into this row and shows the dispatch phone number from the
 * account session config, passing taps on that number to an optional callback.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.auth.AccountService
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R

class BottomOtherWayToContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.bottomsheet_otherwaytocontact, this, true)
        initView()
    }
    /**
     * Optional: if it is never assigned, taps on the number do nothing, because the click handler
     * checks isInitialized first.
     */
    lateinit var onPhoneNumberClicked: (String) -> Unit
    private fun initView() {
        findViewById<TextView>(ViewIds.textContactNumber).text = AccountService.instance.session.config.dispatchPhoneNumber
        findViewById<TextView>(ViewIds.textContactNumber).setOnClickListener {
            if (::onPhoneNumberClicked.isInitialized) {
                // The number is read from the session again when the tap happens, so the callback
                // gets the current config value, not necessarily the text set at inflation.
                onPhoneNumberClicked(AccountService.instance.session.config.dispatchPhoneNumber)
            }
        }
    }
}
