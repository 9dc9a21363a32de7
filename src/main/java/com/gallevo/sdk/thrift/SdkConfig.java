/*
 * Holds an SDK configuration message of six optional fields, two strings and four nested structs,
 * and converts it to and from Thrift protocols. A field counts as set exactly when it is non-null.
 * Equality, ordering, hashing, printing and both wire formats first test presence and then the
 * value, walking the fields in id order 1 to 6. The read and write methods look up a scheme
 * factory by the protocol's scheme class. They hand the work either to the standard scheme, which
 * tags each field and skips unknown ids, or to the tuple scheme, which writes a 6-bit presence
 * mask followed by the present values.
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

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implements the raw Comparable and TBase interfaces, so compareTo takes an Object and casts it,
 * and deepCopy is declared to return a plain TBase.
 */
public class SdkConfig implements Serializable, Cloneable, Comparable, TBase {
    /**
     * Struct name passed to writeStructBegin by the standard scheme's write.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC =
            new org.apache.thrift.protocol.TStruct("SdkConfig");
    /**
     * Each field descriptor holds a wire name, a Thrift type code (TType STRING is 11, STRUCT is
     * 12) and a field id. The id must agree with the _Fields constant, with findByThriftId and
     * with the case labels in the standard read, or fields will be misrouted.
     */
    private static final org.apache.thrift.protocol.TField SDK_KEY_FIELD_DESC =
            new org.apache.thrift.protocol.TField("sdk_key", (byte) 11, (short) 1);
    private static final org.apache.thrift.protocol.TField TRIP_DETECTION_FIELD_DESC =
            new org.apache.thrift.protocol.TField("trip_detection", (byte) 12, (short) 2);
    private static final org.apache.thrift.protocol.TField EVENT_DETECTION_FIELD_DESC =
            new org.apache.thrift.protocol.TField("event_detection", (byte) 12, (short) 3);
    private static final org.apache.thrift.protocol.TField UPLOAD_FIELD_DESC =
            new org.apache.thrift.protocol.TField("upload", (byte) 12, (short) 4);
    private static final org.apache.thrift.protocol.TField MISC_FIELD_DESC =
            new org.apache.thrift.protocol.TField("misc", (byte) 12, (short) 5);
    private static final org.apache.thrift.protocol.TField EXPERIMENT_ID_FIELD_DESC =
            new org.apache.thrift.protocol.TField("experiment_id", (byte) 11, (short) 6);
    /**
     * Read-only map from field constant to its metadata, filled once in the static block and also
     * registered globally with FieldMetaData.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    /**
     * Only the standard and tuple scheme classes are registered below. read and write index this
     * map with the protocol's getScheme() result, so a protocol that reports any other scheme
     * class finds no entry.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes =
            new HashMap<Class<? extends IScheme>, SchemeFactory>();
    private static final _Fields[] ALL_FIELDS = new _Fields[]{
            _Fields.SDK_KEY,
            _Fields.TRIP_DETECTION,
            _Fields.EVENT_DETECTION,
            _Fields.UPLOAD,
            _Fields.MISC,
            _Fields.EXPERIMENT_ID
    };

    static {
        // The factories must be registered before any read or write runs; the static initializer
        // guarantees this on class load.
        schemes.put(StandardScheme.class, new SdkConfigStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SdkConfigTupleSchemeFactory());
        // An EnumMap iterates in enum declaration order, which here is also field-id order.
        Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap =
                new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
        // The requirement byte 2 is Thrift's OPTIONAL, matching the fact that every field may be
        // null and each write path omits unset fields.
        tmpMap.put(_Fields.SDK_KEY, new org.apache.thrift.meta_data.FieldMetaData(
                "sdk_key",
                (byte) 2,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)
        ));
        tmpMap.put(_Fields.TRIP_DETECTION, new org.apache.thrift.meta_data.FieldMetaData(
                "trip_detection",
                (byte) 2,
                new org.apache.thrift.meta_data.StructMetaData(
                        (byte) 12,
                        TripDetectionSdkConfig.class
                )
        ));
        tmpMap.put(_Fields.EVENT_DETECTION, new org.apache.thrift.meta_data.FieldMetaData(
                "event_detection",
                (byte) 2,
                new org.apache.thrift.meta_data.StructMetaData(
                        (byte) 12,
                        com.gallevo.sdk.thrift.EventDetectionConfig.class
                )
        ));
        tmpMap.put(_Fields.UPLOAD, new org.apache.thrift.meta_data.FieldMetaData(
                "upload",
                (byte) 2,
                new org.apache.thrift.meta_data.StructMetaData(
                        (byte) 12,
                        UploadConfig.class
                )
        ));
        tmpMap.put(_Fields.MISC, new org.apache.thrift.meta_data.FieldMetaData(
                "misc",
                (byte) 2,
                new org.apache.thrift.meta_data.StructMetaData(
                        (byte) 12,
                        MiscConfig.class
                )
        ));
        tmpMap.put(_Fields.EXPERIMENT_ID, new org.apache.thrift.meta_data.FieldMetaData(
                "experiment_id",
                (byte) 2,
                new org.apache.thrift.meta_data.FieldValueMetaData((byte) 11)
        ));
        // The map is wrapped unmodifiable before publishing, so the public field cannot be
        // altered. It is then registered under this class so that generic Thrift utilities can
        // find the field metadata by class.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(SdkConfig.class, metaDataMap);
    }

    /**
     * These public fields may be assigned directly. Doing so has the same effect as setFieldValue,
     * and null means unset.
     */
    public String sdkKey;
    public TripDetectionSdkConfig tripDetection;
    public com.gallevo.sdk.thrift.EventDetectionConfig eventDetection;
    public UploadConfig upload;
    public MiscConfig misc;
    public String experimentId;

