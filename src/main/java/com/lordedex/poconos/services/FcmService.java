package com.lordedex.poconos.services;

import android.content.ComponentName;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lordedex.poconos.network.responses.SettingsResponse;

import app.storage.cache.SettingsCache;
import app.firebase.config.FirebaseManager;
import app.calltype.SipCallingManager;
import app.auth.AccountService;
import app.auth.SipCallingEventListener;
import app.auth.CallManager;
import app.util.CallState;
import app.util.SharedPreferencesManager;

import kotlin.Metadata;

import java.util.Map;

/**
 * A service to receive FCM push and act upon receiving the incoming call signaling payload
 */
@Metadata(d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\b\u0010\f\u001a\u00020\tH\u0016J\b\u0010\r\u001a\u00020\tH\u0016J\b\u0010\u000e\u001a\u00020\tH\u0016J\u0010\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u0010\u0012\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013", d2 = {"Lcom/lordedex/poconos/services/FcmService;", "Lcom/google/firebase/messaging/FirebaseMessagingService;", "Lcom/lordedex/poconos/interfaces/SipCallingEventListener;", "()V", "intentAction", "", "sipCalling", "Lcom/lordedex/poconos/interfaces/SipCalling;", "onIncomingEvent", "", "callState", "Lcom/lordedex/poconos/util/SipCallingState;", "onLogin", "onLoginFailed", "onLogout", "onMessageReceived", "p0", "Lcom/google/firebase/messaging/RemoteMessage;", "onOutgoingEvent", "app_release"}, mv = {1, 1, 16})
public final class FcmService extends FirebaseMessagingService implements SipCallingEventListener {
    private final String intentAction = "com.lordedex.poconos.PHONE_CALL_NOTIFICATION";
    private CallManager sipCalling;
    
    public FcmService() {
        super();
    }
    
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message.getData().containsKey("callerID")) {
            String token = FirebaseManager.INSTANCE.loadPlivoToken(getApplicationContext());
            SettingsResponse response = new SettingsCache(getApplicationContext()).getValue();
            String certificateId = response != null ? response.getSipCallingCertificateId() : null;
            if (token != null && certificateId != null) {
                sipCalling = AccountService.AppSessionHolder.getCallManager(getApplicationContext());
            }
            CallManager currentSipCalling = sipCalling;
            if (currentSipCalling != null) {
                currentSipCalling.addListener(this);
                if (!currentSipCalling.isConnected()) {
                    // Log in again with the last stored SIP credentials
                    String lastUsername = SharedPreferencesManager.InstanceProvider
                            .getInstance(getApplicationContext())
                            .getString("SIP_PHONE_CALL_LAST_USERNAME_KEY");
                    String lastToken = SharedPreferencesManager.InstanceProvider
                            .getInstance(getApplicationContext())
                            .getString("SIP_PHONE_CALL_LAST_TOKEN_KEY");
                    if (lastUsername != null && lastToken != null) {
                        currentSipCalling.register(getApplicationContext(), lastUsername, lastToken);
                    }
                }
            }
            Map<String, String> data = message.getData();
            SipCallingManager.INSTANCE.relayVoipPushNotification(data);
        }
    }
    
    @Override
    public void onOutgoingEvent(CallState callState) {
    }
    
    @Override
    public void onIncomingEvent(CallState callState) {
        CallManager currentSipCalling = sipCalling;
        if (currentSipCalling != null) {
            currentSipCalling.removeListener(this);
        }
        if (callState == CallState.RINGING) {
            String receiverPath = SharedPreferencesManager.InstanceProvider
                    .getInstance(getApplicationContext())
                    .getString("INCOMING_SIP_PHONE_CALL_RECEIVER_PATH_KEY");
            Intent intent = new Intent();
            intent.setAction(intentAction);
            if (receiverPath != null) {
                intent.setComponent(new ComponentName(getApplicationContext(), receiverPath));
            }
            getApplicationContext().sendBroadcast(intent);
        }
    }
    
    @Override
    public void onLogin() {
        CallManager currentSipCalling = sipCalling;
        if (currentSipCalling != null) {
            currentSipCalling.removeListener(this);
        }
    }
    
    @Override
    public void onLoginFailed() {
        CallManager currentSipCalling = sipCalling;
        if (currentSipCalling != null) {
            currentSipCalling.removeListener(this);
        }
    }
    
    @Override
    public void onLogout() {
    }
}
