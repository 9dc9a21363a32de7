/*
 * A string-keyed map of trip values stored as Objects. The getters cast on read, so a missing key
 * yields null and a value of another type throws ClassCastException; a value stored with setLong
 * cannot be read with getInteger.
 */
package com.gallevo.sdk.detection2;

import java.util.HashMap;

public final class TripStateData {

    HashMap<String, Object> values;

    public TripStateData() {
        values = new HashMap<String, Object>();
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public Integer getInteger(String key) {
        return (Integer) values.get(key);
    }

    public void setInt(String key, int value) {
        values.put(key, value);
    }

    public void setLong(String key, long value) {
        values.put(key, value);
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }
}
