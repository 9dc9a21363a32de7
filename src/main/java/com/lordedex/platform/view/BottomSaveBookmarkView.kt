/*
 * Inflates a bottom sheet that lets the user save one location as a Home, Work or custom-named
 * favorite. Nothing is wired until `locationInformation` stores the location and callback and then
 * runs `initView`, which attaches the click listeners and fills in the name and address lines.
 * Each save path builds a `FavoriteLocationRequest` from the stored location and hands it, paired
 * with the clicked view, to the caller's callback. All view lookups go through an id-keyed cache.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.Alias
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.network.api.requests.FavoriteLocationRequest

import app.viewmodel.FavoriteViewModel.FavoriteType
import app.payment.getFavoriteLocationRequest

class BottomSaveBookmarkView @JvmOverloads constructor(
context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the request plus the view that triggered it; it is set only by locationInformation,
     * just before initView.
     */
    private lateinit var onSavedLocation: (Pair<FavoriteLocationRequest, View>) -> Unit
    private lateinit var customLocation: CustomLocation

    init {
        LayoutInflater.from(context).inflate(R.layout.bottomsheet_save_remove_bookmark, this, true)
    }

    private fun initView() {

        findCachedViewById<CircularSmallContentDisplayView>(R.id.home).setOnClickListener { view ->
            if (::customLocation.isInitialized) {
                // Marks the tapped option as selected before the request is handed to the caller.
                findCachedViewById<CircularSmallContentDisplayView>(R.id.home).select()
                onSavedLocation(customLocation.getFavoriteLocationRequest(FavoriteType.HOME.value) to view)
            }
        }

        findCachedViewById<CircularSmallContentDisplayView>(R.id.work).setOnClickListener { view ->
            if (::customLocation.isInitialized) {
                findCachedViewById<CircularSmallContentDisplayView>(R.id.work).select()
                onSavedLocation(customLocation.getFavoriteLocationRequest(FavoriteType.WORK.value) to view)
            }
        }
        // "Other" does not save directly; it only swaps the sheet into name-entry mode.
        findCachedViewById<CircularSmallContentDisplayView>(R.id.other).setOnClickListener {
            makeCustomBookmarkTagVisible()
        }

        findCachedViewById<Button>(R.id.buttonSaveBookmark).setOnClickListener {
            // Only an empty name is rejected, with a toast; the text itself becomes the favorite
            // type passed to getFavoriteLocationRequest.
            if (findCachedViewById<EditText>(R.id.bookMarkName).text.toString().isNotEmpty()) {
                // The spinner is shown here, and nothing in this view hides it again.
                findCachedViewById<ProgressBar>(R.id.progressCustom).visibility = View.VISIBLE
                onSavedLocation(customLocation.getFavoriteLocationRequest(findCachedViewById<EditText>(R.id.bookMarkName).text.toString()) to it)
            }else{
                Toast.makeText(context,context.getString(R.string.enter_some_name),Toast.LENGTH_SHORT).show()
            }
        }
        findCachedViewById<TextView>(R.id.textClose).setOnClickListener {
            // Cancel is optional; the tap is ignored unless the owner assigned
            // onCancelClickListener.
            if (::onCancelClickListener.isInitialized) {
                onCancelClickListener.invoke()
            }
        }

        findCachedViewById<TextView>(R.id.locationName).text = customLocation.name
        // The short form is used only for an Alias whose locality, area code and postal code are
        // all non-blank, giving text like "Springfield, IL 62701"; any missing part falls back to
        // the full address.
        if (customLocation is Alias &&
            !(customLocation as Alias).locality.isNullOrBlank() &&
            !(customLocation as Alias).administrativeAreaCode.isNullOrBlank() &&
            !(customLocation as Alias).postalCode.isNullOrBlank()
        ) {
            findCachedViewById<TextView>(R.id.locationAddress).text =
                "${(customLocation as Alias).locality}, ${(customLocation as Alias).administrativeAreaCode} ${(customLocation as Alias).postalCode}"
        } else {
            findCachedViewById<TextView>(R.id.locationAddress).text = customLocation.address
        }
    }

    private fun makeCustomBookmarkTagVisible() {
        // Hides the preset options and title, and reveals the name field and save button.
        findCachedViewById<ConstraintLayout>(R.id.constraintOptionParent).visibility = View.GONE
        findCachedViewById<RelativeLayout>(R.id.relativeCustomBookmarkName).visibility = View.VISIBLE
        findCachedViewById<Button>(R.id.buttonSaveBookmark).visibility = View.VISIBLE
        findCachedViewById<TextView>(R.id.textBookmarkTitle).visibility = View.GONE
    }

    /**
     * Must be called before the sheet is usable; calling it again replaces the location and
     * callback and re-runs initView.
     */
    fun locationInformation(
        customLocation: CustomLocation,
        onSavedLocation: (Pair<FavoriteLocationRequest, View>) -> Unit) {
        this.customLocation = customLocation
        this.onSavedLocation = onSavedLocation
        initView()
    }

    // Views looked up by id are cached so repeated lookups skip findViewById
    private var viewCache: HashMap<Int, View?>? = null
    @Suppress("UNCHECKED_CAST")
    fun <T: View> findCachedViewById(id: Int): T {
        // The cache is created lazily on the first lookup.
        if(viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A null result is stored but still counts as a miss, so an id that is not found is
        // searched again on every call.
        if(view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // uses the result.
        return view as T
    }

    /**
     * Assigned by the owner of the sheet and invoked when the close text is tapped.
     */
    lateinit var onCancelClickListener: () -> Unit
}
