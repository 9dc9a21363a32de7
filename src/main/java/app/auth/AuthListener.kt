package app.auth

import app.util.CallState

/**
 * Hears the SIP endpoint: its login state, the states of an incoming call (onSessionChanged) and
 * of an outgoing call (onSessionCleared).
 */
interface AuthListener {
    fun onLogin()

    fun onLoginFailed()

    fun onLogout()

    fun onSessionChanged(state: CallState)

    fun onSessionCleared(state: CallState)
}
