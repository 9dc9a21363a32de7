/*
 * Carries battery readings and an identifier for one GPS unit as Gson-mapped fields, each renamed
 * from its JSON key by @SerializedName. Every method only reads or writes its own field.
 */
package com.lordedex.platform.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GpsUnit {
    @Expose
    @SerializedName("battery_health")
    private String batteryHealth;

    /**
     * batteryLevel is an int and batteryTemp a double, so a key missing from the JSON leaves 0 or
     * 0.0. Callers cannot tell that from a real zero reading, and no range is enforced on either
     * value.
     */
    @Expose
    @SerializedName("battery_level")
    private int batteryLevel;

    @Expose
    @SerializedName("battery_status")
    private String batteryStatus;

    @Expose
    @SerializedName("battery_temp")
    private double batteryTemp;

    @Expose
    @SerializedName("unit_id")
    private String unitId;

    public String getBatteryHealth() {
        return batteryHealth;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public double getBatteryTemp() {
        return batteryTemp;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setBatteryHealth(String batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setBatteryTemp(double batteryTemp) {
        this.batteryTemp = batteryTemp;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
