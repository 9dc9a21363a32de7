package app.session;

import android.content.Context;

import app.auth.AuthListener;
import app.auth.CallManager;
import app.calltype.SipCallingManager;

/**
 * Adapts CallManager to the shared SipCallingManager.instance; every SipCallManager object
 * delegates to that one underlying manager.
 */
public final class SipCallManager implements CallManager {
    private final String certificateId;
    private final String sipFcmToken;

    @Override
    public void unregister() {
        SipCallingManager.instance.hangUp();
    }

    @Override
    public void register(Context context, String username, String token) {
        // The FCM token and certificate id given at construction are passed along on every
        // registration.
        SipCallingManager.instance.register(context, username, token, sipFcmToken, certificateId);
    }

    @Override
    public void addListener(AuthListener authListener) {
        SipCallingManager.instance.addListener(authListener);
    }

    @Override
    public void dial(String dest) {
        SipCallingManager.instance.makeCall(dest);
    }

    public SipCallManager(String sipFcmToken, String certificateId) {
        this.sipFcmToken = sipFcmToken;
        this.certificateId = certificateId;
    }

    @Override
    public void connect() {
        SipCallingManager.instance.answer();
    }

    @Override
    public void removeListener(AuthListener authListener) {
        SipCallingManager.instance.removeListener(authListener);
    }

    @Override
    public void hangUp() {
        SipCallingManager.instance.logout();
    }

    @Override
    public boolean isConnected() {
        return SipCallingManager.instance.unmute();
    }

    @Override
    public boolean isCallActive() {
        return SipCallingManager.instance.isRegistered();
    }

    @Override
    public boolean isRinging() {
        return SipCallingManager.instance.mute();
    }
}
