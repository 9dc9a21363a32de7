/*
 * Runs the runtime-permission flow for an activity or a fragment. checkAndRequestPermission stores
 * the request and its callbacks in this singleton's shared state. It then reports a grant, reports
 * a denial when a rationale should be shown, or asks the system. The host must forward its
 * permission results to handleRequestPermissionsResult, which dispatches only results that match
 * the stored request. retryRequest either asks again or opens the app's settings page. Because the
 * state is a single shared one, each new check replaces the pending request and the callbacks of
 * the previous one.
 */
package com.lordedex.platform.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lordedex.platform.model.PermissionRequest

/*
PermissionUtil Class, this will handle the methods for getting permission for the user.
 */
internal object PermissionUtil {
    /**
     * Last request started by a check; while null, isPermissionRequestedResult is false and no
     * result is dispatched.
     */
    private var currentRequest: PermissionRequest? = null
    /**
     * No-op defaults let dispatch run safely before any check has stored real callbacks.
     */
    private var onPermissionGranted: (PermissionRequest) -> Unit = DefaultPermissionGrantedHandler
    private var onPermissionDenied: (PermissionRequest) -> Unit = DefaultPermissionDeniedHandler
    private var onPermissionDeniedForever: () -> Unit = DefaultPermissionDeniedForeverHandler

    fun isPermissionGranted(
        context: Context,
        permission: String
    ): Boolean = ContextCompat.checkSelfPermission(
        context,
        permission
    ) == PackageManager.PERMISSION_GRANTED

    private fun shouldShowRationale(activity: AppCompatActivity, permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    private fun shouldShowRationale(fragment: Fragment, permission: String): Boolean =
        fragment.shouldShowRequestPermissionRationale(permission)

    fun requestPermission(
        activity: AppCompatActivity,
        requestCode: Int,
        permission: String
    ) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    fun requestPermission(
        fragment: Fragment,
        requestCode: Int,
        permission: String
    ) {
        fragment.requestPermissions(
            arrayOf(permission),
            requestCode
        )
    }

    fun checkAndRequestPermission(
        activity: AppCompatActivity,
        requestCode: Int,
        permission: String,
        onPermissionDenied: (PermissionRequest) -> Unit,
        onPermissionGranted: (PermissionRequest) -> Unit,
        onPermissionDeniedForever: () -> Unit
    ) {

        // Stored before branching so that a later system result with this permission and code
        // reaches these callbacks.
        val permissionRequest = PermissionRequest(permission, requestCode)
        currentRequest = permissionRequest
        this.onPermissionGranted = onPermissionGranted
        this.onPermissionDenied = onPermissionDenied
        this.onPermissionDeniedForever = onPermissionDeniedForever

        // Checked in order granted, rationale, request. A true rationale sends the denied callback
        // instead of a dialog, so the caller can explain and then call retryRequest.
        if (this.isPermissionGranted(activity, permission)) {
            this.onPermissionGranted(permissionRequest)
        } else if (this.shouldShowRationale(activity, permission)) {
            this.onPermissionDenied(permissionRequest)
        } else {
            this.requestPermission(activity, requestCode, permission)
        }
    }

    /**
     * Takes no denied-forever callback, so openSettingsScreen will run whichever one an earlier
     * activity check stored, or the no-op.
     */
    fun checkAndRequestPermission(
        fragment: Fragment,
        requestCode: Int,
        permission: String,
        onPermissionDenied: ((PermissionRequest) -> Unit)?,
        onPermissionGranted: (PermissionRequest) -> Unit
    ) {

        val permissionRequest = PermissionRequest(permission, requestCode)
        currentRequest = permissionRequest
        this.onPermissionGranted = onPermissionGranted
        // A null argument keeps the previously stored denied handler, which may belong to an
        // earlier request.
        if (onPermissionDenied != null) {
            this.onPermissionDenied = onPermissionDenied
        }

        // requireContext throws IllegalStateException if the fragment is not attached.
        if (this.isPermissionGranted(fragment.requireContext(), permission)) {
            this.onPermissionGranted(permissionRequest)
        } else if (this.shouldShowRationale(fragment, permission)) {
            this.onPermissionDenied(permissionRequest)
        } else {
            this.requestPermission(fragment, requestCode, permission)
        }
    }

    fun retryRequest(
        activity: AppCompatActivity,
        requestCode: Int,
        permission: String
    ) {
        // When a rationale is still allowed, the system dialog can be shown again; otherwise the
        // settings screen is the only route left.
        if (shouldShowRationale(activity, permission)) {
            requestPermission(activity, requestCode, permission)
        } else {
            openSettingsScreen(activity)
        }
    }

    fun retryRequest(
        fragment: Fragment,
        requestCode: Int,
        permission: String
    ) {
        if (shouldShowRationale(fragment, permission)) {
            requestPermission(fragment, requestCode, permission)
        } else {
            openSettingsScreen(fragment.requireContext())
        }
    }

    /**
     * Pairs permissions[i] with grantResults[i]; an empty result array dispatches nothing.
     * Example: stored (CAMERA, 5) and a GRANTED result for CAMERA with code 5 calls
     * onPermissionGranted, while the same result with code 6 is ignored.
     */
    fun handleRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        grantResults.indices.forEach { index ->
            val result = grantResults[index]
            if (isPermissionRequestedResult(requestCode, permissions[index])) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(PermissionRequest(permissions[index], requestCode))
                } else {
                    onPermissionDenied(PermissionRequest(permissions[index], requestCode))
                }
            }
        }
    }

    // Only results that belong to the pending request are dispatched.
    private fun isPermissionRequestedResult(
        requestCode: Int,
        permission: String
    ): Boolean = permission == currentRequest?.permission && requestCode == currentRequest?.requestCode

    /**
     * The denied-forever callback runs before the settings page opens; the package URI targets
     * this app's details screen.
     */
    private fun openSettingsScreen(context: Context) {
        onPermissionDeniedForever()
        val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        myAppSettings.data = uri
        context.startActivity(myAppSettings)
    }

    /**
     * No-op handler objects used as the initial callback values.
     */
    private object DefaultPermissionGrantedHandler : (PermissionRequest) -> Unit {
        override fun invoke(p1: PermissionRequest) = Unit
    }
    private object DefaultPermissionDeniedHandler : (PermissionRequest) -> Unit {
        override fun invoke(p1: PermissionRequest) = Unit
    }
    private object DefaultPermissionDeniedForeverHandler : () -> Unit {
        override fun invoke() = Unit
    }
}
