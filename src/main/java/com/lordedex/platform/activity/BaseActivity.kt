/*
 * Serves as a base for screens. onCreate checks the account session first and only then runs the
 * subclass hook onCreateActivity. While resumed, the screen listens for connectivity changes and
 * passes them to LocationHelper with the last known location. It keeps at most one dialog of each
 * kind (progress, alert sheet, permission sheet, success confirmation) and dismisses the old one
 * before showing a new one. Permission checks go through PermissionUtil; a denial opens a
 * rationale sheet whose button asks again, and the system result is routed back to PermissionUtil.
 */
package com.lordedex.platform.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.location.Location
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.crashlytics.android.Crashlytics
import app.auth.AccountService
import com.lordedex.platform.dialog.ConfirmationDialog
import com.lordedex.platform.dialog.ProgressDialog
import com.lordedex.platform.prirevia.activity.LaunchScreenActivity
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.PermissionRequest
import com.lordedex.platform.netconnectivity.ConnectivityMonitor
import com.lordedex.platform.netconnectivity.ConnectivityListener
import com.lordedex.platform.util.AppLogger
import com.lordedex.platform.util.LocationHelper
import com.lordedex.platform.util.PermissionUtil
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.DebouncingButton
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses put their setup in onCreateActivity rather than onCreate, so it only runs once the
 * session check has passed.
 */
abstract class BaseActivity : AppCompatActivity(), ConnectivityListener {

    /**
     * Never assigned in this class and may stay null; it is passed as is to LocationHelper on
     * every connectivity change.
     */
    var lastLocation: Location? = null
    /**
     * Set in onCreate; only used to hide the soft keyboard when the progress dialog is dismissed.
     */
    private var imm: InputMethodManager? = null
    private var progressDialog: ProgressDialog? = null
    private var bottomSheetDialogFragment: CustomBottomSheetDialogFragment? = null
    private var permissionDialog: CustomBottomSheetDialogFragment? = null
    private var confirmationDialog: ConfirmationDialog? = null
    /**
     * True from onResume until onPause. hideProgressDialogAndShowError reads it to avoid touching
     * dialogs while the screen is in the background.
     */
    protected var isActivityResumed = false
    protected abstract fun onCreateActivity(savedInstanceState: Bundle?)

    fun showErrorAlert(message: String) {
        val title = getString(R.string.message_error)
        val positiveButtonText = getString(R.string.message_positive)
        alertDialog(title, message, positiveButtonText)
    }

    fun showNeutralAlert(message: String) {
        val title = getString(R.string.message_alert)
        val positiveButtonText = getString(R.string.message_positive)
        alertDialog(title, message, positiveButtonText)
    }

    /**
     * The alert sheet and any earlier confirmation are closed first, so a success message never
     * stacks on top of another dialog.
     */
    fun showSuccessAlert(message: String) {
        bottomSheetDialogFragment?.dismiss()
        confirmationDialog?.closeDialog()
        confirmationDialog = ConfirmationDialog(this, message).apply {
            show()
        }
    }

    /**
     * Unregisters only when registered, so the call is harmless on a screen that never registered
     * with EventBus.
     */
    fun unRegisterEventBus() {
        AppLogger.logActivityLifecycle("unRegisterEventBus ${javaClass.simpleName}")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.logActivityLifecycle("onCreate ${javaClass.simpleName}")
        super.onCreate(savedInstanceState)
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        try {
            // An IllegalStateException from this call means there is no usable session. The launch
            // screen is exempt so it does not redirect to itself and can run its own setup.
            AccountService.instance.checkSession()
        } catch (exception: IllegalStateException) {
            // Without an initialised session, restart from the launch screen
            if (this !is LaunchScreenActivity) {
                startActivity(Intent(this, LaunchScreenActivity::class.java))
                finish()
                // Returning here skips onCreateActivity, so the subclass never initialises against
                // a missing session.
                return
            }
        }
        onCreateActivity(savedInstanceState)
    }

    /**
     * Undoes the listener registration made in onResume and drops the permission sheet, so neither
     * outlives the visible period.
     */
    override fun onPause() {
        isActivityResumed = false
        AppLogger.logActivityLifecycle("onPause ${javaClass.simpleName}")
        dismissPermissionDialog()
        ConnectivityMonitor.removeListener(this)
        ConnectivityMonitor.stopListeningToConnectionChange(this)
        super.onPause()
    }

    /**
     * Closes dialogs tied to this activity so none of their windows remain after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        hideProgressDialog()
        confirmationDialog?.closeDialog()
        confirmationDialog = null
        super.onDestroy()
    }

    /**
     * Forwards the result so the check started in checkAndRequestPermission can finish inside
     * PermissionUtil.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtil.handleRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        isActivityResumed = true
        AppLogger.logActivityLifecycle("onResume ${javaClass.simpleName}")
        super.onResume()
        ConnectivityMonitor.addListener(this, this)
    }

    /**
     * Picks the wording for the denied permission. For example, CALL_PHONE gives the phone
     * rationale formatted with the service name, with try-again and no-thanks buttons. Any other
     * permission leaves every text null, yet the sheet is still shown.
     */
    private fun onShowPermissionRationale(request: PermissionRequest) {
        val serviceName = getString(R.string.service_name)
        var title: String? = null
        var message: String? = null
        var positiveButtonText: String? = null
        var negativeButtonText: String? = null
        when {
            request.permission == Manifest.permission.ACCESS_FINE_LOCATION -> {
                title = getString(R.string.location_permission_alert_title)
                message = getString(R.string.permission_rational_fine_location)
                positiveButtonText = getString(R.string.location_disabled_alert_button_text)
                negativeButtonText = getString(R.string.location_permission_alert_negative_button_text)
            }
            request.permission == Manifest.permission.CALL_PHONE -> {
                title = getString(R.string.permission_rationale_dialog_title_text)
                message = getString(R.string.permission_rational_phone, serviceName)
                positiveButtonText = getString(R.string.try_again_text)
                negativeButtonText = getString(R.string.no_thanks)
            }
            request.permission == Manifest.permission.RECORD_AUDIO -> {
                title = getString(R.string.permission_rationale_dialog_title_text)
                message = getString(R.string.permission_rational_record_audio, serviceName)
                positiveButtonText = getString(R.string.try_again_text)
                negativeButtonText = getString(R.string.no_thanks)
            }
        }
        showPermissionDialog(request, title, message, positiveButtonText, negativeButtonText)
    }

