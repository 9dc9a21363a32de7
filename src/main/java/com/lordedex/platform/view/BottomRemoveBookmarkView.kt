/*
 * Bottom-sheet view that shows a saved location's name, address and icon, with a close action and
 * a remove action. The layout is inflated in init, but the texts, icon and click listeners are
 * bound only in setLocationInformation, so callers must call that after construction. The remove
 * listener receives a cancel action so it can close the sheet once deletion succeeds.
 */
package com.lordedex.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.ViewIds
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.poconos.interfaces.models.FavoriteLocation

class BottomRemoveBookmarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var favoriteLocation: FavoriteLocation
    // Handed to the remove listener so it can close the sheet after a successful delete
    private var cancelAction: () -> Unit
    /**
     * Default icon, replaced by the drawable passed to setLocationInformation.
     */
    private var drawableToDisplay = R.drawable.ic_bookmark_empty
    lateinit var onRemoveBookmarkClickListener: ((onSuccessfullyDeleted: () -> Unit) -> Unit)
    lateinit var onCancelClickListener: (() -> Unit)

    init {
        // The action looks up onCancelClickListener when it is invoked, not here, so a listener
        // assigned after construction is still the one called.
        cancelAction = CancelClickAction()
        LayoutInflater.from(context)
            .inflate(R.layout.bottomsheet_remove_bookmark, this, true)
    }

    private fun initView() {
        findViewById<TextView>(ViewIds.textClose).setOnClickListener {
            if (::onCancelClickListener.isInitialized) {
                onCancelClickListener()
            }
        }
        findViewById<Button>(ViewIds.buttonRemoveBookmark).setOnClickListener {
            if (::onRemoveBookmarkClickListener.isInitialized) {
                onRemoveBookmarkClickListener(cancelAction)
            }
        }

        findViewById<TextView>(ViewIds.textLocationName).text = favoriteLocation.favoriteName
        findViewById<TextView>(ViewIds.textLocationAddress).text = favoriteLocation.address
        findViewById<ImageView>(ViewIds.imgBookmarkType).setImageResource(drawableToDisplay)
    }

    /**
     * Each call rebinds the texts and icon and sets new click listeners in place of any earlier
     * ones.
     */
    fun setLocationInformation(favoriteLocation: FavoriteLocation, drawable: Int) {
        this.favoriteLocation = favoriteLocation
        drawableToDisplay = drawable
        initView()
    }

    private inner class CancelClickAction : () -> Unit {
        override fun invoke() {
            invokeCancelListener()
        }

        private fun invokeCancelListener() {
            onCancelClickListener()
        }
    }
}
