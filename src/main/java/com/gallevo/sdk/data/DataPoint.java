package com.gallevo.sdk.data;

import com.gallevo.sdk.utilities.ReflectionUtils;
import com.gallevo.sdk.utilities.SdkLogger;
import com.gallevo.sdk.utilities.GallevoParcelable;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TEnum;

/**
 * An abstract class for sensor data samples.
 */
public abstract class DataPoint extends GallevoParcelable implements Timestamped {
    /** The dataPoint timestamp in milliseconds since the epoch */
    public long timestamp;

    public DataPoint() {
    }

    /**
     * Convert a DataPoint object to a map. The map can then be used with api call to upload
     *
     * @return A Map from string of column names to object values. Columns with null values are not
     * included.
     */
    public Map<String, Object> asMapForUpload() {
        // A new map is built on each call, so a subclass may remove entries from the result.
        Map<String, Object> ret = new HashMap<>();
        Field[] fields = ReflectionUtils.getSerializableFields(this.getClass());
        try {
            for (Field f : fields) {
                Class<?> cls = f.getType();
                // Primitive fields come back boxed and are never null, so they are always
                // included. Only null object fields are skipped.
                if (f.get(this) != null) {
                    // Keys are Java field names. A non-null field of any type not handled below is
                    // left out without notice.
                    if (String.class.isAssignableFrom(cls) || cls.isPrimitive()) {
                        ret.put(f.getName(), f.get(this));
                    } else if (TEnum.class.isAssignableFrom(cls)) {
                        ret.put(f.getName(), ((TEnum) f.get(this)).getValue());
                    } else if (cls.isEnum()) {
                        ret.put(f.getName(), ((Enum<?>) f.get(this)).name());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // The map is still returned, holding only the fields read before the failure.
            SdkLogger.logDebug(e.toString());
        }
        return ret;
    }

    /**
     * Returns the number of bytes for the serialized DataPoint object
     */
    public abstract int uploadSizeBytes();

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DataPoint)) return false;

        DataPoint dataPoint = (DataPoint) o;

        // Only the timestamp is compared; subclasses compare their own fields.
        return timestamp == dataPoint.timestamp;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public int hashCode() {
        return (int) (timestamp ^ (timestamp >>> 32));
    }

    /**
     * Copy constructor
     */
    public DataPoint(DataPoint other) {
        // Copies only the timestamp; subclass fields are left at their defaults.
        this.timestamp = other.timestamp;
    }
}
