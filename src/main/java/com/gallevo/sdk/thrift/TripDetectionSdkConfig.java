/*
 * Holds five optional trip-detection settings (three boolean switches, an iOS timeout in seconds
 * and an Android start-mode value) as an Apache Thrift struct, and converts them to and from
 * Thrift protocols. Presence of each primitive is tracked in a shared bit mask, while the enum
 * counts as present whenever it is non-null. equals, hashCode, compareTo, toString and both
 * serializers consult that presence rather than the raw values. read and write pick a scheme
 * object by the protocol's scheme class: the standard scheme writes tagged fields by Thrift id,
 * and the tuple scheme writes a five-bit presence mask followed by bare values. The nested field
 * enum maps Thrift ids and names to fields for the generic TBase accessors.
 */
package com.gallevo.sdk.thrift;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TTransportException;

/**
 * Implements raw Comparable, so compareTo accepts any Object and casts it; an argument of another
 * type throws ClassCastException, and a null argument throws NullPointerException when its class
 * is read.
 */
public class TripDetectionSdkConfig implements Serializable, Cloneable, Comparable, TBase {
    /**
     * Built in the static block as an unmodifiable EnumMap from each field to its Thrift name,
     * requirement type and value type, and registered globally for this class.
     */
    public static final Map<TripDetectionSdkConfigField, FieldMetaData> metaDataMap;
    /**
     * Each wire descriptor gives a Thrift name, a type code (2 is BOOL, 8 is I32) and a field id;
     * the standard scheme writes it before the value, and its id must match the id the reader
     * dispatches on.
     */
    private static final TField CYCLING_CLASSIFIER_ENABLED_FIELD_DESC = new TField("cycling_classifier_enabled", (byte) 2, (short) 2);
    private static final TField DRIVER_PASSENGER_DETECTION_ENABLED_FIELD_DESC = new TField("driver_passenger_detection_enabled", (byte) 2, (short) 5);
    private static final TField IN_DETECTION_TIMEOUT_SECS_IOS_FIELD_DESC = new TField("in_detection_timeout_secs_ios", (byte) 8, (short) 3);
    /**
     * Maps a protocol's scheme class to the factory that builds this struct's serializer for it;
     * filled in the static block and read by read and write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories = new HashMap();
    private static final TField TRANSIT_CLASSIFIER_ENABLED_FIELD_DESC = new TField("transit_classifier_enabled", (byte) 2, (short) 1);
    /**
     * The enum travels as an I32 (type 8) because only its integer value is sent.
     */
    private static final TField TRIP_START_DETECTION_MODE_ANDROID_FIELD_DESC = new TField("trip_start_detection_mode_android", (byte) 8, (short) 4);
    /**
     * Fields in declaration order, assigned once in the static block.
     */
    private static final TripDetectionSdkConfigField[] FIELD_IDS;
    private static final TStruct STRUCT_DESC = new TStruct("TripDetectionSdkConfig");
    public boolean cyclingClassifierEnabled;
    public boolean driverPassengerDetectionEnabled;
    /**
     * Seconds value for iOS; it reads 0 when never set, so only bit 3 of the presence mask tells
     * an explicit 0 apart from an absent value.
     */
    public int inDetectionTimeoutSecsIos;
    /**
     * Presence bits for the four primitive fields: bit 0 transit, bit 1 cycling, bit 2
     * driver/passenger, bit 3 iOS timeout. A primitive cannot be null, so without these bits an
     * explicit false or 0 could not be told apart from a field that was never set.
     */
    private byte __isset_bitfield = 0;
    public boolean transitClassifierEnabled;
    /**
     * Has no presence bit; null is its unset state.
     */
    public TripStartDetectionModeAndroid tripStartDetectionModeAndroid;

    /**
     * Assigns false to the booleans and leaves the timeout at 0 without setting any presence bit,
     * so those four fields start unset and are not serialized. The enum starts as Default and
     * therefore already counts as set, so a freshly built config writes only field 4.
     */
    public TripDetectionSdkConfig() {
        this.transitClassifierEnabled = false;
        this.cyclingClassifierEnabled = false;
        this.driverPassengerDetectionEnabled = false;
        this.tripStartDetectionModeAndroid = TripStartDetectionModeAndroid.Default;
    }

