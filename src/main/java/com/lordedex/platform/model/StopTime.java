/*
 * Pairs one Stop and one BusTrip with a seconds value and a scheduled flag, all read and written
 * through plain accessors.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;

public class StopTime {
    /**
     * seconds is a primitive double and scheduled a primitive boolean, so missing keys read as 0.0
     * and false. In the same case, stop and trip stay null.
     */
    @Expose
    private double seconds;

    @Expose
    private Stop stop;

    @Expose
    private BusTrip trip;

    @Expose
    private boolean scheduled;

    public double getSeconds() {
        return seconds;
    }

    public Stop getStop() {
        return stop;
    }

    public BusTrip getTrip() {
        return trip;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public void setSeconds(double seconds) {
        this.seconds = seconds;
    }

    public void setStop(Stop stop) {
        this.stop = stop;
    }

    public void setTrip(BusTrip trip) {
        this.trip = trip;
    }
}
