/*
 * Callback for reporting an integer state together with a visibility flag.
 */
package com.lordedex.platform.view

interface ViewStateListener {
    fun onStateChanged(state: Int, visible: Boolean)
}
