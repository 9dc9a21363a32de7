package com.lordedex.platform.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.auth.AccountService;
import app.auth.AuthListener;
import app.auth.CallManager;
import app.backend.BackendServer;
import app.util.CallState;
import app.util.SharedPreferencesManager;
import com.google.firebase.messaging.RemoteMessage;
import com.lordedex.platform.prirevia.activity.PhoneCallActivity;
import com.lordedex.platform.prirevia.usc.R;
import com.lordedex.platform.services.RejectIncomingCallService;
import com.lordedex.platform.util.ActivityHelper;
import com.lordedex.platform.util.NotificationConstants;
import com.lordedex.platform.util.PreferenceHelper;
import com.lordedex.poconos.services.FcmService;

import org.junit.AfterClass;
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
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** Calling the driver: phone, in-app SIP call, and the incoming-call push with accept and reject. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<CallState> incoming = new ArrayList<>();
    private final AuthListener recorder = new AuthListener() {
        public void onLogin() { }
        public void onLoginFailed() { }
        public void onLogout() { }
        public void onSessionChanged(CallState state) { incoming.add(state); }
        public void onSessionCleared(CallState state) { }
    };

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void initialize() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AccountService.Companion.reset();
        PreferenceHelper.putString2(app, "apiEndpoint", server.baseUrl());
        boolean[] ready = {false};
        AccountService.Companion.initialize(app, app.getString(R.string.environment_auth_token),
                error -> Unit.INSTANCE, () -> { ready[0] = true; return Unit.INSTANCE; });
        await(() -> ready[0]);
    }

    @Test
    public void phoneCallDialsTheDriversNumber() {
        ActivityHelper.dialPhone("+15550100123", app, false);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+15550100123", call.getDataString());
    }

    @Test
    public void sipCallConnectsAndItsControlsChangeItsState() {
        CallManager calls = AccountService.Companion.callManager(app);
        calls.register(app, "rider-1", "sip-token");
        assertTrue(calls.isConnected());
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class).setup();
        PhoneCallActivity activity = screen.get();
        calls.dial("driver-7");
        await(() -> activity.findViewById(R.id.callOptionsLayout).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.muteIcon).performClick();
        assertEquals(app.getString(R.string.unmute_text), ((TextView) activity.findViewById(R.id.muteText)).getText().toString());
        activity.findViewById(R.id.speakerIcon).performClick();
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        activity.findViewById(R.id.hangUpFab).performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
        calls.unregister();
    }

    @Test
    public void incomingCallPushInBackgroundNotifiesAndIsAcceptedOrRejected() {
        CallManager calls = signInToSip();
        calls.addListener(recorder);
        Notification notification = push("driver-7");
        assertNotNull(notification);
        assertEquals(2, notification.actions.length);

        // Accept opens the call screen, which answers the call.
        Intent accept = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class, accept).setup();
        await(() -> incoming.contains(CallState.ANSWERED));
        await(() -> screen.get().findViewById(R.id.callOptionsLayout).getVisibility() == View.VISIBLE);
        screen.pause().stop().destroy();

        // Reject starts the service, which rejects the ringing call and clears the notification.
        incoming.clear();
        notification = push("driver-7");
        Intent reject = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(RejectIncomingCallService.class.getName(), reject.getComponent().getClassName());
        Robolectric.buildService(RejectIncomingCallService.class, reject).create().startCommand(0, 1);
        await(() -> incoming.contains(CallState.REJECTED));
        assertNull(notifications().getNotification(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID));
        calls.removeListener(recorder);
    }

    @Test
    public void pushWithoutCallerIdIsIgnored() {
        signInToSip();
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage.Builder("app").addData("type", "ride").build());
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            assertNotEquals("com.lordedex.poconos.PHONE_CALL_NOTIFICATION", broadcast.getAction());
        }
        assertNull(notifications().getNotification(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID));
    }

    /** What MainActivity and Firebase leave behind when SIP trunking is on. */
    private CallManager signInToSip() {
        AccountService.AppSessionHolder.registerIncomingCallReceiver(app, "com.lordedex.platform.receivers.IncomingCallReceiver");
        SharedPreferencesManager.factory.get(app).putString("com.lordedex.poconos.PlivoFcmToken", "plivo-push-token");
        CallManager calls = AccountService.Companion.callManager(app);
        calls.register(app, "rider-1", "sip-token");
        return calls;
    }

    private Notification push(String callerId) {
        Robolectric.setupService(FcmService.class).onMessageReceived(new RemoteMessage.Builder("app").addData("callerID", callerId).build());
        await(() -> notifications().getNotification(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID) != null);
        return notifications().getNotification(NotificationConstants.INCOMING_SIP_PHONE_CALL_NOTIFICATION_ID);
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the main looper until the condition holds (callbacks are posted there). */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }
}
