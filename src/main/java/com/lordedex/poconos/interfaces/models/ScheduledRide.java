/*
 * A booked future ride: its endpoints, its pick-up time and an optional fare estimate.
 */
package com.lordedex.poconos.interfaces.models;

import java.util.Date;

public interface ScheduledRide extends IdBase {
    Location getStartLocation();

    Location getEndLocation();

    Date getScheduledPickup();

    Double getFareEstimate();
}
