/*
 * Login for SIP calling: a username and its token.
 */
package com.lordedex.poconos.interfaces.models;

public interface SipEndpoint {
    String getUsername();

    String getToken();
}
