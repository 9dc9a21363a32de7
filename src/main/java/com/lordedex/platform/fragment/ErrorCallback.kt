/*
 * Declares one callback taking a message identifier string and returning nothing.
 */
package com.lordedex.platform.fragment

interface ErrorCallback {
    fun showMessage(messageId: String)
}
