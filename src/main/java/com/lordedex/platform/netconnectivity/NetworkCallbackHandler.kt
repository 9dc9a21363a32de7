/*
 * Adapts the Lollipop-and-later ConnectivityManager network callback to ConnectivityMonitor's
 * single InternetAvailabilityCallback. Each of the four network events forwards only a change
 * signal without details, so the monitor re-reads the connection state itself. Being an object,
 * there is one callback instance, and register must run before any event arrives or the lateinit
 * field throws.
 */
package com.lordedex.platform.netconnectivity

import android.annotation.TargetApi
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal object NetworkCallbackHandler : ConnectivityManager.NetworkCallback() {

  private lateinit var internetAvailabilityCallback: ConnectivityMonitor.InternetAvailabilityCallback

  fun register(isInternetAvailable: ConnectivityMonitor.InternetAvailabilityCallback, connectivityManager: ConnectivityManager): NetworkCallbackHandler {
    // Assigned before registering so an event that fires right away finds the field already set.
    this.internetAvailabilityCallback = isInternetAvailable
    connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), this)
    return this
  }

  override fun onAvailable(network: Network) {
    super.onAvailable(network)
    internetAvailabilityCallback.onConnectivityChanged()
  }

  override fun onLosing(network: Network, maxMsToLive: Int) {
    super.onLosing(network, maxMsToLive)
    internetAvailabilityCallback.onConnectivityChanged()
  }

  override fun onLost(network: Network) {
    super.onLost(network)
    internetAvailabilityCallback.onConnectivityChanged()
  }

  override fun onUnavailable() {
    super.onUnavailable()
    internetAvailabilityCallback.onConnectivityChanged()
  }

  fun unregister(connectivityManager: ConnectivityManager) {
    connectivityManager.unregisterNetworkCallback(this)
  }
}
