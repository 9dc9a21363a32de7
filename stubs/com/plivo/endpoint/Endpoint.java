// Stand-in for Plivo's Android endpoint SDK (not served; its SIP service can't be had here). The
// endpoint keeps its registration here: login registers, a relayed push that carries a caller
// rings an incoming call, and an outgoing call is answered by the far end at once. Events go to
// the listener as they happen. Only the members the app calls.
package com.plivo.endpoint;

import java.util.Map;

public class Endpoint {
    final EventListener listener;
    private boolean registered;
    private String username;

    private Endpoint(EventListener listener) {
        this.listener = listener;
    }

    public static Endpoint newInstance(boolean debug, EventListener listener) {
        return new Endpoint(listener);
    }

    /**
     * Registers when a user name and password are given; otherwise reports a failed login.
     */
    public boolean login(String username, String password, String fcmToken, String certificateId) {
        registered = username != null && !username.isEmpty() && password != null && !password.isEmpty();
        this.username = registered ? username : null;
        if (registered) listener.onLogin(); else listener.onLoginFailed();
        return registered;
    }

    public void logout() {
        registered = false;
        username = null;
        listener.onLogout();
    }

    public boolean getRegistered() {
        return registered;
    }

    /**
     * A push with a caller id rings an incoming call on a registered endpoint.
     */
    public void relayVoipPushNotification(Map<String, String> data) {
        if (registered && data != null && data.get("callerID") != null) {
            listener.onIncomingCall(new Incoming(this, data.get("callerID"), username));
        }
    }

    public Outgoing createOutgoingCall() {
        return registered ? new Outgoing(this) : null;
    }
}
