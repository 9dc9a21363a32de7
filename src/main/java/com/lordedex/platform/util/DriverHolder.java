/*
 * Eager singleton holding one Driver; no method here assigns driver, so getDriver returns the
 * field's current value, which is null at start.
 */
package com.lordedex.platform.util;

import com.lordedex.poconos.interfaces.models.Driver;

public class DriverHolder {

    private static final DriverHolder INSTANCE = new DriverHolder();

    private Driver driver;

    private DriverHolder() {
    }

    public static DriverHolder getInstance() {
        return INSTANCE;
    }

    public Driver getDriver() {
        return driver;
    }
}
