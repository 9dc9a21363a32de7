/*
 * Declares showMessage taking an identifier string, plus an argument-free dismissDialog hook.
 */
package com.lordedex.platform.fragment

interface MessageCallback {
    fun showMessage(messageId: String)
    fun dismissDialog()
}
