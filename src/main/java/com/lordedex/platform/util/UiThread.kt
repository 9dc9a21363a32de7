package com.lordedex.platform.util

import android.os.Handler
import android.os.Looper

/**
 * Syntax sugar for running code on the UI thread without needing to
 * instantiate the [Handler] class every single time.
 */
fun runOnUiThread(closure: () -> Unit) {
    // This always posts, so even on the main thread the closure runs later rather than inline.
    Handler(Looper.getMainLooper()).post(object : Runnable {
        override fun run() {
            closure()
        }
    })
}
