/*
 * Covers three ways a rider and driver reach each other: a phone call dialled through
 * ActivityHelper, an outgoing SIP call through CallManager and PhoneCallActivity, and an incoming
 * call arriving as a push. The class starts its own BackendServer with SIP trunking settings.
 * Before each test, a fresh process signs up a new rider, books a ride, advances it once, and
 * parses the stored ride, so the tests know the driver's number and SIP username.
 * registeredByTheMainScreen yields a CallManager registered by MainActivity. push delivers a
 * message to FcmService and returns the incoming-call notification it leads to.
 */
package com.lordedex.platform.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.BackendServerTestBase;
import app.FreshProcess;
import app.auth.AccountService;
import app.auth.SipCallingEventListener;
import app.auth.CallManager;
import app.backend.BackendServer;
import app.firebase.config.FirebaseManager;
import app.util.CallState;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lordedex.platform.prirevia.activity.MainActivity;
import com.lordedex.platform.prirevia.activity.PhoneCallActivity;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.receivers.IncomingCallReceiver;
import com.lordedex.platform.services.RejectIncomingCallService;
import com.lordedex.platform.util.ActivityHelper;
import com.lordedex.platform.util.NotificationConstants;
import com.lordedex.poconos.interfaces.models.Ride;
import com.lordedex.poconos.network.responses.firebase.FirebaseRideResponse;
import com.lordedex.poconos.services.FcmService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Calling the driver: by phone and by in-app SIP call; the driver calling in by push. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest extends BackendServerTestBase {
    /**
     * Counts across tests so each sign-up gets its own email address.
     */
    private static int riders;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private Ride ride;
    /**
     * The two settings are stored once for the class, before any rider signs up and reads them.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
        server.setSetting("number_masking_method", "sip_trunking");
        server.setSetting("sip_calling_certificate_id", "certificate-1");
    }

    /** A rider whose ride the dispatch side has matched. */
    @Before
    public void initialize() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A locked phone, which the call screen asks to dismiss its keyguard.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        FreshProcess.start();
        initializeAndSignUp(app, "caller" + (++riders) + "@example.com", "Cal Caller", "+15550108888");
        long id = bookRide(app, null);
        // One advance is enough for the stored ride to carry the driver's phone number and SIP
        // endpoint read below.
        server.advanceRide(id);
        // The server's stored JSON is parsed into the app's push model, which gives typed access
        // to the driver's fields.
        ride = new Gson().fromJson(server.storedRide(id), FirebaseRideResponse.class);
    }

    /** The main screen registers the rider for SIP calls with the matched ride's endpoint; then the app goes to the background. */
    private CallManager registeredByTheMainScreen() {
        CallManager calls = AccountService.Companion.callManager(app);
        // Unregistering first means the isConnected wait below can only be met by MainActivity's
        // own registration.
        calls.unregister();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        await(calls::isConnected);
        // The manager stays registered after the screen is destroyed, so each caller unregisters
        // it when done.
        main.pause().stop().destroy();
        return calls;
    }

    @Test
    public void phoneCallDialsTheDriversNumber() {
        ActivityHelper.dialPhone(ride.getPhoneNumberDisplay(), app, false);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL places the call directly rather than opening the dialer, to the number the
        // backend gives the matched driver.
        assertEquals("tel:+15550100007", call.getDataString());
    }

    @Test
    public void sipCallConnectsAndItsControlsChangeItsState() {
        CallManager calls = registeredByTheMainScreen();
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class).setup();
        PhoneCallActivity activity = screen.get();
        // Dials the driver's SIP username; the call options turning visible marks the call as
        // connected.
        calls.dial(ride.getDriver().getSipEndpoint().getUsername());
        await(() -> activity.findViewById(R.id.callOptionsLayout).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.muteIcon).performClick();
        // After a mute click the label offers unmute, which shows the state flipped.
        assertEquals(app.getString(R.string.unmute_text), ((TextView) activity.findViewById(R.id.muteText)).getText().toString());
        activity.findViewById(R.id.speakerIcon).performClick();
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        activity.findViewById(R.id.hangUpFab).performClick();
        assertTrue(activity.isFinishing());
        // The screen is destroyed and the manager unregistered, so no SIP session carries into the
        // next test.
        screen.pause().stop().destroy();
        calls.unregister();
    }

    @Test
    public void incomingCallPushRingsInTheBackgroundAndIsAnsweredOrRejectedFromItsNotification() {
        // The push path below uses a stored push token and a named incoming-call receiver, and
        // both are in place before the main screen registers.
        FirebaseManager.INSTANCE.savePlivoToken(app, "plivo-push-token");
        AccountService.AppSessionHolder.registerIncomingCallReceiver(app, IncomingCallReceiver.class.getName());
        CallManager calls = registeredByTheMainScreen();
        // The session is logged out on purpose, so the push has to log in again from the stored
        // credentials.
        calls.unregister();
        List<CallState> states = new ArrayList<>();
        // Only incoming states are recorded, so the list follows the sequence RINGING, ANSWERED,
        // RINGING, REJECTED.
        calls.addListener(new SipCallingEventListener() {
            @Override public void onLogin() { }
            @Override public void onLogout() { }
            @Override public void onLoginFailed() { }
            @Override public void onOutgoingEvent(CallState state) { }
            @Override public void onIncomingEvent(CallState state) { states.add(state); }
        });

        // The push, delivered as the messaging host would; FcmService logs in again with the stored credentials.
        Notification ringing = push();
        assertEquals(List.of(CallState.RINGING), states);
        // Action 1 of the ringing notification is accept and action 0 is reject; the saved intent
        // is what tapping it would launch.
        assertEquals(app.getString(R.string.accept_text), ringing.actions[1].title.toString());
        Intent accept = shadowOf(ringing.actions[1].actionIntent).getSavedIntent();
        // Starting the call screen with the accept intent answers the call; idling the main looper
        // runs the queued work before ANSWERED is checked.
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class, accept).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallState.ANSWERED, states.get(states.size() - 1));
        // The call is hung up and its screen destroyed, so the second push starts with no call in
        // progress.
        screen.get().findViewById(R.id.hangUpFab).performClick();
        screen.pause().stop().destroy();

        ringing = push();
        assertEquals(CallState.RINGING, states.get(states.size() - 1));
        Intent reject = shadowOf(ringing.actions[0].actionIntent).getSavedIntent();
        // The reject intent is run in the service as if the notification had started it.
        Robolectric.buildService(RejectIncomingCallService.class, reject).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallState.REJECTED, states.get(states.size() - 1));
        // Rejecting also clears every notification, the ringing one included.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** The driver calls: the push reaches FcmService, which passes the call on to the notification. */
    private Notification push() {
        // The message carries the driver's SIP username as callerID and is handed straight to the
        // service's receive method.
        Robolectric.setupService(FcmService.class)
                .onMessageReceived(new RemoteMessage.Builder("rider").addData("callerID", ride.getDriver().getSipEndpoint().getUsername()).build());
        // Idling lets the notification be posted before it is looked up by its fixed ID.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notifications).getNotification(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID);
    }
}
