/*
 * On click, closes the call sheet first, then dials the handler's phone number with the trip
 * fragment's context, passing allowCall through to ActivityHelper unchanged.
 */
package com.lordedex.platform.prirevia.fragment

import android.view.View
import com.lordedex.platform.util.ActivityHelper
import com.lordedex.platform.view.CustomBottomSheetDialogFragment

internal class SheetButtonClickListener(private val handler: PermissionGrantedHandler, private val fragment:
CustomBottomSheetDialogFragment) : View.OnClickListener {
  override fun onClick(v: View?) {
    fragment.dismiss()
    ActivityHelper.dialPhone(handler.phoneNumber, handler.tripFragment.requireContext(), handler.allowCall)
  }
}
