/*
 * Shared GoogleMap listener for camera idle events; onCameraIdle does nothing when called.
 */
package com.lordedex.platform.fragment

import com.google.android.gms.maps.GoogleMap

internal class NoOpCameraIdleListenerB : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
    }

    companion object {
        val instance = NoOpCameraIdleListenerB()
    }
}
