/*
 * Direction of a call, as held by SipCall: incoming or outgoing.
 */
package com.lordedex.poconos.interfaces.models;

public enum CallType {
    INCOMING, OUTGOING
}
