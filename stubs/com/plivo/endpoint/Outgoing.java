// Stand-in for Plivo's Android endpoint SDK (not served; its SIP service can't be had here): an
// outgoing call. The far end answers as soon as it rings. Only the members the app calls.
package com.plivo.endpoint;

public class Outgoing {
    public enum State { IDLE, ANSWERED, INVALID, ENDED }

    private final Endpoint endpoint;
    private State state = State.IDLE;
    private String destination;
    private boolean muted;

    Outgoing(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    public boolean call(String destination) {
        this.destination = destination;
        if (destination == null || destination.isEmpty()) {
            state = State.INVALID;
            endpoint.listener.onOutgoingCallInvalid(this);
            return false;
        }
        endpoint.listener.onOutgoingCall(this);
        state = State.ANSWERED;
        endpoint.listener.onOutgoingCallAnswered(this);
        return true;
    }

    public void hangup() {
        if (state == State.ANSWERED) {
            state = State.ENDED;
            endpoint.listener.onOutgoingCallHangup(this);
        }
    }

    public boolean mute() {
        muted = state == State.ANSWERED;
        return muted;
    }

    public boolean unmute() {
        muted = false;
        return state == State.ANSWERED;
    }

    public boolean isMuted() {
        return muted;
    }

    public State getState() {
        return state;
    }

    public String getDestination() {
        return destination;
    }
}
