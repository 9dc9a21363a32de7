/*
 * Inflates one row of a business account list. `bind` shows the business name and checks the radio
 * button only when the stored default payment preference equals this business's id. It then shows
 * the "default" label to match and toggles the help text. Views are fetched through the same
 * lazily built id cache used by the other views.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.util.PreferenceHelper
import com.lordedex.poconos.interfaces.models.Business

class BusinessAccountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.business_account_list_item, this, true)
    }

    fun bind(business: Business,  showHelpText: Boolean) {
        findCachedViewById<CustomTextView>(R.id.txtBusinessName).text = business.name
        val defaultBusinessId = PreferenceHelper.getString(context,"businessDefaultPaymentOption")
        // The id is compared as a string, so the radio is checked only on an exact text match with
        // the stored preference.
        findCachedViewById<RadioButton>(R.id.radioBusinessSelect).isChecked = defaultBusinessId == business.id.toString()
        // This reads back the radio state set just above, so the label always follows the radio's
        // checked state.
        findCachedViewById<CustomTextView>(R.id.labelBusinessDefault).visibility = if (findCachedViewById<RadioButton>(R.id.radioBusinessSelect).isChecked) View.VISIBLE else View.GONE
        findCachedViewById<TextView>(R.id.labelBusinessHelpText).visibility = if (showHelpText) View.VISIBLE else View.GONE
    }

    // Views looked up by id are cached so repeated lookups skip findViewById
    private var viewCache: HashMap<Int, View?>? = null
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A missing id stays a cache miss and is looked up again on each call.
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        // Unchecked cast: a mismatched type argument fails at the call site.
        return view as T
    }
}