    protected fun enableDisplayTitle(title: String?) {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setTitle(title)
        }
    }

    protected fun disableDisplayTitle() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setTitle(null)
        }
    }

    /**
     * Shares the activity monitor with dialog(), so replacing and hiding the progress dialog
     * cannot interleave.
     */
    @Synchronized
    fun hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog?.closeDialog()
            progressDialog = null
        }
    }

    /**
     * False both when no fragment has the tag and when the fragment exists but is not visible.
     */
    protected fun isFragmentVisible(fragmentTag: String?): Boolean {
        return supportFragmentManager.findFragmentByTag(fragmentTag)?.isVisible == true
    }

    /**
     * Does nothing while paused, which also leaves the progress dialog showing.
     */
    protected fun hideProgressDialogAndShowError(errorMessage: String) {
        if (isActivityResumed) {
            hideProgressDialog()
            showErrorAlert(errorMessage)
        }
    }

    /**
     * Logs nothing when no Crashlytics instance is available.
     */
    protected fun logErrorToCrashlytics(message: String?) {
        if (Crashlytics.getInstance() != null)
            Crashlytics.log(message)
    }

    /**
     * Skipped once the activity is finishing. Any exception while building or showing the sheet is
     * printed and swallowed, leaving no alert on screen.
     */
    private fun alertDialog(title: String, message: String, positiveButtonText: String) {
        try {
            if (isFinishing) return
            bottomSheetDialogFragment?.dismiss()
            // Positive text uses the action styling. No extra buttons are passed, unlike the
            // permission sheet.
            bottomSheetDialogFragment = CustomBottomSheetDialogFragment.create(
                R.drawable.bottom_sheet_action_button_background,
                R.color.white,
                R.drawable.bottom_sheet_cancel_button_background,
                R.color.bottom_sheet_cancel_text_color,
                title, message,
                positiveButtonText, true,
                null)
            bottomSheetDialogFragment?.isCancelable = true
            bottomSheetDialogFragment?.show(supportFragmentManager, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showProgressDialog(message: String) {
        dialog(message)
    }

    /**
     * false marks the connection as lost; onConnected reports true through the same call.
     */
    override fun onDisconnected() {
        LocationHelper.trackConnectionLost(false, lastLocation)
    }

    /**
     * A second call replaces the current progress dialog instead of stacking another one. Failures
     * are printed and leave no dialog.
     */
    @Synchronized
    private fun dialog(message: String) {
        try {
            if (progressDialog != null) {
                hideProgressDialog()
            }
            progressDialog = ProgressDialog(this, message)
            // Closing the progress dialog also hides any open keyboard, using the token of the
            // activity's own decor view.
            progressDialog?.setOnDismissListener {
                imm?.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            progressDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onConnected() {
        LocationHelper.trackConnectionLost(true, lastLocation)
    }

    /**
     * Same as the message overload, but uses the generic please-wait text.
     */
    fun showProgressDialog() {
        val msg = getString(R.string.please_wait)
        dialog(msg)
    }

    /**
     * When the permission is denied, the rationale sheet is shown. The trailing empty lambda adds
     * no extra handling.
     */
    protected fun checkAndRequestPermission(permission: String, onPermissionGranted: (PermissionRequest) -> Unit) {
        // 1500 is the request code used for permission requests from this screen
        PermissionUtil.checkAndRequestPermission(
            activity = this,
            requestCode = 1500,
            permission = permission,
            onPermissionDenied = { onShowPermissionRationale(it) },
            onPermissionGranted = onPermissionGranted) {}
    }

    /**
     * Here the cancel slot holds the negative text and uses the cancel colours. The positive
     * choice is a separate added button.
     */
    private fun showPermissionDialog(request: PermissionRequest, title: String?, message: String?, positiveButtonText: String?, negativeButtonText: String?) {
        // Only one permission sheet is kept at a time; an earlier one is closed before the new one
        // is built.
        dismissPermissionDialog()
        permissionDialog = CustomBottomSheetDialogFragment.create(
            R.drawable.bottom_sheet_cancel_button_background,
            R.color.bottom_sheet_cancel_text_color,
            R.drawable.bottom_sheet_action_button_background,
            R.color.white,
            title, message,
            negativeButtonText,
            true,
            null)

        // The added button asks again using the request's own code and permission, so the result
        // returns through onRequestPermissionsResult.
        permissionDialog?.setButtons(listOf(DebouncingButton(this).apply {
            text = positiveButtonText
            setOnClickListener {
                PermissionUtil.requestPermission(this@BaseActivity, request.requestCode, request.permission)
            }
        }))

        permissionDialog?.isCancelable = true
        permissionDialog?.show(supportFragmentManager, null)
    }

    /**
     * Cleared after dismissing so later calls, such as the one in onPause, do not act on a stale
     * sheet.
     */
    private fun dismissPermissionDialog() {
        permissionDialog?.dismiss()
        permissionDialog = null
    }

    companion object
}