    /**
     * Performs a deep copy on <i>other</i>.
     */
    private SdkConfig(SdkConfig other) {
        // Strings are shared, since they are immutable. Each present nested struct is rebuilt
        // through its class's copy constructor, so changing the copy's nested objects leaves the
        // original alone. Fields unset in the source stay null.
        if (other.isSetSdkKey()) {
            this.sdkKey = other.sdkKey;
        }
        if (other.isSetTripDetection()) {
            this.tripDetection = new TripDetectionSdkConfig(other.tripDetection);
        }
        if (other.isSetEventDetection()) {
            this.eventDetection = new com.gallevo.sdk.thrift.EventDetectionConfig(other.eventDetection);
        }
        if (other.isSetUpload()) {
            this.upload = new UploadConfig(other.upload);
        }
        if (other.isSetMisc()) {
            this.misc = new MiscConfig(other.misc);
        }
        if (other.isSetExperimentId()) {
            this.experimentId = other.experimentId;
        }
    }

    /**
     * Leaves every field unset; the schemes then fill fields in place from the wire.
     */
    public SdkConfig() {
    }

    /**
     * For each field, both unset means no difference, exactly one set returns false, and both set
     * compares the values. Strings use equals and nested structs use their own isEqualTo. For
     * example, sdkKey "a" against an unset sdkKey returns false at the first field. A null
     * argument returns false.
     */
    public final boolean isEqualTo(SdkConfig other) {
        if (other == null) return false;
        boolean this_present_sdk_key = this.isSetSdkKey();
        boolean that_present_sdk_key = other.isSetSdkKey();
        if (this_present_sdk_key || that_present_sdk_key) {
            if (!(this_present_sdk_key && that_present_sdk_key)) return false;
            if (!this.sdkKey.equals(other.sdkKey)) return false;
        }
        boolean this_present_trip_detection = this.isSetTripDetection();
        boolean that_present_trip_detection = other.isSetTripDetection();
        if (this_present_trip_detection || that_present_trip_detection) {
            if (!(this_present_trip_detection && that_present_trip_detection)) return false;
            if (!this.tripDetection.isEqualTo(other.tripDetection)) {
                return false;
            }
        }
        boolean this_present_event_detection = this.isSetEventDetection();
        boolean that_present_event_detection = other.isSetEventDetection();
        if (this_present_event_detection || that_present_event_detection) {
            if (!(this_present_event_detection && that_present_event_detection)) return false;
            if (!this.eventDetection.isEqualTo(other.eventDetection)) return false;
        }
        boolean this_present_upload = this.isSetUpload();
        boolean that_present_upload = other.isSetUpload();
        if (this_present_upload || that_present_upload) {
            if (!(this_present_upload && that_present_upload)) return false;
            if (!this.upload.isEqualTo(other.upload)) return false;
        }
        boolean this_present_misc = this.isSetMisc();
        boolean that_present_misc = other.isSetMisc();
        if (this_present_misc || that_present_misc) {
            if (!(this_present_misc && that_present_misc)) return false;
            if (!this.misc.isEqualTo(other.misc)) return false;
        }
        boolean this_present_experiment_id = this.isSetExperimentId();
        boolean that_present_experiment_id = other.isSetExperimentId();
        if (this_present_experiment_id || that_present_experiment_id) {
            if (!(this_present_experiment_id && that_present_experiment_id)) return false;
            if (!this.experimentId.equals(other.experimentId)) return false;
        }
        return true;
    }

