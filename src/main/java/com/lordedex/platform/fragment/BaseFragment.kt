/*
 * Base fragment that gives subclasses shared UI helpers: lifecycle logging, bottom-sheet alerts,
 * progress and confirmation dialogs, toasts, a permission-rationale flow and ButterKnife view
 * binding. Each helper keeps a single instance in a field and dismisses or cancels the previous
 * one before showing a new one, so at most one of each kind is open. Most show helpers do nothing
 * unless isFragmentResumed is true. Permission requests go out through PermissionUtil; results
 * come back through onRequestPermissionsResult, and rationale callbacks open a sheet whose button
 * retries the request. onPause closes the permission sheet, and onDestroyView closes dialogs,
 * unbinds views and hides the keyboard.
 */
package com.lordedex.platform.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import app.ui.FontCache
import app.ui.TypefaceSpan
import com.lordedex.platform.dialog.ConfirmationDialog
import com.lordedex.platform.dialog.ProgressDialog
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.PermissionRequest
import com.lordedex.platform.rest.RetrofitClient
import com.lordedex.platform.util.AppLogger
import com.lordedex.platform.util.DriverHolder
import com.lordedex.platform.util.PermissionUtil
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.DebouncingButton
import com.lordedex.poconos.interfaces.models.Driver

open class BaseFragment : Fragment() {

    /**
     * Keyboard service looked up in onCreate; used to hide the soft keyboard when the progress
     * dialog is dismissed and in onDestroyView.
     */
    @JvmField
    protected var imm: InputMethodManager? = null
    /**
     * The one open alert sheet; alertDialog replaces it, and showSuccessAlert dismisses it before
     * showing a confirmation.
     */
    @JvmField
    protected var bottomSheetDialogFragment: CustomBottomSheetDialogFragment? = null

    /**
     * Closed and replaced by each showSuccessAlert call, and closed and cleared in onDestroyView.
     */
    private var confirmationDialog: ConfirmationDialog? = null
    private var bar: Snackbar? = null
    private var toast: Toast? = null
    /**
     * At most one progress dialog; reset to null by hideProgressDialog so a later show starts
     * fresh.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Rationale sheet from showPermissionDialog; dismissed before a new one is built and again on
     * every onPause.
     */
    private var permissionDialog: CustomBottomSheetDialogFragment? = null

    /**
     * Null until the first onCreateView, which reloads it from DriverHolder.
     */
    @JvmField
    var driver: Driver? = null
    lateinit var customFont: FontCache
    @JvmField
    var retrofitClient: RetrofitClient? = null

    /**
     * Set only by inflateAndBindViews; if a subclass never calls it, this stays null and
     * onDestroyView skips the unbind.
     */
    private var unbinder: Unbinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customFont = FontCache()

