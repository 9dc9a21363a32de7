/*
 * Singleton receiver that holds one callback at a time. register replaces the callback and listens
 * on the application context, unregister drops it, and every broadcast simply asks the callback to
 * check again.
 */
package com.lordedex.platform.netconnectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Before Lollipop: hears connectivity changes through the CONNECTIVITY_ACTION broadcast.
 */
internal object NetXConnectivity : BroadcastReceiver() {

  private var callback: ConnectivityMonitor.InternetAvailabilityCallback? = null

  @Suppress("DEPRECATION")
  fun register(context: Context, callback: ConnectivityMonitor.InternetAvailabilityCallback) {
    this.callback = callback
    context.applicationContext.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
  }

  fun unregister(context: Context) {
    // Throws IllegalArgumentException if the receiver is not registered, so each call must follow
    // a register.
    context.applicationContext.unregisterReceiver(this)
    callback = null
  }

  override fun onReceive(context: Context, intent: Intent) {
    callback?.onConnectivityChanged()
  }
}
