/*
 * Tells each registered listener whether the active network is connected, re-checking availability
 * per listener.
 */
package com.lordedex.platform.netconnectivity

internal object NotifyListenersAction : () -> Unit {
  override fun invoke() {
    ConnectivityMonitor.listeners.forEach {
      when (ConnectivityMonitor.isNetworkAvailable()) {
        true -> it.onConnected()
        else -> it.onDisconnected()
      }
    }
  }
}
