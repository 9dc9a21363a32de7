/*
 * Mutable holder for one SIP call. The direction is fixed at construction, and setCallState
 * replaces the state as the call moves on.
 */
package com.lordedex.poconos.interfaces.models;

import app.util.CallState;

/**
 * The SIP call in progress: its direction and its current state.
 */
public final class SipCall {
    private final CallType callType;
    /**
     * Not final, because this is the only field that changes after construction.
     */
    private CallState callState;

    public SipCall(CallType callType, CallState callState) {
        this.callType = callType;
        this.callState = callState;
    }

    public CallType getCallType() {
        return callType;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }
}
