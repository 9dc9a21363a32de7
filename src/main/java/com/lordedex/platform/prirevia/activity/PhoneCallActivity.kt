/*
 * Runs the full-screen screen for one call through AccountService's call manager, showing the
 * other party's name and picture, ringing and vibrating for an incoming call that is not yet
 * accepted, and answering or hanging up on button taps. Call-state events from the call manager
 * drive the screen: ANSWERED switches to the in-call layout with a running timer, and every other
 * state except RINGING closes the task. Answering always goes through a RECORD_AUDIO check. A
 * denial shows a rationale dialog, and a permanent denial stores a deferred answer that onResume
 * runs once the permission is present. Audio focus is taken in onCreate and onRestart and released
 * in onStop, while onDestroy restores normal audio and hangs the call up.
 */
package com.lordedex.platform.prirevia.activity

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.graphics.PorterDuff
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.lordedex.platform.prirevia.usc.R
import com.lordedex.platform.model.PermissionRequest
import com.lordedex.platform.util.CircleTransformation
import com.lordedex.platform.util.NotificationConstants
import com.lordedex.platform.util.ImageUtil
import com.lordedex.platform.util.PermissionUtil
import com.lordedex.platform.view.CustomBottomSheetDialogFragment
import com.lordedex.platform.view.DebouncingButton
import app.auth.AccountService
import app.auth.SipCallingEventListener
import app.util.CallState
import com.squareup.picasso.Picasso

/**
 * Registered as a listener on the call manager in onCreate and removed in onDestroy, so call
 * events reach it only while it exists.
 */
