/*
 * Error handler function that ignores each Error passed in.
 */
package com.lordedex.platform.prirevia.fragment

private object NoOpErrorHandler : (Error) -> Unit{
    override fun invoke(p1: Error) {
        // no-op
    }
}
