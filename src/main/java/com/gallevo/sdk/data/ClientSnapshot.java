/*
 * Holds two long values per data type, an upload watermark and the newest saved timestamp,
 * alongside the inherited timestamp. Callers read and write them by ZDRDataType through four
 * switch-based accessors. Trip and TripSummary share one pair of fields, and the deprecated
 * geofence pair has no ZDRDataType case, so it is reached only through its public fields. All
 * pairs take part in equals and hashCode, while asMapForUpload reuses the base class's reflective
 * map but strips the four trip- and event-feedback keys.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.ZDRDataType;

import java.util.Map;

/**
 * Maintains watermark for upload and most recent saved timestamp for all data types.
 */
public class ClientSnapshot extends DataPoint {
    /**
     * Upload watermark for Driver data, reached through the Driver case of getUploadWatermark and
     * setUploadWatermark; it stays 0 until something sets it.
     */
    public long driverWatermark;
    /**
     * Newest saved timestamp for Driver data, kept separate from driverWatermark so the two values
     * can differ; the MaxSavedTimestamp accessors reach it through the Driver case.
     */
    public long driverMaxSavedTimestamp;

    /**
     * No ZDRDataType case in the four accessors touches this field or geofenceMaxSavedTimestamp,
     * yet both still count in equals and hashCode, so two snapshots that differ only here are
     * unequal.
     */
    @Deprecated
    public long geofenceWatermark;
    @Deprecated
    public long geofenceMaxSavedTimestamp;

    /** The current location upload watermark */
    public long gpsWatermark;
    /**
     * Each MaxSavedTimestamp field from here on pairs with the watermark declared just above it
     * and is read or written by getMaxSavedTimestamp and setMaxSavedTimestamp through the matching
     * ZDRDataType case.
     */
    public long gpsMaxSavedTimestamp;

    /** The current motion upload watermark */
    public long motionWatermark;
    public long motionMaxSavedTimestamp;

    /** The current recognized activity upload watermark */
    public long recognizedActivityWatermark;
    public long recognizedActivityMaxSavedTimestamp;

    /** The current accident motion upload watermark */
    public long accidentMotionWatermark;
    public long accidentMotionMaxSavedTimestamp;

    /** The current event upload watermark */
    public long eventWatermark;
    public long eventMaxSavedTimestamp;

    /** The current battery upload watermark */
    public long batteryWatermark;
    public long batteryMaxSavedTimestamp;

    /** The current trip upload watermark */
    public long tripWatermark;
    /**
     * Trip and TripSummary both map to this field and to tripWatermark in all four accessors, so
     * setting a value for one type overwrites what the other reads.
     */
    public long tripMaxSavedTimestamp;

    /** The current rawGravity upload watermark */
    public long rawGravityWatermark;
    public long rawGravityMaxSavedTimestamp;

    /** The current accidentRawGravity upload watermark */
    public long accidentRawGravityWatermark;
    public long accidentRawGravityMaxSavedTimestamp;

    /** The current rawAccelerometer upload watermark */
    public long rawAccelerometerWatermark;
    public long rawAccelerometerMaxSavedTimestamp;

    /** The current accidentRawAccelerometer upload watermark */
    public long accidentRawAccelerometerWatermark;
    public long accidentRawAccelerometerMaxSavedTimestamp;

    /** The current sdkLog upload watermark */
    public long sdkLogWatermark;
    public long sdkLogMaxSavedTimestamp;

    /** The current speedband upload watermark. */
    public long speedBandWatermark;
    public long speedBandMaxSavedTimestamp;

    /** The current trip feedback watermark */
    public long tripFeedbackWatermark;
    /**
     * This pair and the event feedback pair below are removed by asMapForUpload, but they are
     * still compared in equals and folded into hashCode.
     */
    public long tripFeedbackMaxSavedTimestamp;

    /** The current event feedback watermark */
    public long eventFeedbackWatermark;
    public long eventFeedbackMaxSavedTimestamp;

    /**
     * Every watermark and saved timestamp starts at the long default of 0, and the getters return
     * that 0 until a setter or a direct field write changes it.
     */
    public ClientSnapshot() {
        super();
    }

