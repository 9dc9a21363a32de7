package com.lordedex.poconos.interfaces.models;

public interface Package extends IdBase {
    /**
     * Length of the package in seconds.
     */
    long getDuration();

    Double getPrice();
}
