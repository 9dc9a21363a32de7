package com.lordedex.poconos.interfaces.models;

/**
 * Who did something to a ride; the lower-cased name is what the server is sent.
 */
public enum Role {
    CUSTOMER
}
