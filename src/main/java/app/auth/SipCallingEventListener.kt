package app.auth

import app.util.CallState

/**
 * Hears the SIP endpoint: its login state, the states of an incoming call (onIncomingEvent) and
 * of an outgoing call (onOutgoingEvent).
 */
interface SipCallingEventListener {
    fun onLogin()

    fun onLoginFailed()

    fun onLogout()

    fun onIncomingEvent(state: CallState)

    fun onOutgoingEvent(state: CallState)
}