    /**
     * The two feedback pairs never appear in the returned map; each call gets the new HashMap that
     * the base method builds, so callers may modify it freely.
     */
    @Override
    public Map<String, Object> asMapForUpload() {
        // The base map is built by reflection over the fields ReflectionUtils reports, and
        // primitive long fields come back as boxed values that are never null, so any such field
        // reported is included.
        Map<String, Object> uploadMap = super.asMapForUpload();
        // HashMap.remove on an absent key just returns null, so these four calls work whether or
        // not the reflective scan picked up the feedback fields.
        uploadMap.remove("tripFeedbackWatermark");
        uploadMap.remove("tripFeedbackMaxSavedTimestamp");
        uploadMap.remove("eventFeedbackWatermark");
        uploadMap.remove("eventFeedbackMaxSavedTimestamp");
        return uploadMap;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals a plain ClientSnapshot, even when every field matches.
        if (other == null || ClientSnapshot.class != other.getClass()) return false;
        // Checks the inherited timestamp before any per-type field.
        if (!super.equals(other)) return false;

        final ClientSnapshot snapshot = (ClientSnapshot) other;

        // All 34 per-type longs must match, the deprecated geofence pair included; the order of
        // checks only changes how early a mismatch returns. A new field has to be added here and
        // in hashCode together, so that equal snapshots keep equal hashes.
        if (batteryMaxSavedTimestamp != snapshot.batteryMaxSavedTimestamp) return false;
        if (batteryWatermark              != snapshot.batteryWatermark)              return false;
        if (driverMaxSavedTimestamp       != snapshot.driverMaxSavedTimestamp)       return false;
        if (driverWatermark               != snapshot.driverWatermark)               return false;
        if (eventMaxSavedTimestamp        != snapshot.eventMaxSavedTimestamp)        return false;
        if (eventWatermark                != snapshot.eventWatermark)                return false;
        if (geofenceMaxSavedTimestamp     != snapshot.geofenceMaxSavedTimestamp)     return false;
        if (geofenceWatermark             != snapshot.geofenceWatermark)             return false;
        if (gpsMaxSavedTimestamp          != snapshot.gpsMaxSavedTimestamp)          return false;
        if (gpsWatermark                  != snapshot.gpsWatermark)                  return false;
        if (motionMaxSavedTimestamp       != snapshot.motionMaxSavedTimestamp)       return false;
        if (motionWatermark               != snapshot.motionWatermark)               return false;
        if (accidentMotionMaxSavedTimestamp != snapshot.accidentMotionMaxSavedTimestamp)
            return false;
        if (accidentMotionWatermark != snapshot.accidentMotionWatermark) return false;
        if (recognizedActivityMaxSavedTimestamp != snapshot.recognizedActivityMaxSavedTimestamp)
            return false;
        if (recognizedActivityWatermark != snapshot.recognizedActivityWatermark) return false;
        if (tripMaxSavedTimestamp         != snapshot.tripMaxSavedTimestamp)         return false;
        if (tripWatermark             != snapshot.tripWatermark)        return false;
        if (rawGravityWatermark             != snapshot.rawGravityWatermark)        return false;
        if (rawGravityMaxSavedTimestamp         != snapshot.rawGravityMaxSavedTimestamp)        return false;
        if (accidentRawGravityWatermark             != snapshot.accidentRawGravityWatermark)        return false;
        if (accidentRawGravityMaxSavedTimestamp         != snapshot.accidentRawGravityMaxSavedTimestamp)    return false;
        if (rawAccelerometerWatermark             != snapshot.rawAccelerometerWatermark)        return false;
        if (rawAccelerometerMaxSavedTimestamp         != snapshot.rawAccelerometerMaxSavedTimestamp)    return false;
        if (accidentRawAccelerometerWatermark             != snapshot.accidentRawAccelerometerWatermark)        return false;
        if (accidentRawAccelerometerMaxSavedTimestamp         != snapshot.accidentRawAccelerometerMaxSavedTimestamp)    return false;
        if (sdkLogWatermark != snapshot.sdkLogWatermark) {
            return false;
        }

        if (sdkLogMaxSavedTimestamp != snapshot.sdkLogMaxSavedTimestamp) {
            return false;
        }

        if (speedBandWatermark != snapshot.speedBandWatermark) {
            return false;
        }

        if (speedBandMaxSavedTimestamp != snapshot.speedBandMaxSavedTimestamp) {
            return false;
        }

        if (tripFeedbackWatermark != snapshot.tripFeedbackWatermark) {
            return false;
        }

        if (tripFeedbackMaxSavedTimestamp != snapshot.tripFeedbackMaxSavedTimestamp) {
            return false;
        }

        if (eventFeedbackWatermark != snapshot.eventFeedbackWatermark) {
            return false;
        }

        if (eventFeedbackMaxSavedTimestamp != snapshot.eventFeedbackMaxSavedTimestamp) {
            return false;
        }

        // Reached only when the timestamp and all 34 per-type fields match.
        return true;
    }