    /**
     * Returns boxed current values whether or not the field is set, so an unset boolean reads as
     * Boolean false and an unset timeout as 0; a caller that needs presence must ask isSet first.
     */
    public java.lang.Object getFieldValue(TFieldIdEnum fieldIdEnum) {
        TripDetectionSdkConfigField tripDetectionSdkConfigField = (TripDetectionSdkConfigField) fieldIdEnum;
        switch (tripDetectionSdkConfigField) {
            case TRANSIT_CLASSIFIER_ENABLED:
                return Boolean.valueOf(this.transitClassifierEnabled);
            case CYCLING_CLASSIFIER_ENABLED:
                return Boolean.valueOf(this.cyclingClassifierEnabled);
            case DRIVER_PASSENGER_DETECTION_ENABLED:
                return Boolean.valueOf(this.driverPassengerDetectionEnabled);
            case IN_DETECTION_TIMEOUT_SECS_IOS:
                return Integer.valueOf(this.inDetectionTimeoutSecsIos);
            case TRIP_START_DETECTION_MODE_ANDROID:
                return this.tripStartDetectionModeAndroid;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Generic setter used through the TBase interface. A non-null value is unboxed and marks the
     * field present. A null value clears the presence bit but leaves the old primitive in place,
     * so isSet turns false and the serializers skip the field. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    public void setFieldValue(TFieldIdEnum fieldIdEnum, java.lang.Object obj) {
        TripDetectionSdkConfigField tripDetectionSdkConfigField = (TripDetectionSdkConfigField) fieldIdEnum;
        switch (tripDetectionSdkConfigField) {
            case TRANSIT_CLASSIFIER_ENABLED:
                if (obj == null) {
                    this.__isset_bitfield = (byte) EncodingUtils.clearBit(this.__isset_bitfield, 0);
                    return;
                }
                this.transitClassifierEnabled = ((Boolean) obj).booleanValue();
                setTransitClassifierEnabledIsSet();
                return;
            case CYCLING_CLASSIFIER_ENABLED:
                if (obj == null) {
                    this.__isset_bitfield = (byte) EncodingUtils.clearBit(this.__isset_bitfield, 1);
                    return;
                }
                this.cyclingClassifierEnabled = ((Boolean) obj).booleanValue();
                setCyclingClassifierEnabledIsSet();
                return;
            case DRIVER_PASSENGER_DETECTION_ENABLED:
                if (obj == null) {
                    this.__isset_bitfield = (byte) EncodingUtils.clearBit(this.__isset_bitfield, 2);
                    return;
                }
                this.driverPassengerDetectionEnabled = ((Boolean) obj).booleanValue();
                setDriverPassengerDetectionEnabledIsSet();
                return;
            case IN_DETECTION_TIMEOUT_SECS_IOS:
                if (obj == null) {
                    this.__isset_bitfield = (byte) EncodingUtils.clearBit(this.__isset_bitfield, 3);
                    return;
                }
                // A non-Integer value, such as a Long, is not widened and fails the cast.
                this.inDetectionTimeoutSecsIos = ((Integer) obj).intValue();
                setInDetectionTimeoutSecsIosIsSet(true);
                return;
            case TRIP_START_DETECTION_MODE_ANDROID:
                if (obj == null) {
                    // For the enum, null itself is the unset state, so assigning null is enough to
                    // clear it.
                    this.tripStartDetectionModeAndroid = null;
                    return;
                } else {
                    this.tripStartDetectionModeAndroid = (TripStartDetectionModeAndroid) obj;
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Rejects a null field with IllegalArgumentException before the cast; otherwise it delegates
     * to the matching per-field presence test.
     */
    public boolean isSet(TFieldIdEnum fieldIdEnum) {
        if (fieldIdEnum != null) {
            switch ((TripDetectionSdkConfigField) fieldIdEnum) {
                case TRANSIT_CLASSIFIER_ENABLED:
                    return isSetTransitClassifierEnabled();
                case CYCLING_CLASSIFIER_ENABLED:
                    return isSetCyclingClassifierEnabled();
                case DRIVER_PASSENGER_DETECTION_ENABLED:
                    return isSetDriverPassengerDetectionEnabled();
                case IN_DETECTION_TIMEOUT_SECS_IOS:
                    return isSetInDetectionTimeoutSecsIos();
                case TRIP_START_DETECTION_MODE_ANDROID:
                    return isSetTripStartDetectionModeAndroid();
                default:
                    throw new IllegalStateException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds a list holding each field's presence flag, followed by that field's value only when
     * it is present, then hashes the list, so an unset field affects the hash only through its
     * false flag. For a freshly constructed object the list is [false, false, false, false, true,
     * v], where v is Default's integer value. Skipping unset values keeps hashCode consistent with
     * isEqualTo, which also ignores them.
     */
    public int hashCode() {
        List arrayList = new ArrayList();
        boolean z = isSetTransitClassifierEnabled();
        arrayList.add(Boolean.valueOf(z));
        if (z) {
            arrayList.add(Boolean.valueOf(this.transitClassifierEnabled));
        }
        z = isSetCyclingClassifierEnabled();
        arrayList.add(Boolean.valueOf(z));
        if (z) {
            arrayList.add(Boolean.valueOf(this.cyclingClassifierEnabled));
        }
        z = isSetDriverPassengerDetectionEnabled();
        arrayList.add(Boolean.valueOf(z));
        if (z) {
            arrayList.add(Boolean.valueOf(this.driverPassengerDetectionEnabled));
        }
        z = isSetInDetectionTimeoutSecsIos();
        arrayList.add(Boolean.valueOf(z));
        if (z) {
            arrayList.add(Integer.valueOf(this.inDetectionTimeoutSecsIos));
        }
        z = isSetTripStartDetectionModeAndroid();
        arrayList.add(Boolean.valueOf(z));
        if (z) {
            // The enum contributes its integer wire value rather than the enum object's own hash,
            // so the result does not depend on object identity.
            arrayList.add(Integer.valueOf(this.tripStartDetectionModeAndroid.getValue()));
        }
        return arrayList.hashCode();
    }

    /**
     * Only TripDetectionSdkConfig instances can compare equal; anything else, including null,
     * yields false.
     */
    public boolean equals(java.lang.Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof TripDetectionSdkConfig) {
            return isEqualTo((TripDetectionSdkConfig) obj);
        }
        return false;
    }

    /**
     * Compares field by field and treats presence as part of the value: two unset fields match
     * whatever they store, a set field never matches an unset one, and two set fields must hold
     * equal values. For example, a config whose transit flag was explicitly set to false differs
     * from a new config whose transit flag is false but unset.
     */
    public final boolean isEqualTo(TripDetectionSdkConfig tripDetectionSdkConfig) {
        if (tripDetectionSdkConfig == null) {
            return false;
        }
        boolean isSetTransitClassifierEnabled = isSetTransitClassifierEnabled();
        boolean isSetTransitClassifierEnabled2 = tripDetectionSdkConfig.isSetTransitClassifierEnabled();
        // True when at least one side is present and either the other side is absent or the two
        // values differ.
        if ((isSetTransitClassifierEnabled || isSetTransitClassifierEnabled2) && (!isSetTransitClassifierEnabled || !isSetTransitClassifierEnabled2 || this.transitClassifierEnabled != tripDetectionSdkConfig.transitClassifierEnabled)) {
            return false;
        }
        boolean isSetCyclingClassifierEnabled = isSetCyclingClassifierEnabled();
        boolean isSetCyclingClassifierEnabled2 = tripDetectionSdkConfig.isSetCyclingClassifierEnabled();
        if ((isSetCyclingClassifierEnabled || isSetCyclingClassifierEnabled2) && (!isSetCyclingClassifierEnabled || !isSetCyclingClassifierEnabled2 || this.cyclingClassifierEnabled != tripDetectionSdkConfig.cyclingClassifierEnabled)) {
            return false;
        }
        boolean isSetDriverPassengerDetectionEnabled = isSetDriverPassengerDetectionEnabled();
        boolean isSetDriverPassengerDetectionEnabled2 = tripDetectionSdkConfig.isSetDriverPassengerDetectionEnabled();
        if ((isSetDriverPassengerDetectionEnabled || isSetDriverPassengerDetectionEnabled2) && (!isSetDriverPassengerDetectionEnabled || !isSetDriverPassengerDetectionEnabled2 || this.driverPassengerDetectionEnabled != tripDetectionSdkConfig.driverPassengerDetectionEnabled)) {
            return false;
        }
        boolean isSetInDetectionTimeoutSecsIos = isSetInDetectionTimeoutSecsIos();
        boolean isSetInDetectionTimeoutSecsIos2 = tripDetectionSdkConfig.isSetInDetectionTimeoutSecsIos();
        if ((isSetInDetectionTimeoutSecsIos || isSetInDetectionTimeoutSecsIos2) && (!isSetInDetectionTimeoutSecsIos || !isSetInDetectionTimeoutSecsIos2 || this.inDetectionTimeoutSecsIos != tripDetectionSdkConfig.inDetectionTimeoutSecsIos)) {
            return false;
        }
        boolean isSetTripStartDetectionModeAndroid = isSetTripStartDetectionModeAndroid();
        boolean isSetTripStartDetectionModeAndroid2 = tripDetectionSdkConfig.isSetTripStartDetectionModeAndroid();
        // equals is reached here only when both enums are non-null, because presence for this
        // field is non-nullness.
        if ((isSetTripStartDetectionModeAndroid || isSetTripStartDetectionModeAndroid2) && (!isSetTripStartDetectionModeAndroid || !isSetTripStartDetectionModeAndroid2 || !this.tripStartDetectionModeAndroid.equals(tripDetectionSdkConfig.tripStartDetectionModeAndroid))) {
            return false;
        }
        return true;
    }

    /**
     * Copy constructor used by deepCopy. It does not run the no-arg constructor, so when the
     * source enum is null the copy's enum also stays null instead of becoming Default. Copying the
     * presence byte whole gives every primitive the same set or unset state as in the source.
     */
    public TripDetectionSdkConfig(TripDetectionSdkConfig tripDetectionSdkConfig) {
        this.__isset_bitfield = tripDetectionSdkConfig.__isset_bitfield;
        this.transitClassifierEnabled = tripDetectionSdkConfig.transitClassifierEnabled;
        this.cyclingClassifierEnabled = tripDetectionSdkConfig.cyclingClassifierEnabled;
        this.driverPassengerDetectionEnabled = tripDetectionSdkConfig.driverPassengerDetectionEnabled;
        this.inDetectionTimeoutSecsIos = tripDetectionSdkConfig.inDetectionTimeoutSecsIos;
        if (tripDetectionSdkConfig.isSetTripStartDetectionModeAndroid()) {
            this.tripStartDetectionModeAndroid = tripDetectionSdkConfig.tripStartDetectionModeAndroid;
        }
    }

    /**
     * Returns a separate object built by the copy constructor, typed as TBase to satisfy the
     * interface.
     */
    public TBase deepCopy() {
        return new TripDetectionSdkConfig(this);
    }

    /**
     * Resets to the same state the no-arg constructor produces: all presence bits cleared, the
     * primitives back to false and 0, and the enum back to Default, which makes the enum count as
     * set again.
     */
    public void clear() {
        this.__isset_bitfield = 0;
        this.transitClassifierEnabled = false;
        this.cyclingClassifierEnabled = false;
        this.driverPassengerDetectionEnabled = false;
        setInDetectionTimeoutSecsIosIsSet(false);
        this.inDetectionTimeoutSecsIos = 0;
        this.tripStartDetectionModeAndroid = TripStartDetectionModeAndroid.Default;
    }

    /**
     * Each presence accessor tests or sets one bit of the shared mask through EncodingUtils; the
     * bit index must match the one that setFieldValue clears in its null branch.
     */
    public final boolean isSetTransitClassifierEnabled() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Only turns the bit on; clearing happens inline in setFieldValue or by resetting the whole
     * byte in clear.
     */
    public final void setTransitClassifierEnabledIsSet() {
        this.__isset_bitfield = (byte) EncodingUtils.setBit(this.__isset_bitfield, 0, true);
    }

    public final boolean isSetCyclingClassifierEnabled() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public final void setCyclingClassifierEnabledIsSet() {
        this.__isset_bitfield = (byte) EncodingUtils.setBit(this.__isset_bitfield, 1, true);
    }

    public final boolean isSetDriverPassengerDetectionEnabled() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public final void setDriverPassengerDetectionEnabledIsSet() {
        this.__isset_bitfield = (byte) EncodingUtils.setBit(this.__isset_bitfield, 2, true);
    }

    public final boolean isSetInDetectionTimeoutSecsIos() {
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    /**
     * Unlike the three boolean markers, this one takes a flag, so it can both set and clear bit 3.
     */
    public final void setInDetectionTimeoutSecsIosIsSet(boolean z) {
        this.__isset_bitfield = (byte) EncodingUtils.setBit(this.__isset_bitfield, 3, z);
    }

    /**
     * Presence of the enum is non-nullness, so it needs no bit.
     */
    public final boolean isSetTripStartDetectionModeAndroid() {
        return this.tripStartDetectionModeAndroid != null;
    }

    /**
     * Orders first by class name when the classes differ, then field by field in declaration
     * order, comparing presence before value. Boolean false sorts below true, so when this side is
     * unset and the other is set, the presence check returns -1. Values are compared only when
     * both sides are set, and the first nonzero difference decides. Two configs that differ only
     * in the stored value of an unset field compare as 0, which matches isEqualTo.
     */
    public int compareTo(java.lang.Object obj) {
        TripDetectionSdkConfig tripDetectionSdkConfig = (TripDetectionSdkConfig) obj;
        int compareTo;
        if (!getClass().equals(tripDetectionSdkConfig.getClass())) {
            return getClass().getName().compareTo(tripDetectionSdkConfig.getClass().getName());
        }
        int compareTo2 = Boolean.valueOf(isSetTransitClassifierEnabled()).compareTo(Boolean.valueOf(tripDetectionSdkConfig.isSetTransitClassifierEnabled()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        // TBaseHelper orders false before true, so comparing false with true gives a negative
        // result.
        if (isSetTransitClassifierEnabled() && (compareTo = TBaseHelper.compareTo(this.transitClassifierEnabled, tripDetectionSdkConfig.transitClassifierEnabled)) != 0) {
            return compareTo;
        }
        compareTo2 = Boolean.valueOf(isSetCyclingClassifierEnabled()).compareTo(Boolean.valueOf(tripDetectionSdkConfig.isSetCyclingClassifierEnabled()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        if (isSetCyclingClassifierEnabled() && (compareTo = TBaseHelper.compareTo(this.cyclingClassifierEnabled, tripDetectionSdkConfig.cyclingClassifierEnabled)) != 0) {
            return compareTo;
        }
        compareTo2 = Boolean.valueOf(isSetDriverPassengerDetectionEnabled()).compareTo(Boolean.valueOf(tripDetectionSdkConfig.isSetDriverPassengerDetectionEnabled()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        if (isSetDriverPassengerDetectionEnabled() && (compareTo = TBaseHelper.compareTo(this.driverPassengerDetectionEnabled, tripDetectionSdkConfig.driverPassengerDetectionEnabled)) != 0) {
            return compareTo;
        }
        compareTo2 = Boolean.valueOf(isSetInDetectionTimeoutSecsIos()).compareTo(Boolean.valueOf(tripDetectionSdkConfig.isSetInDetectionTimeoutSecsIos()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        // The timeout compares numerically; for example, 30 against 60 gives a negative result.
        if (isSetInDetectionTimeoutSecsIos() && (compareTo = TBaseHelper.compareTo(this.inDetectionTimeoutSecsIos, tripDetectionSdkConfig.inDetectionTimeoutSecsIos)) != 0) {
            return compareTo;
        }
        compareTo2 = Boolean.valueOf(isSetTripStartDetectionModeAndroid()).compareTo(Boolean.valueOf(tripDetectionSdkConfig.isSetTripStartDetectionModeAndroid()));
        if (compareTo2 != 0) {
            return compareTo2;
        }
        if (isSetTripStartDetectionModeAndroid()) {
            // Uses TBaseHelper's Comparable overload, so the enum's own compareTo decides the
            // order.
            compareTo = TBaseHelper.compareTo(this.tripStartDetectionModeAndroid, tripDetectionSdkConfig.tripStartDetectionModeAndroid);
            if (compareTo != 0) {
                return compareTo;
            }
        }
        return 0;
    }

    static {
        // Registers one factory per scheme so that read and write can find it by the protocol's
        // scheme class. A protocol whose scheme class is not a key here gets null from the map,
        // and read or write then fails with NullPointerException.
        schemeFactories.put(StandardScheme.class, new StandardSchemeFactory());
        schemeFactories.put(TupleScheme.class, new TupleSchemeFactory());
        TripDetectionSdkConfigField[] tripDetectionSdkConfigFieldArr = new TripDetectionSdkConfigField[]{TripDetectionSdkConfigField.TRANSIT_CLASSIFIER_ENABLED, TripDetectionSdkConfigField.CYCLING_CLASSIFIER_ENABLED, TripDetectionSdkConfigField.DRIVER_PASSENGER_DETECTION_ENABLED, TripDetectionSdkConfigField.IN_DETECTION_TIMEOUT_SECS_IOS, TripDetectionSdkConfigField.TRIP_START_DETECTION_MODE_ANDROID};
        FIELD_IDS = tripDetectionSdkConfigFieldArr;
        // Keyed by the field enum. Each entry holds the field's Thrift name, requirement type 2
        // (OPTIONAL in Thrift's TFieldRequirementType) and a value type: BOOL (2), I32 (8), or
        // ENUM (16) tied to the enum class.
        Map enumMap = new EnumMap(TripDetectionSdkConfigField.class);
        enumMap.put(TripDetectionSdkConfigField.TRANSIT_CLASSIFIER_ENABLED, new FieldMetaData("transit_classifier_enabled", (byte) 2, new FieldValueMetaData((byte) 2)));
        enumMap.put(TripDetectionSdkConfigField.CYCLING_CLASSIFIER_ENABLED, new FieldMetaData("cycling_classifier_enabled", (byte) 2, new FieldValueMetaData((byte) 2)));
        enumMap.put(TripDetectionSdkConfigField.DRIVER_PASSENGER_DETECTION_ENABLED, new FieldMetaData("driver_passenger_detection_enabled", (byte) 2, new FieldValueMetaData((byte) 2)));
        enumMap.put(TripDetectionSdkConfigField.IN_DETECTION_TIMEOUT_SECS_IOS, new FieldMetaData("in_detection_timeout_secs_ios", (byte) 2, new FieldValueMetaData((byte) 8)));
        enumMap.put(TripDetectionSdkConfigField.TRIP_START_DETECTION_MODE_ANDROID, new FieldMetaData("trip_start_detection_mode_android", (byte) 2, new EnumMetaData((byte) 16, TripStartDetectionModeAndroid.class)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        // Publishes the metadata in Thrift's global registry so that generic code can look up this
        // struct's fields by class.
        FieldMetaData.addStructMetaDataMap(TripDetectionSdkConfig.class, metaDataMap);
    }

    /**
     * Returns null for ids other than 1 to 5, because findByThriftId does.
     */
    public TFieldIdEnum fieldForId(int i) {
        return TripDetectionSdkConfigField.findByThriftId(i);
    }

    /**
     * Looks up the factory by the protocol's scheme class and creates a fresh scheme object for
     * this call, which fills this instance from the protocol. Fields absent from the input keep
     * the values and presence bits this object already had, since neither scheme resets them
     * first.
     */
    public void read(TProtocol tProtocol) throws TException {
        ((SchemeFactory) schemeFactories.get(tProtocol.getScheme())).getScheme().read(tProtocol, this);
    }

    /**
     * Dispatches the same way as read; which fields are written depends on their presence, not on
     * their values.
     */
    public void write(TProtocol tProtocol) throws TException {
        ((SchemeFactory) schemeFactories.get(tProtocol.getScheme())).getScheme().write(tProtocol, this);
    }

    /**
     * Lists only set fields as name:value pairs in declaration order, separated by commas. i stays
     * 1 until the first pair is appended and is 0 afterwards, so a separator goes before every
     * pair except the first. A new config prints only the trip_start_detection_mode_android pair,
     * with Default's string form as its value.
     */
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder("TripDetectionSdkConfig(");
        int i = 1;
        if (isSetTransitClassifierEnabled()) {
            sb.append("transit_classifier_enabled:");
            sb.append(this.transitClassifierEnabled);
            i = 0;
        }
        if (isSetCyclingClassifierEnabled()) {
            if (i == 0) {
                sb.append(", ");
            }
            sb.append("cycling_classifier_enabled:");
            sb.append(this.cyclingClassifierEnabled);
            i = 0;
        }
        if (isSetDriverPassengerDetectionEnabled()) {
            if (i == 0) {
                sb.append(", ");
            }
            sb.append("driver_passenger_detection_enabled:");
            sb.append(this.driverPassengerDetectionEnabled);
            i = 0;
        }
        if (isSetInDetectionTimeoutSecsIos()) {
            if (i == 0) {
                sb.append(", ");
            }
            sb.append("in_detection_timeout_secs_ios:");
            sb.append(this.inDetectionTimeoutSecsIos);
            i = 0;
        }
        if (isSetTripStartDetectionModeAndroid()) {
            if (i == 0) {
                sb.append(", ");
            }
            sb.append("trip_start_detection_mode_android:");
            if (this.tripStartDetectionModeAndroid == null) {
                sb.append("null");
            } else {
                sb.append(this.tripStartDetectionModeAndroid);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has an empty body, so the calls to it from both standard-scheme methods perform no checks;
     * the metadata marks every field optional.
     */
    public static void validate() {
    }

    /**
     * Compact serializer that sends no field ids or type codes. The writer emits a five-bit mask
     * of present fields and then only the present values, and the reader must consume them in
     * exactly the same order. Bit indices follow declaration order, not Thrift ids: bit 2 is the
     * driver/passenger flag, whose id is 5.
     */
    private static final class TripDetectionSdkConfigTupleScheme extends TupleScheme {
        private TripDetectionSdkConfigTupleScheme() {
        }

        public final void read(TProtocol tProtocol, TBase tBase) throws TException {
            TripDetectionSdkConfig struct = (TripDetectionSdkConfig) tBase;
            TTupleProtocol tTupleProtocol = (TTupleProtocol) tProtocol;
            // Reads the five-bit mask written by write; when bit i is set, value i comes next in
            // the stream.
            BitSet incoming = tTupleProtocol.readBitSet(5);
            if (incoming.get(0)) {
                struct.transitClassifierEnabled = tTupleProtocol.readBool();
                struct.setTransitClassifierEnabledIsSet();
            }
            if (incoming.get(1)) {
                struct.cyclingClassifierEnabled = tTupleProtocol.readBool();
                struct.setCyclingClassifierEnabledIsSet();
            }
            if (incoming.get(2)) {
                struct.driverPassengerDetectionEnabled = tTupleProtocol.readBool();
                struct.setDriverPassengerDetectionEnabledIsSet();
            }
            if (incoming.get(3)) {
                struct.inDetectionTimeoutSecsIos = tTupleProtocol.readI32();
                struct.setInDetectionTimeoutSecsIosIsSet(true);
            }
            if (incoming.get(4)) {
                // The enum arrives as its I32 value and is converted back to a constant by
                // findByValue; no presence bit is set, because non-nullness marks it present.
                struct.tripStartDetectionModeAndroid = TripStartDetectionModeAndroid.findByValue(tTupleProtocol.readI32());
            }
        }

        public final void write(TProtocol tProtocol, TBase tBase) throws TException {
            TripDetectionSdkConfig struct = (TripDetectionSdkConfig) tBase;
            TTupleProtocol tTupleProtocol = (TTupleProtocol) tProtocol;
            // Presence is gathered first so that the mask precedes all values on the wire.
            BitSet optionals = new BitSet();
            if (struct.isSetTransitClassifierEnabled()) {
                optionals.set(0);
            }
            if (struct.isSetCyclingClassifierEnabled()) {
                optionals.set(1);
            }
            if (struct.isSetDriverPassengerDetectionEnabled()) {
                optionals.set(2);
            }
            if (struct.isSetInDetectionTimeoutSecsIos()) {
                optionals.set(3);
            }
            if (struct.isSetTripStartDetectionModeAndroid()) {
                optionals.set(4);
            }
            tTupleProtocol.writeBitSet(optionals, 5);
            // Values follow in the same index order as the mask bits; reordering these writes
            // without changing read would misalign every later field.
            if (struct.isSetTransitClassifierEnabled()) {
                tTupleProtocol.writeBool(struct.transitClassifierEnabled);
            }
            if (struct.isSetCyclingClassifierEnabled()) {
                tTupleProtocol.writeBool(struct.cyclingClassifierEnabled);
            }
            if (struct.isSetDriverPassengerDetectionEnabled()) {
                tTupleProtocol.writeBool(struct.driverPassengerDetectionEnabled);
            }
            if (struct.isSetInDetectionTimeoutSecsIos()) {
                tTupleProtocol.writeI32(struct.inDetectionTimeoutSecsIos);
            }
            if (struct.isSetTripStartDetectionModeAndroid()) {
                tTupleProtocol.writeI32(struct.tripStartDetectionModeAndroid.getValue());
            }
        }
    }

    /**
     * Returns a new tuple scheme for each request.
     */
    private static final class TupleSchemeFactory implements SchemeFactory {
        private TupleSchemeFactory() {
        }

        public final IScheme getScheme() {
            return new TripDetectionSdkConfigTupleScheme();
        }
    }

    /**
     * Self-describing serializer: each value is preceded by a field header carrying its id and
     * type, so the reader can accept fields in any order and skip fields it does not know.
     */
    private static final class TripDetectionSdkConfigStandardScheme extends StandardScheme {
        private TripDetectionSdkConfigStandardScheme() {
        }

        public final void read(TProtocol tProtocol, TBase tBase) throws TException {
            TripDetectionSdkConfig struct = (TripDetectionSdkConfig) tBase;
            tProtocol.readStructBegin();
            // Reads headers until STOP and dispatches on the field id. A known id with the
            // expected type is stored and marked present. A known id with an unexpected type, or
            // any unknown id, is passed to TProtocolUtil.skip so that the rest of the stream stays
            // aligned.
            while (true) {
                TField field = tProtocol.readFieldBegin();
                byte type = field.type;
                // a field of type STOP ends the struct
                if (type == 0) {
                    break;
                }
                // For example, id 3 with type 8 fills the timeout, while id 3 with type 2 is
                // skipped and leaves the timeout untouched.
                short id = field.id;
                if (id != 1) {
                    if (id != 2) {
                        if (id != 3) {
                            if (id != 4) {
                                if (id != 5) {
                                    TProtocolUtil.skip(tProtocol, type);
                                } else if (type == 2) {
                                    struct.driverPassengerDetectionEnabled = tProtocol.readBool();
                                    struct.setDriverPassengerDetectionEnabledIsSet();
                                } else {
                                    TProtocolUtil.skip(tProtocol, type);
                                }
                            } else if (type == 8) {
                                // Stored from the integer value; no bit is set, because non-null
                                // marks the enum present.
                                struct.tripStartDetectionModeAndroid = TripStartDetectionModeAndroid.findByValue(tProtocol.readI32());
                            } else {
                                TProtocolUtil.skip(tProtocol, type);
                            }
                        } else if (type == 8) {
                            struct.inDetectionTimeoutSecsIos = tProtocol.readI32();
                            struct.setInDetectionTimeoutSecsIosIsSet(true);
                        } else {
                            TProtocolUtil.skip(tProtocol, type);
                        }
                    } else if (type == 2) {
                        struct.cyclingClassifierEnabled = tProtocol.readBool();
                        struct.setCyclingClassifierEnabledIsSet();
                    } else {
                        TProtocolUtil.skip(tProtocol, type);
                    }
                } else if (type == 2) {
                    struct.transitClassifierEnabled = tProtocol.readBool();
                    struct.setTransitClassifierEnabledIsSet();
                } else {
                    TProtocolUtil.skip(tProtocol, type);
                }
                // Pairs with readFieldBegin for every field, whether it was read or skipped.
                tProtocol.readFieldEnd();
            }
            tProtocol.readStructEnd();
            TripDetectionSdkConfig.validate();
        }

        /**
         * Writes only present fields, each with its descriptor's name, type and id, then a STOP
         * marker. Fields go out in id order (1, 2, 3, 4, 5), which differs from declaration order;
         * the reader does not depend on this order because it dispatches on id.
         */
        public final void write(TProtocol tProtocol, TBase tBase) throws TException {
            TripDetectionSdkConfig struct = (TripDetectionSdkConfig) tBase;
            TripDetectionSdkConfig.validate();
            tProtocol.writeStructBegin(TripDetectionSdkConfig.STRUCT_DESC);
            if (struct.isSetTransitClassifierEnabled()) {
                tProtocol.writeFieldBegin(TripDetectionSdkConfig.TRANSIT_CLASSIFIER_ENABLED_FIELD_DESC);
                tProtocol.writeBool(struct.transitClassifierEnabled);
                tProtocol.writeFieldEnd();
            }
            if (struct.isSetCyclingClassifierEnabled()) {
                tProtocol.writeFieldBegin(TripDetectionSdkConfig.CYCLING_CLASSIFIER_ENABLED_FIELD_DESC);
                tProtocol.writeBool(struct.cyclingClassifierEnabled);
                tProtocol.writeFieldEnd();
            }
            if (struct.isSetInDetectionTimeoutSecsIos()) {
                tProtocol.writeFieldBegin(TripDetectionSdkConfig.IN_DETECTION_TIMEOUT_SECS_IOS_FIELD_DESC);
                tProtocol.writeI32(struct.inDetectionTimeoutSecsIos);
                tProtocol.writeFieldEnd();
            }
            if (struct.tripStartDetectionModeAndroid != null && struct.isSetTripStartDetectionModeAndroid()) {
                tProtocol.writeFieldBegin(TripDetectionSdkConfig.TRIP_START_DETECTION_MODE_ANDROID_FIELD_DESC);
                tProtocol.writeI32(struct.tripStartDetectionModeAndroid.getValue());
                tProtocol.writeFieldEnd();
            }
            if (struct.isSetDriverPassengerDetectionEnabled()) {
                tProtocol.writeFieldBegin(TripDetectionSdkConfig.DRIVER_PASSENGER_DETECTION_ENABLED_FIELD_DESC);
                tProtocol.writeBool(struct.driverPassengerDetectionEnabled);
                tProtocol.writeFieldEnd();
            }
            // The STOP field is what ends the reader's loop; without it the reader would keep
            // parsing past this struct.
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    /**
     * Returns a new standard scheme for each request.
     */
    private static final class StandardSchemeFactory implements SchemeFactory {
        private StandardSchemeFactory() {
        }

        public final IScheme getScheme() {
            return new TripDetectionSdkConfigStandardScheme();
        }
    }

    /**
     * Declared in Thrift-id order 1, 2, 5, 3, 4, which is the order EnumSet and EnumMap iterate
     * in. It matches the field order used by the class's other methods and by the tuple scheme's
     * bits. Each constant's Thrift id is fixed separately by its constructor argument.
     */
    public enum TripDetectionSdkConfigField implements TFieldIdEnum {
        TRANSIT_CLASSIFIER_ENABLED((short) 1, "transit_classifier_enabled"),
        CYCLING_CLASSIFIER_ENABLED((short) 2, "cycling_classifier_enabled"),
        DRIVER_PASSENGER_DETECTION_ENABLED((short) 5, "driver_passenger_detection_enabled"),
        IN_DETECTION_TIMEOUT_SECS_IOS((short) 3, "in_detection_timeout_secs_ios"),
        TRIP_START_DETECTION_MODE_ANDROID((short) 4, "trip_start_detection_mode_android");

        /**
         * Filled from every constant at class initialization and keyed by the Thrift field name.
         */
        private static final Map<String, TripDetectionSdkConfigField> byName = new HashMap();
        private final short thriftId;
        private final String fieldName;

        static {
            for (TripDetectionSdkConfigField field : EnumSet.allOf(TripDetectionSdkConfigField.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        TripDetectionSdkConfigField(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        /**
         * Maps a Thrift id to its constant with explicit comparisons rather than ordinals, because
         * ids and declaration order differ. For example, id 5 gives
         * DRIVER_PASSENGER_DETECTION_ENABLED although it is the third constant. Ids outside 1 to
         * 5, including 0 and negatives, return null.
         */
        public static TripDetectionSdkConfigField findByThriftId(int i) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                return null;
                            }
                            return DRIVER_PASSENGER_DETECTION_ENABLED;
                        }
                        return TRIP_START_DETECTION_MODE_ANDROID;
                    }
                    return IN_DETECTION_TIMEOUT_SECS_IOS;
                }
                return CYCLING_CLASSIFIER_ENABLED;
            }
            return TRANSIT_CLASSIFIER_ENABLED;
        }

        public final String getFieldName() {
            return this.fieldName;
        }

        /**
         * Returns the id given in the constructor, such as 3 for IN_DETECTION_TIMEOUT_SECS_IOS,
         * which is the value findByThriftId maps back from.
         */
        public final short getThriftFieldId() {
            return this.thriftId;
        }
    }
}
