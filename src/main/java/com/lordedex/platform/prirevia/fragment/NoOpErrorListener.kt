/*
 * Error listener function whose invoke discards the Error it gets.
 */
package com.lordedex.platform.prirevia.fragment

private object NoOpErrorListener : (Error) -> Unit {
    override fun invoke(p1: Error) {
        // no-op
    }
}