    /**
     * Maps the data type to its saved-timestamp field. A null dataType throws NullPointerException
     * from the enum switch, and a constant with no case falls through to return 0.
     */
    public long getMaxSavedTimestamp(final ZDRDataType dataType) {
        switch (dataType) {
            case Event:
                return this.eventMaxSavedTimestamp;
            case GPS:
                return this.gpsMaxSavedTimestamp;
            case Battery:
                return this.batteryMaxSavedTimestamp;
            case Driver:
                return this.driverMaxSavedTimestamp;
            case Trip:
                return this.tripMaxSavedTimestamp;
            // TripSummary reads the same field as Trip.
            case TripSummary:
                return this.tripMaxSavedTimestamp;
            case RawGravity:
                return this.rawGravityMaxSavedTimestamp;
            case AccidentRawGravity:
                return this.accidentRawGravityMaxSavedTimestamp;
            case RawAccelerometer:
                return this.rawAccelerometerMaxSavedTimestamp;
            case AccidentRawAccelerometer:
                return this.accidentRawAccelerometerMaxSavedTimestamp;
            case Motion:
                return this.motionMaxSavedTimestamp;
            case AccidentMotion:
                return this.accidentMotionMaxSavedTimestamp;
            case RecognizedActivity:
                return this.recognizedActivityMaxSavedTimestamp;
            case SdkLog:
                return this.sdkLogMaxSavedTimestamp;
            case SpeedBand:
                return this.speedBandMaxSavedTimestamp;
            case TripFeedback:
                return this.tripFeedbackMaxSavedTimestamp;
            case EventFeedback:
                return this.eventFeedbackMaxSavedTimestamp;
        }
        new StringBuilder("Tried to update max Timestampfor data type ").append(dataType.name())
                .append(" without adding corresponding property");
        // Reached only for a ZDRDataType constant with no case above. Callers get 0, the same
        // value a never-set field holds, so the two cases can't be told apart.
        return 0;
    }

    /**
     * The current upload watermark for the data type
     *
     * @return The upload watermark stored for the data type, or 0 if the data type has no
     * corresponding property.
     */
    public long getUploadWatermark(final ZDRDataType dataType) {
        // Mirrors getMaxSavedTimestamp case for case, including Trip and TripSummary sharing
        // tripWatermark, and a null argument throws NullPointerException in the same way.
        switch (dataType) {
            case Event:
                return this.eventWatermark;
            case GPS:
                return this.gpsWatermark;
            case Battery:
                return this.batteryWatermark;
            case Driver:
                return this.driverWatermark;
            case Trip:
                return this.tripWatermark;
            case TripSummary:
                return this.tripWatermark;
            case RawGravity:
                return this.rawGravityWatermark;
            case AccidentRawGravity:
                return this.accidentRawGravityWatermark;
            case RawAccelerometer:
                return this.rawAccelerometerWatermark;
            case AccidentRawAccelerometer:
                return this.accidentRawAccelerometerWatermark;
            case Motion:
                return this.motionWatermark;
            case AccidentMotion:
                return this.accidentMotionWatermark;
            case RecognizedActivity:
                return this.recognizedActivityWatermark;
            case SdkLog:
                return this.sdkLogWatermark;
            case SpeedBand:
                return this.speedBandWatermark;
            case TripFeedback:
                return this.tripFeedbackWatermark;
            case EventFeedback:
                return this.eventFeedbackWatermark;
        }
        new StringBuilder("Watermark requested for data type ").append(dataType.name())
                .append(" without adding corresponding property");
        // As with getMaxSavedTimestamp, an unmatched type returns 0, indistinguishable from a
        // watermark that was never set.
        return 0;
    }