    /**
     * Presence has no separate flag; it is just a null check. An empty string therefore counts as
     * set and is written to the wire.
     */
    public final boolean isSetSdkKey() {
        return this.sdkKey != null;
    }

    public final boolean isSetTripDetection() {
        return this.tripDetection != null;
    }

    public final boolean isSetEventDetection() {
        return this.eventDetection != null;
    }

    public final boolean isSetUpload() {
        return this.upload != null;
    }

    public final boolean isSetMisc() {
        return this.misc != null;
    }

    public final boolean isSetExperimentId() {
        return this.experimentId != null;
    }

    /**
     * Drops the references to the nested structs rather than clearing them, so other holders of
     * those objects see no change.
     */
    public void clear() {
        this.sdkKey = null;
        this.tripDetection = null;
        this.eventDetection = null;
        this.upload = null;
        this.misc = null;
        this.experimentId = null;
    }

    /**
     * Fields are compared in id order, and the first non-zero result wins. For each field,
     * presence is compared first with Boolean.compareTo, where false sorts before true, so an
     * unset field orders before a set one. Only when both are set are the values compared.
     * Example: sdkKey unset on this and "x" on other gives false against true, which is a negative
     * result, and no later field is examined.
     */
    public int compareTo(Object o) {
        SdkConfig other = (SdkConfig) o;
        int lastComparison;

        // Objects of different runtime classes, such as a subclass, are ordered by class name and
        // not by content.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        lastComparison = Boolean.valueOf(isSetSdkKey()).compareTo(other.isSetSdkKey());
        if (lastComparison != 0) return lastComparison;
        if (isSetSdkKey()) {
            // TBaseHelper.compareTo delegates to the values' own compareTo, so strings compare
            // lexicographically and nested structs use their own ordering.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.sdkKey, other.sdkKey);
            if (lastComparison != 0) return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetTripDetection()).compareTo(other.isSetTripDetection());
        if (lastComparison != 0) return lastComparison;
        if (isSetTripDetection()) {
            lastComparison = TBaseHelper.compareTo(tripDetection, other.tripDetection);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEventDetection()).compareTo(other.isSetEventDetection());
        if (lastComparison != 0) return lastComparison;
        if (isSetEventDetection()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.eventDetection, other.eventDetection);
            if (lastComparison != 0) return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetUpload()).compareTo(other.isSetUpload());
        if (lastComparison != 0) return lastComparison;
        if (isSetUpload()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.upload, other.upload);
            if (lastComparison != 0) return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetMisc()).compareTo(other.isSetMisc());
        if (lastComparison != 0) return lastComparison;
        if (isSetMisc()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.misc, other.misc);
            if (lastComparison != 0) return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetExperimentId()).compareTo(other.isSetExperimentId());
        if (lastComparison != 0) return lastComparison;
        if (isSetExperimentId()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.experimentId, other.experimentId);
            if (lastComparison != 0) return lastComparison;
        }
        return 0;
    }

    /**
     * Returns an independent copy built by the private copy constructor, with nested structs
     * duplicated.
     */
    public TBase deepCopy() {
        return new SdkConfig(this);
    }

    /**
     * Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise
     */
    public boolean isSet(TFieldIdEnum fieldId) {
        // An id that is not a _Fields constant fails this cast with ClassCastException, and null
        // is rejected just below with IllegalArgumentException.
        _Fields field = (_Fields) fieldId;
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case SDK_KEY:
                return isSetSdkKey();
            case TRIP_DETECTION:
                return isSetTripDetection();
            case EVENT_DETECTION:
                return isSetEventDetection();
            case UPLOAD:
                return isSetUpload();
            case MISC:
                return isSetMisc();
            case EXPERIMENT_ID:
                return isSetExperimentId();
            // All six constants have cases, so this branch is reached only if a constant is added
            // to _Fields without a matching case here.
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Any SdkConfig, subclasses included, is compared field by field through isEqualTo; any other
     * type is unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof SdkConfig)
            return this.isEqualTo((SdkConfig) that);
        return false;
    }

    @Override
    public int hashCode() {
        // Builds a list holding a presence flag for each field, followed by the value when the
        // field is set, and returns the list's hash. Example: with only sdkKey "k" set, the list
        // is [true, "k", false, false, false, false, false]. Two objects that agree on presence
        // and values get the same list, which keeps hashCode in step with isEqualTo, provided the
        // nested classes do likewise.
        List<Object> list = new ArrayList<Object>();

        // The leading true has no effect; the flag is just isSetSdkKey().
        boolean present_sdk_key = true && (isSetSdkKey());
        list.add(present_sdk_key);
        if (present_sdk_key)
            list.add(sdkKey);

        boolean present_trip_detection = true && (isSetTripDetection());
        list.add(present_trip_detection);
        if (present_trip_detection)
            list.add(tripDetection);

        boolean present_event_detection = true && (isSetEventDetection());
        list.add(present_event_detection);
        if (present_event_detection)
            list.add(eventDetection);

        boolean present_upload = true && (isSetUpload());
        list.add(present_upload);
        if (present_upload)
            list.add(upload);

        boolean present_misc = true && (isSetMisc());
        list.add(present_misc);
        if (present_misc)
            list.add(misc);

        boolean present_experiment_id = true && (isSetExperimentId());
        list.add(present_experiment_id);
        if (present_experiment_id)
            list.add(experimentId);

        return list.hashCode();
    }

    /**
     * Returns null for an id outside 1 to 6, so callers must be ready for a missing field.
     */
    public TFieldIdEnum fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Chooses the standard or tuple scheme from the protocol's scheme class and fills this object
     * in place.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * An unset field returns null. A null fieldId makes the enum switch throw
     * NullPointerException, and a non-_Fields id fails the cast.
     */
    public Object getFieldValue(TFieldIdEnum fieldId) {
        _Fields field = (_Fields) fieldId;
        switch (field) {
            case SDK_KEY:
                return this.sdkKey;

            case TRIP_DETECTION:
                return this.tripDetection;

            case EVENT_DETECTION:
                return this.eventDetection;

            case UPLOAD:
                return this.upload;

            case MISC:
                return this.misc;

            case EXPERIMENT_ID:
                return this.experimentId;

        }
        // Reached only if the switch matched no case, which the six current constants cannot
        // cause.
        throw new IllegalStateException();
    }

    /**
     * Null unsets the field; any other value is cast to the field's type and stored by reference,
     * without copying. A value of the wrong type throws ClassCastException and leaves the field
     * unchanged. A null fieldId throws NullPointerException from the switch.
     */
    public void setFieldValue(TFieldIdEnum fieldId, Object value) {
        _Fields field = (_Fields) fieldId;
        switch (field) {
            case SDK_KEY:
                if (value == null) {
                    this.sdkKey = null;
                } else {
                    this.sdkKey = (String) value;
                }
                break;

            case TRIP_DETECTION:
                if (value == null) {
                    this.tripDetection = null;
                } else {
                    this.tripDetection = (TripDetectionSdkConfig) value;
                }
                break;

            case EVENT_DETECTION:
                if (value == null) {
                    this.eventDetection = null;
                } else {
                    this.eventDetection = (EventDetectionConfig) value;
                }
                break;

            case UPLOAD:
                if (value == null) {
                    this.upload = null;
                } else {
                    this.upload = (UploadConfig) value;
                }
                break;

            case MISC:
                if (value == null) {
                    this.misc = null;
                } else {
                    this.misc = (MiscConfig) value;
                }
                break;

            case EXPERIMENT_ID:
                if (value == null) {
                    this.experimentId = null;
                } else {
                    this.experimentId = (String) value;
                }
                break;

        }
    }

    /**
     * Lists only set fields, separated by ", ", with nested structs printed through their own
     * toString. Example: with sdkKey "k" and experimentId "e" set, the result is
     * SdkConfig(sdk_key:k, experiment_id:e), and with nothing set it is SdkConfig().
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("SdkConfig(");
        // Tracks whether a field has been printed yet, so that the separator goes only between
        // entries.
        boolean first = true;

        if (isSetSdkKey()) {
            sb.append("sdk_key:");
            if (this.sdkKey == null) {
                sb.append("null");
            } else {
                sb.append(this.sdkKey);
            }
            first = false;
        }
        if (isSetTripDetection()) {
            if (!first) sb.append(", ");
            sb.append("trip_detection:");
            if (this.tripDetection == null) {
                sb.append("null");
            } else {
                sb.append(this.tripDetection);
            }
            first = false;
        }
        if (isSetEventDetection()) {
            if (!first) sb.append(", ");
            sb.append("event_detection:");
            if (this.eventDetection == null) {
                sb.append("null");
            } else {
                sb.append(this.eventDetection);
            }
            first = false;
        }
        if (isSetUpload()) {
            if (!first) sb.append(", ");
            sb.append("upload:");
            if (this.upload == null) {
                sb.append("null");
            } else {
                sb.append(this.upload);
            }
            first = false;
        }
        if (isSetMisc()) {
            if (!first) sb.append(", ");
            sb.append("misc:");
            if (this.misc == null) {
                sb.append("null");
            } else {
                sb.append(this.misc);
            }
            first = false;
        }
        if (isSetExperimentId()) {
            if (!first) sb.append(", ");
            sb.append("experiment_id:");
            if (this.experimentId == null) {
                sb.append("null");
            } else {
                sb.append(this.experimentId);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Runs the nested validate calls only for nested structs that are present. The two string
     * fields are not checked, so any combination of unset fields passes here. The standard scheme
     * calls this after reading and before writing.
     */
    public final void validate() {
        if (tripDetection != null) {
            TripDetectionSdkConfig.validate();
        }
        if (eventDetection != null) {
            eventDetection.validate();
        }
        if (upload != null) {
            UploadConfig.validate();
        }
        if (misc != null) {
            MiscConfig.validate();
        }
    }

    /**
     * Uses the same scheme lookup as read, so a struct written with one scheme must be read back
     * with that same scheme.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant pairs the wire id with the wire name used in the descriptors and metadata
         * above. Changing an id breaks compatibility with data already written.
         */
        SDK_KEY((short) 1, "sdk_key"), TRIP_DETECTION((short) 2, "trip_detection"), EVENT_DETECTION((short) 3, "event_detection"), UPLOAD((short) 4, "upload"), MISC((short) 5, "misc"), EXPERIMENT_ID((short) 6, "experiment_id");

        /**
         * Maps each field's wire name to its constant; it is filled once, when the enum class
         * initializes.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short thriftFieldId;
        private final String fieldName;

        _Fields(short thriftFieldId, String fieldName) {
            this.thriftFieldId = thriftFieldId;
            this.fieldName = fieldName;
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Switches on the numeric wire id and returns null for unknown ids rather than
            // throwing.
            switch (fieldId) {
                case 1: // SDK_KEY
                    return SDK_KEY;
                case 2: // TRIP_DETECTION
                    return TRIP_DETECTION;
                case 3: // EVENT_DETECTION
                    return EVENT_DETECTION;
                case 4: // UPLOAD
                    return UPLOAD;
                case 5: // MISC
                    return MISC;
                case 6: // EXPERIMENT_ID
                    return EXPERIMENT_ID;
                default:
                    return null;
            }
        }

        public short getThriftFieldId() {
            return thriftFieldId;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * Builds a fresh, stateless standard scheme on each call.
     */
    private static final class SdkConfigStandardSchemeFactory implements SchemeFactory {
        public SdkConfigStandardScheme getScheme() {
            return new SdkConfigStandardScheme();
        }
    }

    private static final class SdkConfigStandardScheme extends StandardScheme<SdkConfig> {

        /**
         * Reads field headers until the STOP marker. A field whose id is known and whose wire type
         * matches the expected one is decoded. An unknown id or a mismatched type is skipped with
         * TProtocolUtil.skip, so extra fields from another schema do not fail the read. Fields
         * absent from the input keep whatever value the struct already held, because nothing is
         * cleared first.
         */
        public void read(org.apache.thrift.protocol.TProtocol iprot, SdkConfig struct) throws org.apache.thrift.TException {
            org.apache.thrift.protocol.TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
                    break;
                }
                // Example: id 4 with type STRUCT decodes a new UploadConfig, while id 4 arriving
                // as a STRING is skipped and leaves upload unchanged.
                switch (schemeField.id) {
                    case 1: // SDK_KEY
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.sdkKey = iprot.readString();
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // TRIP_DETECTION
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                            // Always builds a new nested instance, replacing any existing
                            // reference, and lets the nested class read its own fields from the
                            // same protocol.
                            struct.tripDetection = new TripDetectionSdkConfig();
                            struct.tripDetection.read(iprot);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // EVENT_DETECTION
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                            struct.eventDetection = new com.gallevo.sdk.thrift.EventDetectionConfig();
                            struct.eventDetection.read(iprot);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // UPLOAD
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                            struct.upload = new UploadConfig();
                            struct.upload.read(iprot);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // MISC
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
                            struct.misc = new MiscConfig();
                            struct.misc.read(iprot);
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // EXPERIMENT_ID
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.experimentId = iprot.readString();
                        } else {
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Each field header is closed before the next is read, as the protocol's field
                // framing requires.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Validation runs only after the whole struct has been consumed, so a failure leaves
            // the stream positioned after this struct.
            struct.validate();
        }

        /**
         * Validation comes first, so an invalid struct throws before any bytes reach the protocol.
         */
        public void write(org.apache.thrift.protocol.TProtocol oprot, SdkConfig struct) throws org.apache.thrift.TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // The null test and isSetSdkKey() check the same condition. An unset field produces no
            // header at all, which is how readers tell it is absent.
            if (struct.sdkKey != null) {
                if (struct.isSetSdkKey()) {
                    oprot.writeFieldBegin(SDK_KEY_FIELD_DESC);
                    oprot.writeString(struct.sdkKey);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.tripDetection != null) {
                if (struct.isSetTripDetection()) {
                    oprot.writeFieldBegin(TRIP_DETECTION_FIELD_DESC);
                    struct.tripDetection.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.eventDetection != null) {
                if (struct.isSetEventDetection()) {
                    oprot.writeFieldBegin(EVENT_DETECTION_FIELD_DESC);
                    struct.eventDetection.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.upload != null) {
                if (struct.isSetUpload()) {
                    oprot.writeFieldBegin(UPLOAD_FIELD_DESC);
                    struct.upload.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.misc != null) {
                if (struct.isSetMisc()) {
                    oprot.writeFieldBegin(MISC_FIELD_DESC);
                    struct.misc.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.experimentId != null) {
                if (struct.isSetExperimentId()) {
                    oprot.writeFieldBegin(EXPERIMENT_ID_FIELD_DESC);
                    oprot.writeString(struct.experimentId);
                    oprot.writeFieldEnd();
                }
            }
            // The stop marker ends the field list; it is what breaks the read loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static final class SdkConfigTupleSchemeFactory implements SchemeFactory {
        public SdkConfigTupleScheme getScheme() {
            return new SdkConfigTupleScheme();
        }
    }

    /**
     * The compact form carries no field headers or types. Reader and writer must agree on the
     * field order, the bit positions and the mask width of 6.
     */
    private static final class SdkConfigTupleScheme extends TupleScheme<SdkConfig> {

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, SdkConfig struct) throws org.apache.thrift.TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i stands for field id i + 1. Example: with sdkKey and misc set, bits 0 and 4 are
            // on and every other bit is off.
            BitSet optionals = new BitSet();
            if (struct.isSetSdkKey()) {
                optionals.set(0);
            }
            if (struct.isSetTripDetection()) {
                optionals.set(1);
            }
            if (struct.isSetEventDetection()) {
                optionals.set(2);
            }
            if (struct.isSetUpload()) {
                optionals.set(3);
            }
            if (struct.isSetMisc()) {
                optionals.set(4);
            }
            if (struct.isSetExperimentId()) {
                optionals.set(5);
            }
            // The mask is written with a fixed width of 6, matching the readBitSet(6) on the
            // reading side.
            oprot.writeBitSet(optionals, 6);
            // Values follow in the same order as the bits, and only for set fields, so an unset
            // field takes no space beyond its bit.
            if (struct.isSetSdkKey()) {
                oprot.writeString(struct.sdkKey);
            }
            if (struct.isSetTripDetection()) {
                struct.tripDetection.write(oprot);
            }
            if (struct.isSetEventDetection()) {
                struct.eventDetection.write(oprot);
            }
            if (struct.isSetUpload()) {
                struct.upload.write(oprot);
            }
            if (struct.isSetMisc()) {
                struct.misc.write(oprot);
            }
            if (struct.isSetExperimentId()) {
                oprot.writeString(struct.experimentId);
            }
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, SdkConfig struct) throws org.apache.thrift.TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Fields whose bit is clear are left untouched, so a reused struct keeps its earlier
            // values for them.
            BitSet incoming = iprot.readBitSet(6);
            if (incoming.get(0)) {
                struct.sdkKey = iprot.readString();
            }
            if (incoming.get(1)) {
                // A new nested instance is created and decodes itself from the same tuple
                // protocol, in the position the writer used.
                struct.tripDetection = new TripDetectionSdkConfig();
                struct.tripDetection.read(iprot);
            }
            if (incoming.get(2)) {
                struct.eventDetection = new com.gallevo.sdk.thrift.EventDetectionConfig();
                struct.eventDetection.read(iprot);
            }
            if (incoming.get(3)) {
                struct.upload = new UploadConfig();
                struct.upload.read(iprot);
            }
            if (incoming.get(4)) {
                struct.misc = new MiscConfig();
                struct.misc.read(iprot);
            }
            if (incoming.get(5)) {
                struct.experimentId = iprot.readString();
            }
        }
    }

}