class PhoneCallActivity : AppCompatActivity(),
    SipCallingEventListener,
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Holds the state reported back by the call manager's mute and unmute calls, not simply the
     * last tap.
     */
    private var isMuted: Boolean = false
    /**
     * Flipped on each tap and pushed straight to AudioManager without checking the result;
     * onDestroy turns the speaker off again.
     */
    private var isSpeakerOn: Boolean = false
    /**
     * Null if the system service cannot be obtained, which is why every use is null-safe.
     */
    private var audioManager: AudioManager? = null
    private var ringtone: Ringtone? = null
    private var driverName: String? = null
    /**
     * Read from the launching intent; it decides whether the screen rings, shows the answer button
     * and re-centres the hang-up button after answering.
     */
    private var isIncomingCall = false
    /**
     * True when the call was accepted before this screen opened, so onCreate and an incoming
     * RINGING event answer at once instead of ringing.
     */
    private var isIncomingCallAccepted = false
    private var permissionDialog: CustomBottomSheetDialogFragment? = null
    private var vibrator: Vibrator? = null
    /**
     * Read by vibrate with repeat index 0, so the whole pattern loops until vibrator.cancel is
     * called.
     */
    private var vibrationPattern: LongArray? = null
    /**
     * Assigned only on API 26 and above in requestAudioFocus, and read only on the same API level
     * in releaseAudioFocus, so a request must come before any release; onCreate makes sure of
     * that.
     */
    private lateinit var audioFocusRequest: AudioFocusRequest
    /**
     * Holds a deferred answer after a permanent denial; onResume runs it once and resets it to a
     * no-op, so the call is answered at most once per stored callback.
     */
    private var answerAfterPermissionCallback: () -> Unit = {}

    /**
     * Reading the session can throw IllegalStateException; the default name is used then. A null
     * first name also gives the default name.
     */
    private val driverNameDriverInfo: String
        get() {
            return try {
                // The elvis return leaves the getter early, still inside the try, with the default
                // name; for a first name such as "Ana" the phone_call_driver_name format string is
                // filled with it instead.
                val driverNameDriverInfo = AccountService
                    .session.ride?.driver?.firstName
                    ?: return getString(R.string.default_driver_name)
                getString(R.string.phone_call_driver_name, driverNameDriverInfo)
            } catch (e: IllegalStateException) {
                getString(R.string.default_driver_name)
            }
        }

    /**
     * The ringtone and vibration are stopped before hanging up so they do not outlive the screen;
     * finishAndRemoveTask also drops the task from recents, and onDestroy then runs its own audio
     * cleanup.
     */
    private fun hangUp() {
        ringtone?.stop()
        vibrator?.cancel()
        AccountService.callManager(this).hangUp()
        finishAndRemoveTask()
    }

    private fun initViews() {
        val fabHangUp = findViewById<FloatingActionButton>(R.id.hangUpFab)
        fabHangUp.visibility = View.VISIBLE
        val txtDriverName = findViewById<TextView>(R.id.txtDriverName)
        txtDriverName.text = driverName
        loadDriverImage()

        // Only an incoming call that was not accepted in advance rings; an accepted or outgoing
        // call goes straight to the else branch.
        if (isIncomingCall && !isIncomingCallAccepted) {
            ringtone?.play()
            vibrate()

            val callLabelLayout = findViewById<ConstraintLayout>(R.id.callLabelLayout)
            callLabelLayout.visibility = View.GONE
            val fabAnswer = findViewById<FloatingActionButton>(R.id.answerFab)
            fabAnswer.visibility = View.VISIBLE

            // Moves the hang-up button 50 dp from the parent's end and bottom edges so it sits
            // beside the answer button; updateInCallUi undoes the end margin after answering.
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.phoneCallLayout))
            constraintSet.connect(
                R.id.hangUpFab,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                ImageUtil.dpToPx(
                    this, 50f
                ).toInt()
            )
            constraintSet.connect(
                R.id.hangUpFab,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                ImageUtil.dpToPx(
                    this, 50f
                ).toInt()
            )
            constraintSet.connect(
                R.id.hangUpFab,
                ConstraintSet.START,
                ConstraintSet.UNSET,
                ConstraintSet.START
            )
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.phoneCallLayout))
        } else {
            // Outgoing calls and calls accepted in advance never show the answer button.
            val fabAnswer = findViewById<FloatingActionButton>(R.id.answerFab)
            fabAnswer.visibility = View.GONE
        }
        findViewById<FloatingActionButton>(
            R.id.hangUpFab
        ).setOnClickListener { hangUp() }

        findViewById<FloatingActionButton>(R.id.answerFab).setOnClickListener {
            // The alerts stop as soon as the user taps, even if answering then has to wait for the
            // permission.
            ringtone?.stop()
            vibrator?.cancel()
            // If granted, the call is answered now. If denied, showPermissionRationale opens the
            // dialog. If denied forever, the answer is stored for onResume, e.g. after the user
            // grants the permission in settings and returns.
            checkAndRequestPermission(
                Manifest.permission.RECORD_AUDIO,
                {
                    // Permission already granted, answer the call
                    AccountService.callManager(this).answer()
                },
                {
                    answerAfterPermissionCallback =
                        { AccountService.callManager(this).answer() }
                }
            )
        }

        findViewById<ImageView>(R.id.muteIcon).setOnClickListener {
            // Unmute is negated because success means the call is no longer muted. For example,
            // with isMuted true, unmute() returning true gives false; if it returns false the flag
            // stays true. Likewise mute() returning true gives true.
            isMuted = if (isMuted) {
                !AccountService.callManager(this).unmute()
            } else {
                AccountService.callManager(this).mute()
            }
            // The icon colour and label follow the resulting state, so a failed mute leaves the
            // inactive look in place.
            if (isMuted) {
                findViewById<ImageView>(R.id.muteIcon).setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.phone_call_active_icon
                    ), PorterDuff.Mode.SRC_IN
                )
                findViewById<TextView>(R.id.muteText).text = getString(R.string.unmute_text)
            } else {
                findViewById<ImageView>(R.id.muteIcon).setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.phone_call_inactive_icon
                    ), PorterDuff.Mode.SRC_IN
                )
                findViewById<TextView>(R.id.muteText).text = getString(R.string.mute_text)
            }
        }
        findViewById<ImageView>(R.id.speakerIcon).setOnClickListener {
            isSpeakerOn = !isSpeakerOn
            val colorRes: Int
            val speakerText: String
            if (isSpeakerOn) {
                colorRes = R.color.phone_call_active_icon
                speakerText = getString(R.string.speaker_on_text)
            } else {
                colorRes = R.color.phone_call_inactive_icon
                speakerText = getString(R.string.speaker_off_text)
            }

            findViewById<ImageView>(R.id.speakerIcon).setColorFilter(
                ContextCompat.getColor(
                    this,
                    colorRes
                ), PorterDuff.Mode.SRC_IN
            )
            findViewById<TextView>(R.id.speakerText).text = speakerText
            audioManager?.isSpeakerphoneOn = isSpeakerOn
        }
    }

    private fun loadDriverImage() {
        // Starts empty, so a session read that throws leaves it empty and the bundled picture is
        // shown.
        var driverImageUrl: String? = ""
        try {
            // Reading the session can throw IllegalStateException, the same case the name getter
            // handles.
            val ride = AccountService.session.ride
            driverImageUrl = ride?.driver?.profileImage
        } catch (e: IllegalStateException) {
            //do nothing
        }
        // A null or empty URL loads the bundled drawable. Both branches use the same placeholder,
        // error image and circular crop, so only the source differs.
        if (driverImageUrl.isNullOrEmpty()) {
            Picasso.with(this)
                .load(R.drawable.profile_pic)
                .placeholder(R.drawable.profile_pic)
                .error(R.drawable.profile_pic)
                .fit()
                .noFade()
                .transform(CircleTransformation())
                .into(findViewById<ImageView>(R.id.riderImage))
        } else {
            Picasso.with(this)
                .load(driverImageUrl)
                .placeholder(R.drawable.profile_pic)
                .error(R.drawable.profile_pic)
                .fit()
                .noFade()
                .transform(CircleTransformation())
                .into(findViewById<ImageView>(R.id.riderImage))
        }
    }

    /**
     * Must use the same API family as requestAudioFocus: the request object on API 26 and above,
     * this listener below that.
     */
    private fun releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager?.abandonAudioFocusRequest(audioFocusRequest)
        } else {
            audioManager?.abandonAudioFocus(this)
        }
    }

    private fun requestAudioFocus() {
        // Switches the audio mode to communication before taking focus; onDestroy sets it back to
        // MODE_NORMAL.
        audioManager?.setMode(AudioManager.MODE_IN_COMMUNICATION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A new request is built on every call, including from onRestart, so the later release
            // always abandons the latest one.
            audioFocusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .build()
            audioManager?.requestAudioFocus(audioFocusRequest)
        } else {
            audioManager?.requestAudioFocus(
                this, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * Called on ANSWERED for both incoming and outgoing calls; the delayed transition animates the
     * visibility and text changes that follow.
     */
    private fun updateInCallUi() {
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.phoneCallLayout))
        findViewById<TextView>(
            R.id.txtDriverName
        ).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.label_text_color
            )
        )
        findViewById<TextView>(R.id.txtDriverName).setTextSize(14f)
        findViewById<TextView>(R.id.callingLabel).visibility = View.GONE
        findViewById<ImageView>(R.id.riderImage).visibility = View.GONE
        findViewById<FloatingActionButton>(R.id.answerFab).visibility = View.GONE

        findViewById<ConstraintLayout>(R.id.callOptionsLayout).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.callLabelLayout).visibility = View.VISIBLE
        findViewById<Chronometer>(R.id.callTime).visibility = View.VISIBLE
        // Resetting the base to now makes the timer count from zero at the moment the call is
        // answered.
        findViewById<Chronometer>(R.id.callTime).base = SystemClock.elapsedRealtime()
        findViewById<Chronometer>(R.id.callTime).start()

        // For incoming calls the hang-up button is tied to both parent edges with zero margin,
        // which centres it horizontally and undoes the shift made in initViews; outgoing calls
        // were never shifted.
        if (isIncomingCall) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(findViewById<ConstraintLayout>(R.id.phoneCallLayout))
            constraintSet.connect(
                R.id.hangUpFab,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                0
            )
            constraintSet.connect(
                R.id.hangUpFab,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                ImageUtil.dpToPx(
                    this, 50f
                ).toInt()
            )
            constraintSet.connect(
                R.id.hangUpFab,
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                0
            )
            constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.phoneCallLayout))
        }
    }

    private fun vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeat index 0 loops the pattern until hangUp, the answer tap or onStop cancels the
            // vibrator.
            vibrator?.vibrate(VibrationEffect.createWaveform(vibrationPattern, 0))
        } else {
            vibrator?.vibrate(vibrationPattern, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the lock-screen and screen-on settings apply to the window
        // from the start.
        configureShowWhenScreenLocked()
        setContentView(R.layout.activity_phone_call)

        // Initialize vibrations
        vibrator = ContextCompat.getSystemService(this, Vibrator::class.java)
        // Twenty equal 1500 ms entries; the first is an initial delay, and after that the
        // vibration alternates off and on in 1.5 s steps.
        vibrationPattern =
            longArrayOf(1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500,
                1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500, 1500)

        // Initialize Audio manager and request audio focus
        audioManager = ContextCompat.getSystemService(this, AudioManager::class.java)
        requestAudioFocus()

        // Read once here; later changes to the session are not reflected on screen.
        driverName = driverNameDriverInfo
        ringtone = RingtoneManager
            .getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))

        isIncomingCall = intent.getBooleanExtra(
            "is_incoming_call_extra_key",
            false
        )
        isIncomingCallAccepted = intent.getBooleanExtra("incoming_call_accepted_key", false)

        // The listener is added before any answer so the resulting ANSWERED event reaches this
        // screen.
        AccountService.callManager(this).addListener(this)
        if (isIncomingCallAccepted) {
            checkAndRequestPermission(
                Manifest.permission.RECORD_AUDIO,
                {
                    // Permission already granted, answer the call
                    AccountService.callManager(this).answer()
                },
                {
                    answerAfterPermissionCallback =
                        { AccountService.callManager(this).answer() }
                }
            )
        }
        // Must come after the two intent flags are read, because initViews branches on them.
        initViews()

        // Cancel incoming call notification
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // The notification for the incoming call is removed once this screen is showing.
        notificationManagerCompat.cancel(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Turning the speaker off and restoring MODE_NORMAL undoes what the speaker toggle and
        // requestAudioFocus changed. The hang-up below ends the call however the screen is closed.
        audioManager?.isSpeakerphoneOn = false
        audioManager?.setMode(AudioManager.MODE_NORMAL)
        AccountService.callManager(this).removeListener(this)
        AccountService.callManager(this).hangUp()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results go to PermissionUtil first so it can route them to the callbacks given to
        // checkAndRequestPermission.
        PermissionUtil.handleRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Check if we have permission now and answer the call
        if (PermissionUtil.isPermissionGranted(
                this, Manifest.permission.RECORD_AUDIO
            ) && isIncomingCall
        ) {
            answerAfterPermissionCallback()
            answerAfterPermissionCallback = {}
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Takes focus back after onStop released it; the first start is covered by onCreate.
        requestAudioFocus()
    }

    override fun onStop() {
        // Leaving the screen silences the alerts and gives up audio focus.
        super.onStop()
        ringtone?.stop()
        vibrator?.cancel()
        releaseAudioFocus()
    }

    private fun configureShowWhenScreenLocked() {
        // API 27 and above use the activity methods; older versions use the equivalent window
        // flags, and only that path also keeps the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // Turn the screen on
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            // Show over the lock screen, turn the screen on and keep it on while visible
            window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        // Turn off the keyguard
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // Keyguard dismissal is requested only on API 26 and above; older versions rely on the
        // window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }

    override fun onLogin() {
        // Not Used at activity level
    }

    override fun onLoginFailed() {
        // Not Used at activity level
    }

    override fun onLogout() {
        // Not Used at activity level
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Not Used at activity level
    }

    /**
     * Dismisses permission dialog if currently open.
     */
    private fun dismissPermissionDialog() {
        permissionDialog?.dismiss()
        permissionDialog = null
    }

    override fun onOutgoingEvent(callState: CallState) {
        // RINGING needs nothing for an outgoing call because the screen already shows the calling
        // state. Every state other than RINGING and ANSWERED closes the task.
        when (callState) {
            CallState.RINGING -> {
            }
            CallState.INVALID,
            CallState.HANGUP,
            CallState.REJECTED -> {
                finishAndRemoveTask()
            }

            CallState.ANSWERED -> {
                updateInCallUi()
            }

            else -> finishAndRemoveTask()
        }
    }

    override fun onIncomingEvent(callState: CallState) {
        when (callState) {
            CallState.RINGING -> {
                if (isIncomingCall) {
                    // A call accepted before the screen opened is answered when ringing is
                    // reported, going through the same permission check as the answer button.
                    if (isIncomingCallAccepted) {
                        checkAndRequestPermission(
                            Manifest.permission.RECORD_AUDIO,
                            {
                                // Permission already granted, answer the call
                                AccountService.callManager(this).answer()
                            },
                            {
                                answerAfterPermissionCallback =
                                    { AccountService.callManager(this).answer() }
                            }
                        )
                    }
                }
            }
            CallState.INVALID,
            CallState.HANGUP,
            CallState.REJECTED -> {
                finishAndRemoveTask()
            }

            // Answering switches to the in-call layout; as with outgoing calls, any other state
            // closes the task.
            CallState.ANSWERED -> {
                updateInCallUi()
            }

            else -> finishAndRemoveTask()
        }
    }

    /**
     * Displays permission rationale dialog.
     *
     * @param permissionRequest The permission request to show rationale for.
     */
    private fun showPermissionRationale(permissionRequest: PermissionRequest) {
        val appName = getString(R.string.service_name)
        var dialogTitle: String? = null
        var dialogMessage: String? = null
        var dialogPositiveButtonText: String? = null
        var dialogOptionalText: String? = null
        // Only RECORD_AUDIO has texts; any other permission reaches the dialog with all texts
        // null.
        if (permissionRequest.permission == Manifest.permission.RECORD_AUDIO) {
            dialogTitle = getString(R.string.permission_rationale_dialog_title_text)
            dialogMessage = getString(R.string.permission_rational_record_audio, appName)
            dialogPositiveButtonText = getString(R.string.try_again_text)
            dialogOptionalText = getString(R.string.no_thanks)
        }
        showPermissionDialog(
            permissionRequest,
            dialogTitle,
            dialogMessage,
            dialogPositiveButtonText,
            dialogOptionalText
        )
    }

    /**
     * Requests the permission if not already granted.
     *
     * @param permission The permission to check and request.
     * @param onPermissionGranted Callback to execute if permission is granted.
     * @param onPermissionDeniedForever Callback to execute if permission is denied forever.
     */
    private fun checkAndRequestPermission(
        permission: String,
        onPermissionGranted: (PermissionRequest) -> Unit,
        onPermissionDeniedForever: () -> Unit
    ) {
        // The fixed request code 1500 is used for every permission asked here, and the
        // plain-denial path always shows the rationale dialog.
        PermissionUtil.checkAndRequestPermission(
            activity = this,
            requestCode = 1500,
            permission = permission,
            onPermissionDenied = {
                showPermissionRationale(it)
            },
            onPermissionGranted = onPermissionGranted,
            onPermissionDeniedForever = onPermissionDeniedForever
        )
    }

    /**
     * Shows permission dialog requesting for the permission.
     *
     * @param permissionRequest The permission request to show rationale for.
     * @param title The title of the dialog.
     * @param message The message of the dialog.
     * @param positiveButtonText The text for the positive button.
     * @param optionalButtonText The text for the optional button.
     */
    private fun showPermissionDialog(
        permissionRequest: PermissionRequest,
        title: String?,
        message: String?,
        positiveButtonText: String?,
        optionalButtonText: String?
    ) {
        // Any open dialog is closed first so at most one is showing and the field refers to it.
        dismissPermissionDialog()
        permissionDialog = CustomBottomSheetDialogFragment.create(
            R.drawable.bottom_sheet_cancel_button_background,
            R.color.bottom_sheet_cancel_text_color,
            R.drawable.bottom_sheet_action_button_background,
            R.color.white,
            title,
            message,
            optionalButtonText,
            false,
            object : CustomBottomSheetDialogFragment.CancelCallback {
                // Declining in the rationale dialog ends the call rather than leaving it
                // unanswered.
                override fun onAction() {
                    hangUp()
                }
            }
        )
        val okButton = DebouncingButton(this)
        okButton.text = positiveButtonText
        // The dialog is closed before the system prompt, and the request reuses the code and
        // permission from the original request so the result is handled the same way.
        okButton.setOnClickListener {
            dismissPermissionDialog()
            PermissionUtil.requestPermission(
                this,
                permissionRequest.requestCode,
                permissionRequest.permission
            )
        }
        permissionDialog?.setButtons(listOf(okButton))
        permissionDialog?.isCancelable = true
        permissionDialog?.show(supportFragmentManager, null)
    }

    companion object
}
