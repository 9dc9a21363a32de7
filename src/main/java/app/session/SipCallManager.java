/*
 * Implements CallManager by forwarding each operation to the SipCallingManager singleton. The only
 * per-object state is the FCM token and certificate id, and these are used only when registering.
 * Because the underlying manager is shared, unregistering, listener changes, muting and call
 * control through one object affect calls made through any other.
 */
package app.session;

import android.content.Context;

import app.auth.SipCallingEventListener;
import app.auth.CallManager;
import app.calltype.SipCallingManager;

/**
 * Adapts CallManager to the shared SipCallingManager.INSTANCE; every SipCallManager object
 * delegates to that one underlying manager.
 */
public final class SipCallManager implements CallManager {
    private final String certificateId;
    private final String sipFcmToken;

    @Override
    public void unregister() {
        SipCallingManager.INSTANCE.logout();
    }

    @Override
    public void register(Context context, String username, String token) {
        // Login combines the caller's username and token with the two values fixed at
        // construction.
        SipCallingManager.INSTANCE.login(context, username, token, sipFcmToken, certificateId);
    }

    @Override
    public void addListener(SipCallingEventListener listener) {
        SipCallingManager.INSTANCE.addSipCallingEventListener(listener);
    }

    @Override
    public void dial(String dest) {
        SipCallingManager.INSTANCE.makeCall(dest);
    }

    public SipCallManager(String sipFcmToken, String certificateId) {
        this.sipFcmToken = sipFcmToken;
        this.certificateId = certificateId;
    }

    @Override
    public void answer() {
        SipCallingManager.INSTANCE.answer();
    }

    @Override
    public void removeListener(SipCallingEventListener listener) {
        SipCallingManager.INSTANCE.removeSipCallingEventListener(listener);
    }

    @Override
    public void hangUp() {
        SipCallingManager.INSTANCE.hangUp();
    }

    @Override
    public boolean isConnected() {
        // Reports the shared manager's registration state, not anything held by this object.
        return SipCallingManager.INSTANCE.isRegistered();
    }

    @Override
    public boolean unmute() {
        // The shared manager's result is returned unchanged, as in mute below.
        return SipCallingManager.INSTANCE.unmute();
    }

    @Override
    public boolean mute() {
        return SipCallingManager.INSTANCE.mute();
    }
}
