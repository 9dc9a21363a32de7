// Stand-in for Plivo's Android endpoint SDK (not served; its SIP service can't be had here): the
// events the endpoint reports. Only the members the app implements.
package com.plivo.endpoint;

import java.util.HashMap;

public interface EventListener {
    void onLogin();

    void onLoginFailed();

    void onLogout();

    void onIncomingCall(Incoming incoming);

    void onIncomingCallHangup(Incoming incoming);

    void onIncomingCallInvalid(Incoming incoming);

    void onIncomingCallRejected(Incoming incoming);

    void onIncomingDigitNotification(String digit);

    void onOutgoingCall(Outgoing outgoing);

    void onOutgoingCallAnswered(Outgoing outgoing);

    void onOutgoingCallHangup(Outgoing outgoing);

    void onOutgoingCallInvalid(Outgoing outgoing);

    void onOutgoingCallRejected(Outgoing outgoing);

    void mediaMetrics(HashMap metrics);
}
