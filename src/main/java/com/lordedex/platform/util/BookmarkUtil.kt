package com.lordedex.platform.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.viewmodel.FavoriteViewModel
import com.lordedex.platform.view.BottomRemoveBookmarkView
import com.lordedex.platform.view.BottomSaveBookmarkView
import com.lordedex.platform.view.CircularSmallContentDisplayView
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.poconos.interfaces.models.CustomLocation
import com.lordedex.poconos.interfaces.models.FavoriteLocation

/**
 * Class that helps with the common bookmarking functions
 * Contains all the common UIs for bookmarking
 */
class BookmarkUtil {
    companion object {
        /**
         * Displays the Bottom sheet with options to save the location as a bookmark
         * @param context instance of the context
         * @param customLocation details of the location to be saved as bookmark
         * @param favoriteViewModel instance of the favorite view model to make api call to save location
         * @param childFragmentManager instance of the FragmentManager to display the BottomSheetDialogFragment
         * @param success success block handler to be implemented once the bookmarking is successful
         */
        fun showSaveBookmarkScreen(context: Context,
                                   customLocation: CustomLocation,
                                   favoriteViewModel: FavoriteViewModel,
                                   childFragmentManager: FragmentManager,
                                   success: (FavoriteLocation) -> Unit) {
            // A fresh dialog is created for each call, and the lambdas below capture this instance
            // to dismiss it.
            val dialog = CustomBottomSheetDialogFragment()
            val customView = BottomSaveBookmarkView(context)
            customView.apply {
                // The pair holds the save request and the view that triggered it, which decides
                // how the sheet behaves after saving.
                locationInformation(customLocation) { pairOfFavoriteAndView ->
                    favoriteViewModel.addFavoriteLocation(favoriteLocationRequest = pairOfFavoriteAndView.first, onFailureCallback = { error ->
                        Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }, onSuccessCallback = { favoriteLocation ->
                        success(favoriteLocation)
                        if (pairOfFavoriteAndView.second is CircularSmallContentDisplayView)
                            ((pairOfFavoriteAndView.second) as CircularSmallContentDisplayView).setOnCancelClickListener(onCancelClickListener)
                        else
                            dialog.dismiss()
                    })
                }
                // Assigned after locationInformation, but the success lambda reads it only when a
                // save completes, so it always gets this dismiss closure.
                onCancelClickListener = {
                    dialog.dismiss()
                }
            }
            dialog.setCustomContent(customView)
            // The simple class name serves as the fragment tag for this sheet.
            dialog.show(childFragmentManager, BottomSaveBookmarkView::class.java.simpleName)
        }

        /**
         * Displays the Bottom sheet with options to remove bookmark location
         * @param context instance of the context
         * @param favoriteLocation saved bookmark location details to be deleted
         * @param favoriteViewModel instance of the favorite view model to make api call to delete location
         * @param childFragmentManager instance of the FragmentManager to display the BottomSheetDialogFragment
         * @param success success block handler to be implemented once the un-bookmarking is successful
         */
        fun showDeleteBookmarkScreen(context: Context,
                                     favoriteLocation: FavoriteLocation,
                                     favoriteViewModel: FavoriteViewModel,
                                     childFragmentManager: FragmentManager,
                                     success: () -> Unit) {
            val dialog = CustomBottomSheetDialogFragment()
            val customView = BottomRemoveBookmarkView(context)
            // The icon is taken from the view model so it matches how this favourite is already
            // displayed.
            customView.setLocationInformation(favoriteLocation,favoriteViewModel.getDrawableBasedOnFavoriteSelection(favoriteLocation))
            customView.apply {
                onCancelClickListener = {
                    dialog.dismiss()
                }
                onRemoveBookmarkClickListener = {
                    favoriteViewModel.deleteFavoriteLocation(favoriteLocation, {
                        // Errors without a message show no toast.
                        it.message?.let { it1 -> Toast.makeText(context, it1, Toast.LENGTH_SHORT).show() }
                    }, {
                        success()
                        // The callback from deleteFavoriteLocation runs after the caller's success
                        // block.
                        it()
                    })
                }
            }
            dialog.setCustomContent(customView)
            dialog.show(childFragmentManager, BottomRemoveBookmarkView::class.java.simpleName)
        }
    }
}
