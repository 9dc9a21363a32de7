/*
 * Error callback function that accepts an Error and does nothing.
 */
package com.lordedex.platform.prirevia.fragment

private object NoOpErrorCallback : (Error) -> Unit {
    override fun invoke(p1: Error) {
        // no-op
    }
}
