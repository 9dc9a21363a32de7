/*
 * Keeps one process-wide list of listeners and one platform network callback, and turns any
 * network change into a main-thread pass that tells every listener whether the active network is
 * connected. On API 21 and above the callback is NetworkCallbackHandler, registered with the
 * ConnectivityManager; below that, NetXConnectivity is registered with the context.
 * isNetworkAvailable returns false until addListener or initConnectivityManager has fetched the
 * manager. The listener list has no locking; NotifyListenersAction reads it on the main thread.
 */
package com.lordedex.platform.netconnectivity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Looper

object ConnectivityMonitor {

  private var netConnectivity: NetworkCallbackHandler? = null
  private var netXConnectivity: NetXConnectivity? = null

  private var connectivityManager: ConnectivityManager? = null

  /**
   * Read by NotifyListenersAction; a listener added twice stays in the list twice and is notified
   * twice.
   */
  internal val listeners = mutableListOf<ConnectivityListener>()

  private fun initConnectivityManager(context: Context) {

    connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  }

  private val connectionChangeNotifier = object : InternetAvailabilityCallback {
    override fun onConnectivityChanged() {
      // Network callbacks arrive off the main thread, so listener calls are posted to the main
      // looper instead of run here.
      runOnUiThread(NotifyListenersAction)
    }
  }

  private fun registerNetworkCallbacks(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (connectivityManager == null) initConnectivityManager(context)
      // The null check stops repeated addListener or start calls from registering the shared
      // callback object again.
      if (netConnectivity == null) {
        netConnectivity = NetworkCallbackHandler.register(connectionChangeNotifier, connectivityManager!!)
      }
    }
    else {
      NetXConnectivity.register(context, connectionChangeNotifier)
      netXConnectivity = NetXConnectivity
    }
  }

  /**
   *
   *  Add a listener to connectivity changes and start listening.
   *
   * @param context used to obtain the connectivity manager.
   * @param listener will be notified when network connectivity changes.
   *
   */
  fun addListener(listener: ConnectivityListener, context: Context) {
    listeners.add(listener)

    // Fetched before registration because the Lollipop branch of registerNetworkCallbacks
    // dereferences the manager with !!.
    initConnectivityManager(context)
    registerNetworkCallbacks(context)
  }

  fun removeListener(listener: ConnectivityListener) {
    listeners.remove(listener)
  }

  fun startListeningToConnectionChange(context: Context) {
    registerNetworkCallbacks(context)
  }

  fun stopListeningToConnectionChange(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      netConnectivity?.unregister(connectivityManager!!)
      // Clearing the field lets a later startListeningToConnectionChange call register again.
      netConnectivity = null
    }
    else {
      netXConnectivity?.unregister(context)
    }
  }

  internal fun isNetworkAvailable() : Boolean {
    // False when no manager has been fetched yet or when there is no active network.
    return connectivityManager?.run {
      activeNetworkInfo?.isConnected == true
    } ?: false
  }

  interface InternetAvailabilityCallback {
    fun onConnectivityChanged()
  }

  fun runOnUiThread(closure: () -> Unit) {
    Handler(Looper.getMainLooper()).post(UiThreadRunnable(closure))
  }

}
