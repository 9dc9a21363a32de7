/*
 * Wraps a Kotlin function as a Runnable so it can be posted to a Handler.
 */
package com.lordedex.platform.netconnectivity

internal class UiThreadRunnable(private val closure: () -> Unit) : Runnable {
  override fun run() = closure()
}
