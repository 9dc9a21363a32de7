package com.lordedex.poconos.interfaces.models;

import java.util.Date;
import java.util.List;

public interface Ride extends IdBase {
    State getState();

    long getServiceId();

    Driver getDriver();

    Vehicle getVehicle();

    Location getStartLocation();

    Location getEndLocation();

    Location getOriginalStartLocation();

    Location getOriginalEndLocation();

    Payment getPayment();

    /**
     * Length of a timed package in seconds, null for a plain ride.
     */
    Long getPackageDuration();

    Date getCreatedAt();

    Date getArrivedAt();

    Date getPickedupAt();

    Date getDroppedOffAt();

    Date getCancelledAt();

    Date getNoShowAt();

    /**
     * Seconds the driver waits at the pick-up before a no-show.
     */
    Integer getNoShowLimit();

    String getPickupEta();

    String getDestinationEta();

    Integer getRating();

    SipEndpoint getSipEndpoint();

    String getDispatchPin();

    String getLiveSharingURL();

    boolean getLocationsOptimized();

    String getPhoneNumberDisplay();

    List<RouteTask> getRouteTasks();

    enum State {
        NEW, MATCHED, ARRIVED, PICKED_UP, DROPPED_OFF, CANCELLED, NO_SHOW, NO_DRIVERS, UNKNOWN
    }
}
