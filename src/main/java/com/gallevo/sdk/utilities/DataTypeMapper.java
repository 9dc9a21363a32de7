/*
 * Translates between thrift enums and SDK types: ZDREventType to and from GallevoEventType, and
 * DataPoint classes to and from ZDRDataType. Each method is a stateless lookup that returns null
 * for values it does not list, except toZDREventType, which throws. A static initializer fills two
 * fixed lists once at class load, and getDataPointClasses hands out the first of them. The
 * mappings are not exact inverses: Trip.class and TripSummary.class both map to
 * ZDRDataType.TripSummary, while ZDRDataType.Trip and ZDRDataType.TripSummary both map back to
 * TripSummary.class.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.AccidentRawGravity;
import com.gallevo.sdk.data.AccidentSummary;
import com.gallevo.sdk.data.Battery;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.GPSDerivedFeature;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.data.RawGravity;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.SdkLog;
import com.gallevo.sdk.data.SpeedBand;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.thrift.ZDRDataType;
import com.gallevo.sdk.thrift.ZDREventType;

import java.util.ArrayList;

/**
 * Mapping from thrift enum types for {@link ZDRDataType}, {@link ZDREventType} to
 * classes modelling them.
 *
 */
public final class DataTypeMapper {

    /**
     * Covers five event types. Any other enum value yields null, and a null argument throws
     * NullPointerException from the enum switch.
     */
    public static GallevoEventType toGallevoEventType(ZDREventType thriftEventType) {
        switch (thriftEventType) {
            case OverSpeeding:
                return GallevoEventType.SPEEDING;
            case PhoneUse:
                return GallevoEventType.PHONE_USE;
            case HardBrake:
                return GallevoEventType.HARD_BRAKE;
            case AggressiveAcceleration:
                return GallevoEventType.AGGRESSIVE_ACCELERATION;
            case Accident:
                return GallevoEventType.COLLISION;
            default:
                return null;
        }
    }

    /**
     * Registry of DataPoint classes, filled once by the static initializer. Not every class here
     * has a ZDRDataType: toZDRDataType returns null for PartialTrip, TripTrail, GPSDerivedFeature
     * and TripInsight. AccidentSummary and TripSummary are mapped by toZDRDataType but are not
     * listed here.
     */
    private static ArrayList<Class<? extends DataPoint>> dataPointClasses = new ArrayList<Class<? extends DataPoint>>();
    /**
     * Its order does not follow dataPointClasses, so the same index in the two lists does not name
     * the same type. It includes GeoFence, for which toDataPointClass returns null.
     */
    private static ArrayList<ZDRDataType> thriftDataTypes = new ArrayList<ZDRDataType>();

    static {
        dataPointClasses.add(Battery.class);
        dataPointClasses.add(ClientSnapshot.class);
        dataPointClasses.add(Driver.class);
        dataPointClasses.add(Event.class);
        dataPointClasses.add(GPS.class);
        dataPointClasses.add(Motion.class);
        dataPointClasses.add(AccidentMotion.class);
        dataPointClasses.add(Trip.class);
        dataPointClasses.add(PartialTrip.class);
        dataPointClasses.add(RecognizedActivity.class);
        dataPointClasses.add(RawAccelerometer.class);
        dataPointClasses.add(AccidentRawAccelerometer.class);
        dataPointClasses.add(RawGravity.class);
        dataPointClasses.add(AccidentRawGravity.class);
        dataPointClasses.add(SdkLog.class);
        dataPointClasses.add(TripTrail.class);
        dataPointClasses.add(SpeedBand.class);
        dataPointClasses.add(GPSDerivedFeature.class);
        dataPointClasses.add(TripFeedback.class);
        dataPointClasses.add(EventFeedback.class);
        dataPointClasses.add(TripInsight.class);

        thriftDataTypes.add(ZDRDataType.Battery);
        thriftDataTypes.add(ZDRDataType.Driver);
        thriftDataTypes.add(ZDRDataType.GeoFence);
        thriftDataTypes.add(ZDRDataType.GPS);
        thriftDataTypes.add(ZDRDataType.Motion);
        thriftDataTypes.add(ZDRDataType.RecognizedActivity);
        thriftDataTypes.add(ZDRDataType.TripSummary);
        thriftDataTypes.add(ZDRDataType.AccidentRawAccelerometer);
        thriftDataTypes.add(ZDRDataType.AccidentRawGravity);
        thriftDataTypes.add(ZDRDataType.SdkLog);
        thriftDataTypes.add(ZDRDataType.ClientSnapshot);
        thriftDataTypes.add(ZDRDataType.SpeedBand);
        thriftDataTypes.add(ZDRDataType.TripFeedback);
        thriftDataTypes.add(ZDRDataType.EventFeedback);
    }

