/*
 * Shared GoogleMap camera-move-started listener whose handler has an empty body and ignores its
 * argument.
 */
package com.lordedex.platform.fragment

import com.google.android.gms.maps.GoogleMap

internal class NoOpCameraMoveListenerB : GoogleMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(i: Int) {
    }

    companion object {
        val instance = NoOpCameraMoveListenerB()
    }
}
