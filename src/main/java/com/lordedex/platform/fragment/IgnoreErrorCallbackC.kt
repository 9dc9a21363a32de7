/*
 * Shared Error callback that forwards every error to handleError, whose body is empty.
 */
package com.lordedex.platform.fragment

internal class IgnoreErrorCallbackC : (Error) -> Unit {
    override fun invoke(error: Error) {
        handleError(error)
    }

    private fun handleError(error: Error) {
    }

    companion object {
        val instance = IgnoreErrorCallbackC()
    }
}