        val context = context
        imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        retrofitClient = RetrofitClient.getInstance(context)
        AppLogger.logFragmentLifecycle("onCreate " + this::class.java.getSimpleName())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.logFragmentLifecycle("onViewCreated " + this::class.java.getSimpleName())
    }

    /**
     * All permission results go to PermissionUtil, which runs the callbacks registered through
     * checkAndRequestPermission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        PermissionUtil.handleRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Uses the generic alert title string, then follows the same path as the two-argument
     * overload.
     */
    fun showNeutralAlert(message: String) = showNeutralAlert(getString(R.string.message_alert), message)

    fun showAlert(title: String, message: String) = showNeutralAlert(title, message)

    protected val inputMethodManager: InputMethodManager?
        get() = imm

    open fun clearViewCache() {}

    /**
     * Uses the standard positive-button text as the sheet's only button label.
     */
    fun showNeutralAlert(title: String, message: String) {
        alertDialog(
            title, message,
            getString(R.string.message_positive)
        )
    }

    /**
     * Shows nothing if the fragment is not resumed. Any exception while building or showing the
     * sheet is printed and swallowed, so the caller carries on.
     */
    private fun alertDialog(title: String, message: String, buttonText: String) {
        try {
            if (!isFragmentResumed) {
                return
            }

            if (bottomSheetDialogFragment != null) {
                bottomSheetDialogFragment!!.dismiss()
            }

            // Passes the action-style drawable and white text first and the cancel-style pair
            // second; showPermissionDialog passes them the other way round.
            bottomSheetDialogFragment = CustomBottomSheetDialogFragment.create(
                R.drawable.bottom_sheet_action_button_background,
                R.color.white,
                R.drawable.bottom_sheet_cancel_button_background,
                R.color.bottom_sheet_cancel_text_color,
                title,
                message,
                buttonText,
                true,
                null
            )
            bottomSheetDialogFragment?.isCancelable = true
            // Shown through the parent fragment manager with no tag, so the field above is the
            // only handle for dismissing it later.
            bottomSheetDialogFragment?.show(getParentFragmentManager(), null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        AppLogger.logFragmentLifecycle("onAttach " + this::class.java.getSimpleName())
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        AppLogger.logFragmentLifecycle("onCreateView " + this::class.java.getSimpleName())
        // The driver is read again each time a view is created, so it matches the current
        // DriverHolder value rather than the one at onCreate.
        driver = DriverHolder.getInstance().driver

        ContextCompat.getColor(
            requireContext(),
            R.color.primary
        )
        ContextCompat.getColor(
            requireContext(),
            R.color.secondary
        )

        retrofitClient = RetrofitClient.getInstance(context)
        return null;
    }

    /**
     * Maps the permission to dialog texts. Location uses its own title and button strings. Phone
     * and audio share a title and the try-again and no-thanks buttons, and put service_name into
     * the message. For any other permission all four texts stay null and the sheet is still shown.
     */
    private fun onShowPermissionRationale(permissionRequest: PermissionRequest) {
        val serviceName = getString(R.string.service_name)
        var title: String? = null
        var message: String? = null
        var positiveButtonText: String? = null
        var negativeButtonText: String? = null
        if (permissionRequest.permission == Manifest.permission.ACCESS_FINE_LOCATION) {
            title = getString(R.string.location_permission_alert_title)
            message = getString(R.string.permission_rational_fine_location)
            positiveButtonText =
                getString(R.string.location_disabled_alert_button_text)
            negativeButtonText = getString(R.string.location_permission_alert_negative_button_text)
        } else if (permissionRequest.permission == Manifest.permission.CALL_PHONE) {
            title = getString(R.string.permission_rationale_dialog_title_text)
            message = getString(R.string.permission_rational_phone, serviceName)
            positiveButtonText = getString(R.string.try_again_text)
            negativeButtonText = getString(R.string.no_thanks)
        } else if (permissionRequest.permission == Manifest.permission.RECORD_AUDIO) {
            title = getString(R.string.permission_rationale_dialog_title_text)
            message = getString(R.string.permission_rational_record_audio, serviceName)
            positiveButtonText = getString(R.string.try_again_text)
            negativeButtonText = getString(R.string.no_thanks)
        }

        showPermissionDialog(permissionRequest, title, message, positiveButtonText, negativeButtonText)
    }

    /**
     * Every request uses request code 1500. PermissionUtil receives the rationale callback, which
     * opens this fragment's sheet, and the caller's grant callback unchanged.
     */
    protected fun checkAndRequestPermission(permission: String, onPermissionGranted: (PermissionRequest) -> Unit) {
        PermissionUtil.checkAndRequestPermission(
            this,
            1500,
            permission,
            { onShowPermissionRationale(it) },
            onPermissionGranted
        )
    }

    private fun showPermissionDialog(
        permissionRequest: PermissionRequest,
        title: String?,
        message: String?,
        positiveButtonText: String?,
        negativeButtonText: String?,
    ) {
        dismissPermissionDialog()
        // Built with the cancel-style colours first and given the negative text, so the sheet's
        // own button acts as the decline choice; the positive choice is the extra button added
        // below.
        permissionDialog = CustomBottomSheetDialogFragment.create(
            R.drawable.bottom_sheet_cancel_button_background,
            R.color.bottom_sheet_cancel_text_color,
            R.drawable.bottom_sheet_action_button_background,
            R.color.white,
            title,
            message,
            negativeButtonText,
            true, null
        )

        // A DebouncingButton, so a quick double tap should not fire the retry twice.
        val debouncingButton = DebouncingButton(requireContext())
        debouncingButton.text = positiveButtonText
        // Closes the sheet before retrying with the same request code and permission, so the
        // system prompt is not covered by it.
        debouncingButton.setOnClickListener {
            permissionDialog?.dismiss()
            PermissionUtil.retryRequest(
                this,
                permissionRequest.requestCode,
                permissionRequest.permission
            )
        }

        permissionDialog?.setButtons(listOf(debouncingButton))
        permissionDialog?.isCancelable = true
        permissionDialog?.show(getParentFragmentManager(), null)
    }

    /**
     * Clears the field after dismissing, so a second call finds null and does nothing.
     */
    private fun dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog!!.dismiss()
            permissionDialog = null
        }
    }

    /**
     * Replaces any open progress dialog. Like alertDialog, it does nothing when the fragment is
     * not resumed and only prints exceptions.
     */
    private fun dialog(message: String) {
        try {
            if (!isFragmentResumed) {
                return
            }

            if (progressDialog != null) {
                hideProgressDialog()
            }

            progressDialog = ProgressDialog(requireContext(), message)
            // Hide the keyboard once the progress dialog goes away
            progressDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                if (imm != null) {
                    imm!!.hideSoftInputFromWindow(
                        activity?.getWindow()?.getDecorView()?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            })
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses closeDialog instead of dismiss, then clears the field, so repeated calls after the
     * first do nothing.
     */
    fun hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog!!.closeDialog()
            progressDialog = null
        }
    }

    // True while the fragment is attached, resumed and not being removed
    protected val isFragmentResumed: Boolean
        get() = isAdded && isResumed && !isRemoving

    /**
     * A null message becomes an empty string, so the sheet still opens with just the error title.
     */
    fun showErrorAlert(message: String?) {
        alertDialog(
            getString(R.string.message_error),
            message ?: "",
            getString(R.string.message_positive)
        )
    }

    fun showProgressDialog(message: String) {
        dialog(message)
    }

    /**
     * Dismisses the alert sheet and any earlier confirmation, so only the new confirmation is
     * visible.
     */
    fun showSuccessAlert(message: String) {
        if (isFragmentResumed) {
            if (bottomSheetDialogFragment != null) {
                bottomSheetDialogFragment!!.dismiss()
            }
            if (confirmationDialog != null) {
                confirmationDialog!!.closeDialog()
            }
            confirmationDialog = ConfirmationDialog(requireContext(), message)
            confirmationDialog?.show()
        }
    }

    /**
     * Cancels the previous toast first, so rapid calls show only the latest message and do not
     * queue.
     */
    fun showToast(message: String) {
        if (!isFragmentResumed) {
            return
        }
        if (toast != null) {
            toast!!.cancel()
        }
        toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        toast?.show()
    }

    /**
     * A null title leaves the activity title unchanged. Otherwise the span covers the whole
     * string, for example 0 to 4 for "Home", so every character uses the cached custom font.
     */
    protected fun updateToolbarTitle(title: String?) {
        if (title != null) {
            var spannable = SpannableString(title)
            spannable.setSpan(
                TypefaceSpan(context, customFont.loadFont(context)),
                0,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            activity?.setTitle(spannable)
        }
    }

    /**
     * Closes both dialogs and unbinds views along with the view. The keyboard is hidden using the
     * window token of the view that currently has focus, if there is one.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        hideProgressDialog()
        confirmationDialog?.closeDialog()
        confirmationDialog = null

        unbinder?.unbind()

        AppLogger.logFragmentLifecycle("onDestroyView " + this::class.java.getSimpleName())
        val currentFocus = activity?.currentFocus
        if (currentFocus != null) {
            imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    override fun onDetach() {
        super.onDetach()
        AppLogger.logFragmentLifecycle("onDetach " + this::class.java.getSimpleName())
        bar?.dismiss()
    }

    /**
     * The rationale sheet is dismissed on every pause; the next rationale callback builds a new
     * one.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.logFragmentLifecycle("onPause " + this::class.java.getSimpleName())
        dismissPermissionDialog()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.logFragmentLifecycle("onResume " + this::class.java.getSimpleName())
    }

    /**
     * Inflates with a null root, so the layout's root-level layout_ attributes get no parent to
     * apply to. The returned Unbinder is stored so onDestroyView can release the bindings.
     */
    protected fun inflateAndBindViews(@LayoutRes layoutResource: Int, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResource, null)
        unbinder = ButterKnife.bind(this, view)
        return view
    }
}
