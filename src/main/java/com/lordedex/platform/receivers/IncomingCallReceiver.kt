/*
 * Shows a high-priority incoming-call notification when a broadcast arrives while the app is in
 * the background. onReceive stores the call manager and notification manager in fields, then
 * createNotification uses them. It registers this receiver as a SIP listener, creates a ringing
 * channel on Android 8.0+, and posts one notification with full-screen, reject and accept actions.
 * The next incoming call state callback unregisters the listener and cancels that notification by
 * the same id.
 */
package com.lordedex.platform.receivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lordedex.platform.application.Ridesharing
import com.lordedex.platform.prirevia.activity.PhoneCallActivity
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.services.RejectIncomingCallService
import com.lordedex.platform.util.NotificationConstants
import app.auth.AccountService
import app.auth.SipCallingEventListener
import app.auth.CallManager
import app.util.CallState

class IncomingCallReceiver : BroadcastReceiver(), SipCallingEventListener {

    /**
     * [sipCallingInstance] provides callbacks and APIs related to SIP signalling.
     * [CallState] changes are observed via [SipCallingEventListener].
     */
    private var sipCallingInstance: CallManager? = null
    /**
     * Assigned only in onReceive; onIncomingEvent and createNotification read it afterwards.
     */
    private lateinit var notificationManager: NotificationManagerCompat
    /**
     * The three request codes differ so the full-screen and accept PendingIntents, which target
     * the same activity and differ only in extras, stay separate instead of one updating the other
     * under FLAG_UPDATE_CURRENT.
     */
    private var REQUEST_CODE_FULL_SCREEN_INTENT = 0
    private val REQUEST_CODE_ACCEPT_INTENT = 1
    private val REQUEST_CODE_REJECT_INTENT = 2

    //Vibrate pattern for the incoming call alert
    private var vibrationPattern = longArrayOf(
        1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500,
        1500, 1500, 1500, 1500, 1500, 1500)

    //Default ringtone
    private val incomingCallSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    /**
     * Stops listening for SIP events and removes the incoming call notification.
     */
    override fun onIncomingEvent(state: CallState) {
        // Unregistering here means only the first incoming call state after the notification is
        // handled by this instance.
        sipCallingInstance?.removeListener(this)
        // Uses the same id passed to notify at the end of createNotification, so it removes
        // exactly that alert.
        notificationManager.cancel(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID)
    }

    /**
     * Shows the incoming call notification while the app is in background.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // In the foreground nothing is posted, and a null context also skips the whole flow.
        if (Ridesharing.appState() == Ridesharing.AppState.BACKGROUND && context != null) {
            sipCallingInstance = AccountService.callManager(context)
            notificationManager = NotificationManagerCompat.from(context)
            createNotification(context)
        }
    }

    /**
     * Builds incoming call notification for pending call alert.
     */
    private fun createNotification(context: Context) {
        // Copying the field into a local keeps the value fixed for the rest of this method.
        val sipCallingInstance = this.sipCallingInstance
        // Registering before posting means a call state change arriving later cancels this
        // notification.
        sipCallingInstance?.addListener(this@IncomingCallReceiver)

        //1. Create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0+ the channel's sound and vibration govern the alert, and a channel's
            // settings stay fixed once it is created with this id.
            val audioAttributes: AudioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build()
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("INCOMING_SIP_PHONE_CALL_CHANNEL_ID",
                "INCOMING_PHONE_CALL_CHANNEL_NAME", importance)
            mChannel.vibrationPattern = vibrationPattern
            mChannel.setSound(incomingCallSound, audioAttributes)
            mChannel.enableVibration(true)
            notificationManager.createNotificationChannel(mChannel)
        }

        //2. Creating intents on basis of call action
        val fullScreenIntent = Intent(context, PhoneCallActivity::class.java)
        // Opens the call screen without accepting; the accept intent below differs only by passing
        // true here.
        fullScreenIntent.putExtra("incoming_call_accepted_key", false)
        fullScreenIntent.putExtra("is_incoming_call_extra_key", true)
        val callIntent = PendingIntent.getActivity(context,
            REQUEST_CODE_FULL_SCREEN_INTENT, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Reject goes to a service rather than an activity, so tapping it can end the call without
        // opening the call screen.
        val rejectCallIntent = Intent(context, RejectIncomingCallService::class.java)
        val rejectCallPendingIntent: PendingIntent = PendingIntent
            .getService(context, REQUEST_CODE_REJECT_INTENT, rejectCallIntent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        //3. Call accepting intent
        val acceptCallIntent = Intent(context, PhoneCallActivity::class.java)
        acceptCallIntent.putExtra("incoming_call_accepted_key", true)
        acceptCallIntent.putExtra("is_incoming_call_extra_key", true)

        val acceptCallPendingIntent = PendingIntent.getActivity(context,
            REQUEST_CODE_ACCEPT_INTENT, acceptCallIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        //4. Building incoming call notification & launching
        val builder = NotificationCompat.Builder(context, "INCOMING_SIP_PHONE_CALL_CHANNEL_ID")

        builder.setSmallIcon(R.drawable.ic_directions_car_white_48dp)
            .setContentTitle(context.getString(R.string.driver_calling_notification_title))
            .setContentText(context.getString(R.string.incoming_voice_call_text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOngoing(true)
            .addAction(R.drawable.ic_phone_disabled_24px, context.getString(R.string.reject_text), rejectCallPendingIntent)
            .addAction(R.drawable.ic_phone_enabled_24px, context.getString(R.string.accept_text), acceptCallPendingIntent)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setFullScreenIntent(callIntent, true)
            .setVibrate(vibrationPattern)
            .setSound(incomingCallSound, AudioManager.STREAM_RING)

        // RejectIncomingCallService cancels the same id when the reject action is tapped.
        notificationManager.notify(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID, builder.build())
    }

    override fun onLogin() {  }
    override fun onLogout() { }
    override fun onLoginFailed() { }
    override fun onOutgoingEvent(state: CallState) { }
}