    /**
     * Returns the static list itself rather than a copy, so anything one caller adds or removes is
     * seen by every later caller.
     */
    public static ArrayList<Class<? extends DataPoint>> getDataPointClasses() {
        return dataPointClasses;
    }

    /**
     * Compares with ==, so only the exact class matches; a subclass of a listed class falls
     * through to null, and so does a null argument. Trip.class is sent as TripSummary, the same
     * value TripSummary.class gets.
     */
    public static ZDRDataType toZDRDataType(final Class<? extends DataPoint> dataPointClass) {
        if (dataPointClass == Battery.class) {
            return ZDRDataType.Battery;
        } else if (dataPointClass == ClientSnapshot.class) {
            return ZDRDataType.ClientSnapshot;
        } else if (dataPointClass == Driver.class) {
            return ZDRDataType.Driver;
        } else if (dataPointClass == Event.class) {
            return ZDRDataType.Event;
        } else if (dataPointClass == GPS.class) {
            return ZDRDataType.GPS;
        } else if (dataPointClass == Motion.class) {
            return ZDRDataType.Motion;
        } else if (dataPointClass == AccidentMotion.class) {
            return ZDRDataType.AccidentMotion;
        } else if (dataPointClass == Trip.class) {
            return ZDRDataType.TripSummary;
        } else if (dataPointClass == RecognizedActivity.class) {
            return ZDRDataType.RecognizedActivity;
        } else if (dataPointClass == RawAccelerometer.class) {
            return ZDRDataType.RawAccelerometer;
        } else if (dataPointClass == AccidentRawAccelerometer.class) {
            return ZDRDataType.AccidentRawAccelerometer;
        } else if (dataPointClass == RawGravity.class) {
            return ZDRDataType.RawGravity;
        } else if (dataPointClass == AccidentRawGravity.class) {
            return ZDRDataType.AccidentRawGravity;
        } else if (dataPointClass == SdkLog.class) {
            return ZDRDataType.SdkLog;
        } else if (dataPointClass == TripSummary.class) {
            return ZDRDataType.TripSummary;
        } else if (dataPointClass == AccidentSummary.class) {
            return ZDRDataType.AccidentSummary;
        } else if (dataPointClass == SpeedBand.class) {
            return ZDRDataType.SpeedBand;
        } else if (dataPointClass == TripFeedback.class) {
            return ZDRDataType.TripFeedback;
        } else if (dataPointClass == EventFeedback.class) {
            return ZDRDataType.EventFeedback;
        }

        return null;
    }

    /**
     * A null argument throws NullPointerException from the enum switch, and unlisted values such
     * as GeoFence return null. Because ZDRDataType.Trip yields TripSummary.class,
     * toZDRDataType(toDataPointClass(Trip)) gives TripSummary, not Trip.
     */
    public static Class<? extends DataPoint> toDataPointClass(
            final ZDRDataType thriftDataType) {
        switch (thriftDataType) {
            case Battery:
                return Battery.class;
            case ClientSnapshot:
                return ClientSnapshot.class;
            case Driver:
                return Driver.class;
            case Event:
                return Event.class;
            case GPS:
                return GPS.class;
            case Motion:
                return Motion.class;
            case AccidentMotion:
                return AccidentMotion.class;
            case Trip:
                return TripSummary.class;
            case RecognizedActivity:
                return RecognizedActivity.class;
            case RawAccelerometer:
                return RawAccelerometer.class;
            case AccidentRawAccelerometer:
                return AccidentRawAccelerometer.class;
            case RawGravity:
                return RawGravity.class;
            case AccidentRawGravity:
                return AccidentRawGravity.class;
            case SdkLog:
                return SdkLog.class;
            case TripSummary:
                return TripSummary.class;
            case AccidentSummary:
                return AccidentSummary.class;
            case SpeedBand:
                return SpeedBand.class;
            case TripFeedback:
                return TripFeedback.class;
            case EventFeedback:
                return EventFeedback.class;
        }

        return null;
    }

    /**
     * Reverses toGallevoEventType for its five types. Unlike the forward direction, other values
     * throw UnsupportedOperationException instead of returning null, and null throws
     * NullPointerException.
     */
    public static ZDREventType toZDREventType(final GallevoEventType eventType) {
        switch (eventType) {
            case SPEEDING:
                return ZDREventType.OverSpeeding;
            case PHONE_USE:
                return ZDREventType.PhoneUse;
            case HARD_BRAKE:
                return ZDREventType.HardBrake;
            case AGGRESSIVE_ACCELERATION:
                return ZDREventType.AggressiveAcceleration;
            case COLLISION:
                return ZDREventType.Accident;
            default:
                break;
        }

        throw new UnsupportedOperationException();
    }
}
