// Stand-in for Plivo's Android endpoint SDK (not served; its SIP service can't be had here): an
// incoming call, ringing until answered, rejected or hung up. Only the members the app calls.
package com.plivo.endpoint;

public class Incoming {
    public enum State { RINGING, ANSWERED, REJECTED, ENDED }

    private final Endpoint endpoint;
    private final String fromContact;
    private final String toContact;
    private State state = State.RINGING;
    private boolean muted;

    Incoming(Endpoint endpoint, String fromContact, String toContact) {
        this.endpoint = endpoint;
        this.fromContact = fromContact;
        this.toContact = toContact;
    }

    public void answer() {
        if (state == State.RINGING) state = State.ANSWERED;
    }

    public void reject() {
        if (state == State.RINGING) {
            state = State.REJECTED;
            endpoint.listener.onIncomingCallRejected(this);
        }
    }

    public void hangup() {
        if (state == State.ANSWERED || state == State.RINGING) {
            state = State.ENDED;
            endpoint.listener.onIncomingCallHangup(this);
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

    public String getFromContact() {
        return fromContact;
    }

    public String getToContact() {
        return toContact;
    }
}
