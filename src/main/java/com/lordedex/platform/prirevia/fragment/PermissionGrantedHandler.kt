/*
 * After a permission request is granted, shows a cancelable bottom sheet with the stored message
 * and one call button. The button's SheetButtonClickListener reads phoneNumber, tripFragment and
 * allowCall back from this handler, which is why those constructor values are public properties.
 * The PermissionRequest argument is passed to showCallSheet but never read.
 */
package com.lordedex.platform.prirevia.fragment

import android.text.SpannableString
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.PermissionRequest
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.DebouncingButton

internal class PermissionGrantedHandler(val tripFragment: TripFragment, val message: SpannableString, val phoneNumber: String, val allowCall: Boolean) : (PermissionRequest) -> Unit {
  override fun invoke(p1: PermissionRequest) = showCallSheet(p1)

  private fun showCallSheet(request: PermissionRequest) {
    val callSheet = CustomBottomSheetDialogFragment.create(
        R.drawable.bottom_sheet_cancel_button_background,
        R.color.bottom_sheet_cancel_text_color,
        R.drawable.bottom_sheet_action_button_background,
        R.color.white, null, message,
        tripFragment.getString(R.string.cancel), true, null)
    // requireContext throws if the fragment is no longer attached when the permission result
    // arrives.
    val helpfulAction = DebouncingButton(tripFragment.requireContext())
    helpfulAction.text = tripFragment.getString(R.string.txt_call_ride_positive_button)
    helpfulAction.setOnClickListener(SheetButtonClickListener(this, callSheet))
    callSheet.setButtons(listOf(helpfulAction))
    callSheet.isCancelable = true
    // Shown through the trip fragment's parent fragment manager, with no tag.
    callSheet.show(tripFragment.parentFragmentManager,null)
  }
}
