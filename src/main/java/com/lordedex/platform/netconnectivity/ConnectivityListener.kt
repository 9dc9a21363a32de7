/*
 * Contract for receiving connected and disconnected events from ConnectivityMonitor, which
 * delivers both on the main thread.
 */
package com.lordedex.platform.netconnectivity

interface ConnectivityListener {
  fun onConnected()

  fun onDisconnected()

}
