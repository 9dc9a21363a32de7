/*
 * Declares one no-argument callback, onComplete, that returns nothing to its caller.
 */
package com.lordedex.platform.fragment

interface CompletionCallback {
    fun onComplete()
}