    @Override
    public int hashCode() {
        // Seeds the hash with DataPoint's hash of timestamp, then folds in each field with the
        // multiply-by-31 step, covering the same field set that equals compares.
        int result = super.hashCode();
        // Each long is folded to an int by XOR of its high and low 32 bits. For
        // 0x0000000100000002, v >>> 32 is 1, the XOR is 0x0000000100000003, and the int cast keeps
        // 3. Field order feeds into the result, so reordering these lines changes every hash.
        result = 31 * result + (int) (batteryMaxSavedTimestamp ^ (batteryMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (batteryWatermark ^ (batteryWatermark >>> 32));
        result = 31 * result + (int) (driverMaxSavedTimestamp ^ (driverMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (driverWatermark ^ (driverWatermark >>> 32));
        result = 31 * result + (int) (eventMaxSavedTimestamp ^ (eventMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (eventWatermark ^ (eventWatermark >>> 32));
        result =
                31 * result + (int) (geofenceMaxSavedTimestamp ^ (geofenceMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (geofenceWatermark ^ (geofenceWatermark >>> 32));
        result = 31 * result + (int) (gpsMaxSavedTimestamp ^ (gpsMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (gpsWatermark ^ (gpsWatermark >>> 32));
        result = 31 * result + (int) (motionMaxSavedTimestamp ^ (motionMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (motionWatermark ^ (motionWatermark >>> 32));
        result = 31 * result + (int) (accidentMotionMaxSavedTimestamp
                ^ (accidentMotionMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (accidentMotionWatermark ^ (accidentMotionWatermark >>> 32));
        result = 31 * result + (int) (recognizedActivityMaxSavedTimestamp
                ^ (recognizedActivityMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (recognizedActivityWatermark
                ^ (recognizedActivityWatermark >>> 32));
        result = 31 * result + (int) (tripMaxSavedTimestamp ^ (tripMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (tripWatermark ^ (tripWatermark >>> 32));
        result = 31 * result + (int) (rawGravityWatermark ^ (rawGravityWatermark >>> 32));
        result = 31 * result + (int) (rawGravityMaxSavedTimestamp ^ (rawGravityMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (accidentRawGravityWatermark ^ (accidentRawGravityWatermark >>> 32));
        result = 31 * result + (int) (accidentRawGravityMaxSavedTimestamp ^ (accidentRawGravityMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (rawAccelerometerWatermark ^ (rawAccelerometerWatermark >>> 32));
        result = 31 * result + (int) (rawAccelerometerMaxSavedTimestamp ^ (rawAccelerometerMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (accidentRawAccelerometerWatermark ^ (accidentRawAccelerometerWatermark >>> 32));
        result = 31 * result + (int)
                (accidentRawAccelerometerMaxSavedTimestamp ^ (accidentRawAccelerometerMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (sdkLogWatermark ^ (sdkLogWatermark >>> 32));
        result = 31 * result + (int) (sdkLogMaxSavedTimestamp ^ (sdkLogMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (speedBandWatermark ^ (speedBandWatermark >>> 32));
        result = 31 * result
                + (int) (speedBandMaxSavedTimestamp ^ (speedBandMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (tripFeedbackWatermark ^ (tripFeedbackWatermark >>> 32));
        result = 31 * result
                + (int) (tripFeedbackMaxSavedTimestamp ^ (tripFeedbackMaxSavedTimestamp >>> 32));
        result = 31 * result + (int) (eventFeedbackWatermark ^ (eventFeedbackWatermark >>> 32));
        result = 31 * result
                + (int) (eventFeedbackMaxSavedTimestamp ^ (eventFeedbackMaxSavedTimestamp >>> 32));
        // Int overflow in the repeated multiply-and-add wraps around without error, and the
        // wrapped value is what gets returned.
        return result;
    }

    /** Update the most recent saved Timestamp */
    public void setMaxSavedTimestamp(final ZDRDataType dataType, final long Timestamp) {
        // Assigns the given value without comparing it to the stored one, so a smaller timestamp
        // replaces a larger one; a caller wanting a running maximum has to compare with
        // getMaxSavedTimestamp first.
        switch (dataType) {
            case Event:
                this.eventMaxSavedTimestamp = Timestamp;
                return;
            case GPS:
                this.gpsMaxSavedTimestamp = Timestamp;
                return;
            case Battery:
                this.batteryMaxSavedTimestamp = Timestamp;
                return;
            case Driver:
                this.driverMaxSavedTimestamp = Timestamp;
                return;
            case Trip:
                this.tripMaxSavedTimestamp = Timestamp;
                return;
            case TripSummary:
                // Writes the same field as Trip, so whichever of the two types is set last wins.
                this.tripMaxSavedTimestamp = Timestamp;
                return;
            case RawGravity:
                this.rawGravityMaxSavedTimestamp = Timestamp;
                return;
            case AccidentRawGravity:
                this.accidentRawGravityMaxSavedTimestamp = Timestamp;
                return;
            case RawAccelerometer:
                this.rawAccelerometerMaxSavedTimestamp = Timestamp;
                return;
            case AccidentRawAccelerometer:
                this.accidentRawAccelerometerMaxSavedTimestamp = Timestamp;
                return;
            case Motion:
                this.motionMaxSavedTimestamp = Timestamp;
                return;
            case AccidentMotion:
                this.accidentMotionMaxSavedTimestamp = Timestamp;
                return;
            case RecognizedActivity:
                this.recognizedActivityMaxSavedTimestamp = Timestamp;
                return;
            case SdkLog:
                this.sdkLogMaxSavedTimestamp = Timestamp;
                return;
            case SpeedBand:
                this.speedBandMaxSavedTimestamp = Timestamp;
                return;
            case TripFeedback:
                this.tripFeedbackMaxSavedTimestamp = Timestamp;
                return;
            case EventFeedback:
                this.eventFeedbackMaxSavedTimestamp = Timestamp;
                return;
        }
        // A constant with no case leaves every field unchanged and returns normally, with no
        // exception or return value to signal it.
        new StringBuilder("Tried to update max timestamp for data type ").append(dataType.name())
                .append(" without adding corresponding property");
    }

    /** Update the upload watermark */
    public void setUploadWatermark(final ZDRDataType dataType, final long watermark) {
        // Like setMaxSavedTimestamp, stores the value as given, with no check that it moves
        // forward or stays within the saved timestamp for the same type.
        switch (dataType) {
            case Event:
                this.eventWatermark = watermark;
                return;
            case GPS:
                this.gpsWatermark = watermark;
                return;
            case Battery:
                this.batteryWatermark = watermark;
                return;
            case Driver:
                this.driverWatermark = watermark;
                return;
            case Trip:
                this.tripWatermark = watermark;
                return;
            case TripSummary:
                // TripSummary shares tripWatermark with Trip.
                this.tripWatermark = watermark;
                return;
            case RawGravity:
                this.rawGravityWatermark = watermark;
                return;
            case AccidentRawGravity:
                this.accidentRawGravityWatermark = watermark;
                return;
            case RawAccelerometer:
                this.rawAccelerometerWatermark = watermark;
                return;
            case AccidentRawAccelerometer:
                this.accidentRawAccelerometerWatermark = watermark;
                return;
            case Motion:
                this.motionWatermark = watermark;
                return;
            case AccidentMotion:
                this.accidentMotionWatermark = watermark;
                return;
            case RecognizedActivity:
                this.recognizedActivityWatermark = watermark;
                return;
            case SdkLog:
                this.sdkLogWatermark = watermark;
                return;
            case SpeedBand:
                this.speedBandWatermark = watermark;
                return;
            case TripFeedback:
                this.tripFeedbackWatermark = watermark;
                return;
            case EventFeedback:
                this.eventFeedbackWatermark = watermark;
                return;
        }
        // An unmatched type leaves all fields unchanged, just as in setMaxSavedTimestamp.
        new StringBuilder("Tried to update watermark for data type ").append(dataType.name())
                .append(" without adding corresponding property");
    }

    /**
     * @return The total number of bytes for a DataPoint object
     */
    @Override
    public int uploadSizeBytes() {
        // A fixed value returned for every snapshot, whatever the field contents and regardless of
        // the feedback keys that asMapForUpload removes.
        return 248;
    }
}
