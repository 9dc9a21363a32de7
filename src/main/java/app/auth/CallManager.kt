package app.auth

import android.content.Context

/**
 * The in-app (SIP) call to the driver: registration of the rider's endpoint, the call itself and
 * its microphone.
 */
interface CallManager {
    fun register(context: Context, username: String, token: String)

    fun unregister()

    fun isConnected(): Boolean

    fun addListener(listener: SipCallingEventListener)

    fun removeListener(listener: SipCallingEventListener)

    fun dial(dest: String)

    /** Answers the ringing incoming call. */
    fun answer()

    fun hangUp()

    fun mute(): Boolean

    fun unmute(): Boolean
}
