/*
 * Handles the reject action of the incoming-call notification. It first cancels that notification
 * by its shared id. If the current ride has a SIP endpoint and the call manager is not connected,
 * it registers with that endpoint's credentials, then hangs up.
 */
package com.lordedex.platform.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import com.lordedex.platform.util.NotificationConstants
import app.auth.AccountService
import com.lordedex.poconos.interfaces.models.SipEndpoint

class RejectIncomingCallService : Service() {

    /**
     * Returning null makes the service start-only; it is reached through the reject PendingIntent.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationManager = NotificationManagerCompat.from(this.applicationContext)
        notificationManager.cancel(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID)
        try {
            // Without a current ride's SIP endpoint, nothing is registered; the ringing call is
            // rejected either way.
            val sipEndPoint: SipEndpoint? = AccountService.session().currentRide()?.sipEndpoint
            if (sipEndPoint != null) {
                // Registration happens only when disconnected, so an existing connection is not
                // re-registered.
                if (!AccountService.callManager(this@RejectIncomingCallService.applicationContext).isConnected()) {
                    AccountService.callManager(this@RejectIncomingCallService.applicationContext).register(this@RejectIncomingCallService.applicationContext, sipEndPoint.username, sipEndPoint.token)
                }

            }
            // hangUp also runs from the catch below, so an IllegalStateException during lookup or
            // registration still ends the call.
            AccountService.callManager(this@RejectIncomingCallService.applicationContext).hangUp()
        } catch (exception: IllegalStateException) {
            AccountService.callManager(this@RejectIncomingCallService.applicationContext).hangUp()
        }


        return super.onStartCommand(intent, flags, startId)
    }
}
