package com.lordedex.poconos.interfaces.models;

public interface RouteTask {
    String getCheckSum();

    double getLatitude();

    double getLongitude();
}
