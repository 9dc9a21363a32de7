package com.lordedex.poconos.interfaces.models;

/**
 * A model object that carries a server identifier.
 */
public interface IdBase {
    long getId();
}
