/*
 * Holds one record of eight numbered fields (a version number, a data type, a driver id, a binary
 * payload and four optional fields) and reads or writes it through a Thrift protocol. read and
 * write look up a scheme factory by the protocol's scheme class. Field-tagged protocols go through
 * DataStandardScheme and tuple protocols through DataTupleScheme, and both read and assign the
 * public fields directly. Presence is tracked by null for object fields and by the setBits byte
 * for the two shorts. compareTo and both schemes consult these checks, as do equals and hashCode
 * for every field but versionId. The standard scheme validates before writing and after reading,
 * so dataType, driverId and payload must be non-null and versionId must arrive on the wire.
 */
package com.gallevo.sdk.thrift;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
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

/**
 * Instances are mutable and unsynchronized. The public fields can be assigned directly, and the
 * null checks still track presence for the object fields, but versionId and dataVersionId stay
 * flagged as unset until their IsSet setters run.
 */
public class Data
implements Serializable,
Cloneable,
Comparable,
TBase {
    /**
     * Struct name passed to writeStructBegin by the standard scheme.
     */
    private static final TStruct STRUCT_DESC;
    /**
     * Each descriptor pairs a field name with its wire type code and field id. The standard scheme
     * writes these before each value, and the ids must match the case labels in
     * DataStandardScheme.read and DataField.findByThriftId.
     */
    private static final TField VERSION_ID_FIELD_DESC;
    private static final TField DATA_TYPE_FIELD_DESC;
    private static final TField DRIVER_ID_FIELD_DESC;
    private static final TField PAYLOAD_FIELD_DESC;
    private static final TField DATA_VERSION_ID_FIELD_DESC;
    private static final TField CLIENT_TYPE_FIELD_DESC;
    private static final TField APPLICATION_ID_FIELD_DESC;
    private static final TField USER_ID_FIELD_DESC;
    /**
     * Keyed by scheme class. read and write call get with tProtocol.getScheme(), so a protocol
     * whose scheme class is neither StandardScheme nor TupleScheme gets null and the call throws
     * NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES;
    /**
     * Presence lives in bit 0 of setBits, not in the value, so 0 can be a set value.
     */
    public short versionId;
    public ZDRDataType dataType;
    public String driverId;
    /**
     * Values set through the constructor, setPayload or setFieldValue pass through
     * TBaseHelper.copyBinary, which gives the struct its own copy. Both schemes' read and direct
     * field assignment store the buffer as given.
     */
    public ByteBuffer payload;
    /**
     * Presence lives in bit 1 of setBits.
     */
    public short dataVersionId;
    public ZDRClientType clientType;
    public String applicationId;
    public String userId;
    // bit 0: versionId is set, bit 1: dataVersionId is set
    private byte setBits;
    /**
     * The four fields given requirement code 2 in META_DATA_MAP. The tuple scheme marks the same
     * four, in this order, in its presence bitset.
     */
    private static final DataField[] OPTIONAL_FIELDS;
    /**
     * Unmodifiable per-field metadata (name, requirement code, value type), also registered with
     * FieldMetaData for Data.class in the static block.
     */
    public static final Map<DataField, FieldMetaData> META_DATA_MAP;

    static {
        STRUCT_DESC = new TStruct("Data");
        VERSION_ID_FIELD_DESC = new TField("versionId", (byte)6, (short)1);
        DATA_TYPE_FIELD_DESC = new TField("dataType", (byte)8, (short)2);
        DRIVER_ID_FIELD_DESC = new TField("driverId", (byte)11, (short)3);
        PAYLOAD_FIELD_DESC = new TField("payload", (byte)11, (short)4);
        DATA_VERSION_ID_FIELD_DESC = new TField("dataVersionId", (byte)6, (short)5);
        CLIENT_TYPE_FIELD_DESC = new TField("clientType", (byte)8, (short)6);
        APPLICATION_ID_FIELD_DESC = new TField("applicationId", (byte)11, (short)7);
        USER_ID_FIELD_DESC = new TField("userId", (byte)11, (short)8);
        SCHEME_FACTORIES = new HashMap<Class<? extends IScheme>, SchemeFactory>();
        // The byte argument is ignored. It only reaches the non-private constructor of the nested
        // factory, which delegates to the private one.
        SCHEME_FACTORIES.put(StandardScheme.class, new DataStandardSchemeFactory((byte)0));
        SCHEME_FACTORIES.put(TupleScheme.class, new DataTupleSchemeFactory((byte)0));
        OPTIONAL_FIELDS = new DataField[]{DataField.DATA_VERSION_ID, DataField.CLIENT_TYPE, DataField.APPLICATION_ID, DataField.USER_ID};
        EnumMap<DataField, FieldMetaData> enumMap = new EnumMap<DataField, FieldMetaData>(DataField.class);
        // Requirement code 1 goes to the first four ids and 2 to the four in OPTIONAL_FIELDS. The
        // payload entry's extra true flag marks its string-typed value as binary.
        enumMap.put(DataField.VERSION_ID, new FieldMetaData("versionId", (byte)1, new FieldValueMetaData((byte)6)));
        enumMap.put(DataField.DATA_TYPE, new FieldMetaData("dataType", (byte)1, new EnumMetaData((byte)16, ZDRDataType.class)));
        enumMap.put(DataField.DRIVER_ID, new FieldMetaData("driverId", (byte)1, new FieldValueMetaData((byte)11)));
        enumMap.put(DataField.PAYLOAD, new FieldMetaData("payload", (byte)1, new FieldValueMetaData((byte)11, true)));
        enumMap.put(DataField.DATA_VERSION_ID, new FieldMetaData("dataVersionId", (byte)2, new FieldValueMetaData((byte)6)));
        enumMap.put(DataField.CLIENT_TYPE, new FieldMetaData("clientType", (byte)2, new EnumMetaData((byte)16, ZDRClientType.class)));
        enumMap.put(DataField.APPLICATION_ID, new FieldMetaData("applicationId", (byte)2, new FieldValueMetaData((byte)11)));
        enumMap.put(DataField.USER_ID, new FieldMetaData("userId", (byte)2, new FieldValueMetaData((byte)11)));
        META_DATA_MAP = Collections.unmodifiableMap(enumMap);
        // Registering the map lets generic Thrift code fetch this field metadata by class, without
        // an instance.
        FieldMetaData.addStructMetaDataMap(Data.class, META_DATA_MAP);
    }

    /**
     * Leaves every object field null and both presence bits clear. The struct fails validate until
     * dataType, driverId and payload are filled, and the standard scheme would still write
     * versionId as 0.
     */
    public Data() {
        this.setBits = 0;
    }

    /**
     * Fills the three required object fields and sets versionId to 3 with its presence bit,
     * leaving the optional fields absent. A null dataType or driverId is stored as null and only
     * surfaces when validate throws.
     */
    public Data(ZDRDataType dataType, String driverId, ByteBuffer payload) {
        this();
        this.versionId = (short)3;
        this.setVersionIdIsSet(true);
        this.dataType = dataType;
        this.driverId = driverId;
        this.payload = TBaseHelper.copyBinary(payload);
    }

    /**
     * Backs deepCopy. setBits is copied so both shorts keep their presence state. Enum and String
     * references are shared, both being immutable, and only the payload buffer goes through
     * copyBinary.
     */
    private Data(Data data) {
        this.setBits = 0;
        this.setBits = data.setBits;
        this.versionId = data.versionId;
        if (data.isSetDataType()) {
            this.dataType = data.dataType;
        }
        if (data.isSetDriverId()) {
            this.driverId = data.driverId;
        }
        if (data.isSetPayload()) {
            this.payload = TBaseHelper.copyBinary(data.payload);
        }
        this.dataVersionId = data.dataVersionId;
        if (data.isSetClientType()) {
            this.clientType = data.clientType;
        }
        if (data.isSetApplicationId()) {
            this.applicationId = data.applicationId;
        }
        if (data.isSetUserId()) {
            this.userId = data.userId;
        }
    }

    /**
     * Returns this so setters can be chained. Setting bit 1 is what makes both schemes send field
     * 5, so assigning dataVersionId directly without this call leaves it unsent.
     */
    public final Data setDataVersionId(short s) {
        this.dataVersionId = s;
        this.setDataVersionIdIsSet(true);
        return this;
    }

    private boolean isSetDataType() {
        return this.dataType != null;
    }

    private boolean isSetDriverId() {
        return this.driverId != null;
    }

    /**
     * Private, so callers outside set the payload through the constructor, setFieldValue or direct
     * field access.
     */
    private Data setPayload(ByteBuffer byteBuffer) {
        this.payload = TBaseHelper.copyBinary(byteBuffer);
        return this;
    }

    private boolean isSetPayload() {
        return this.payload != null;
    }

    /**
     * Resets every field to its default and clears both presence bits. Afterwards validate fails
     * until the three required object fields are refilled.
     */
    @Override
    public void clear() {
        this.setVersionIdIsSet(false);
        this.versionId = (short)0;
        this.dataType = null;
        this.driverId = null;
        this.payload = null;
        this.setDataVersionIdIsSet(false);
        this.dataVersionId = (short)0;
        this.clientType = null;
        this.applicationId = null;
        this.userId = null;
    }

    /**
     * Compares field by field in id order. For each field an unset value sorts before a set one
     * (Boolean false before true), and only when both are set are the values compared with
     * TBaseHelper.compareTo. For example, with equal versionIds, a struct without dataType sorts
     * before one that has it. A non-Data argument throws ClassCastException and a null one
     * NullPointerException.
     */
    @Override
    public int compareTo(Object object) {
        Data data = (Data)object;
        // A subclass instance is ordered by class name against Data, without looking at field
        // values.
        if (!Data.class.equals(data.getClass())) {
            return Data.class.getName().compareTo(data.getClass().getName());
        }
        int n = Boolean.valueOf(this.isSetVersionId()).compareTo(data.isSetVersionId());
        if (n != 0) {
            return n;
        }
        // Only the first differing field decides the result, so later fields are never inspected
        // once an earlier one differs.
        if (this.isSetVersionId() && (n = TBaseHelper.compareTo(this.versionId, data.versionId)) != 0) {
            return n;
        }
        n = Boolean.valueOf(this.isSetDataType()).compareTo(data.isSetDataType());
        if (n != 0) {
            return n;
        }
        if (this.isSetDataType() && (n = TBaseHelper.compareTo(this.dataType, data.dataType)) != 0) {
            return n;
        }
        n = Boolean.valueOf(this.isSetDriverId()).compareTo(data.isSetDriverId());
        if (n != 0) {
            return n;
        }
        if (this.isSetDriverId() && (n = TBaseHelper.compareTo(this.driverId, data.driverId)) != 0) {
            return n;
        }
        n = Boolean.valueOf(this.isSetPayload()).compareTo(data.isSetPayload());
        if (n != 0) {
            return n;
        }
        if (this.isSetPayload() && (n = TBaseHelper.compareTo(this.payload, data.payload)) != 0) {
            return n;
        }
        n = Boolean.valueOf(this.isSetDataVersionId()).compareTo(data.isSetDataVersionId());
        if (n != 0) {
            return n;
        }
        if (this.isSetDataVersionId() && (n = TBaseHelper.compareTo(this.dataVersionId, data.dataVersionId)) != 0) {
            return n;
        }
        n = Boolean.valueOf(this.isSetClientType()).compareTo(data.isSetClientType());
        if (n != 0) {
            return n;
        }
        if (this.isSetClientType() && (n = TBaseHelper.compareTo(this.clientType, data.clientType)) != 0) {
            return n;
        }
        n = Boolean.valueOf(this.isSetApplicationId()).compareTo(data.isSetApplicationId());
        if (n != 0) {
            return n;
        }
        if (this.isSetApplicationId() && (n = TBaseHelper.compareTo(this.applicationId, data.applicationId)) != 0) {
            return n;
        }
        n = Boolean.valueOf(this.isSetUserId()).compareTo(data.isSetUserId());
        if (n != 0) {
            return n;
        }
        if (this.isSetUserId() && (n = TBaseHelper.compareTo(this.userId, data.userId)) != 0) {
            return n;
        }
        return 0;
    }

    /**
     * EncodingUtils tests and sets single bits of the setBits byte, and bit 0 belongs to
     * versionId.
     */
    public final boolean isSetVersionId() {
        return EncodingUtils.testBit(this.setBits, 0);
    }

    public final void setVersionIdIsSet(boolean bl) {
        this.setBits = EncodingUtils.setBit(this.setBits, 0, bl);
    }

    /**
     * Returns an independent struct via the private copy constructor, so changing the copy's
     * payload buffer does not reach this one.
     */
    @Override
    public TBase deepCopy() {
        return new Data(this);
    }

    public final boolean isSetDataVersionId() {
        return EncodingUtils.testBit(this.setBits, 1);
    }

    /**
     * Bit 1 belongs to dataVersionId. Passing false only clears the flag and leaves the stored
     * number in place.
     */
    public final void setDataVersionIdIsSet(boolean bl) {
        this.setBits = EncodingUtils.setBit(this.setBits, 1, bl);
    }

    public final boolean isSetClientType() {
        return this.clientType != null;
    }

    public final boolean isSetApplicationId() {
        return this.applicationId != null;
    }

    public final boolean isSetUserId() {
        return this.userId != null;
    }

    /**
     * versionId is compared by value alone, without its presence bit. Every other field counts as
     * equal only when both sides are unset, or both set with equal values. For example, two
     * structs holding dataVersionId 0, one marked set and one not, are unequal.
     */
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof Data) {
            Data data = (Data)object;
            if (data == null) {
                return false;
            }
            if (this.versionId != data.versionId) {
                return false;
            }
            boolean bl = this.isSetDataType();
            boolean bl2 = data.isSetDataType();
            if (bl || bl2) {
                if (!bl || !bl2) {
                    return false;
                }
                if (!this.dataType.equals((Object)data.dataType)) {
                    return false;
                }
            }
            boolean bl3 = this.isSetDriverId();
            boolean bl4 = data.isSetDriverId();
            if (bl3 || bl4) {
                if (!bl3 || !bl4) {
                    return false;
                }
                if (!this.driverId.equals(data.driverId)) {
                    return false;
                }
            }
            bl3 = this.isSetPayload();
            bl4 = data.isSetPayload();
            if (bl3 || bl4) {
                if (!bl3 || !bl4) {
                    return false;
                }
                // ByteBuffer.equals compares only the remaining bytes, so two buffers with the
                // same content but different positions can differ.
                if (!this.payload.equals(data.payload)) {
                    return false;
                }
            }
            bl3 = this.isSetDataVersionId();
            bl4 = data.isSetDataVersionId();
            if (bl3 || bl4) {
                if (!bl3 || !bl4) {
                    return false;
                }
                if (this.dataVersionId != data.dataVersionId) {
                    return false;
                }
            }
            bl3 = this.isSetClientType();
            bl4 = data.isSetClientType();
            if (bl3 || bl4) {
                if (!bl3 || !bl4) {
                    return false;
                }
                if (!this.clientType.equals((Object)data.clientType)) {
                    return false;
                }
            }
            bl3 = this.isSetApplicationId();
            bl4 = data.isSetApplicationId();
            if (bl3 || bl4) {
                if (!bl3 || !bl4) {
                    return false;
                }
                if (!this.applicationId.equals(data.applicationId)) {
                    return false;
                }
            }
            bl3 = this.isSetUserId();
            bl4 = data.isSetUserId();
            if (bl3 || bl4) {
                if (!bl3 || !bl4) {
                    return false;
                }
                if (!this.userId.equals(data.userId)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null for any id outside 1 to 8.
     */
    @Override
    public TFieldIdEnum fieldForId(int n) {
        return DataField.findByThriftId(n);
    }

    /**
     * Values come back boxed. The presence bits of the two shorts are not consulted, so an unset
     * short returns whatever number it holds. A null argument throws NullPointerException at the
     * switch.
     */
    @Override
    public Object getFieldValue(TFieldIdEnum tFieldIdEnum) {
        DataField dataField = (DataField)tFieldIdEnum;
        switch (dataField) {
            case VERSION_ID: {
                return this.versionId;
            }
            case DATA_TYPE: {
                return this.dataType;
            }
            case DRIVER_ID: {
                return this.driverId;
            }
            case PAYLOAD: {
                // Replaces payload with a right-sized buffer first so that array() returns exactly
                // the payload's bytes instead of a larger backing array. As a side effect, any
                // buffer a caller held earlier is no longer the struct's.
                this.setPayload(TBaseHelper.rightSize(this.payload));
                ByteBuffer byteBuffer = this.payload;
                // An unset payload yields null instead of an array.
                if (byteBuffer == null) {
                    return null;
                }
                return byteBuffer.array();
            }
            case DATA_VERSION_ID: {
                return this.dataVersionId;
            }
            case CLIENT_TYPE: {
                return this.clientType;
            }
            case APPLICATION_ID: {
                return this.applicationId;
            }
            case USER_ID: {
                return this.userId;
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Hashes a list with a presence flag and, when set, the value for each field. versionId is
     * added unconditionally and enums contribute their getValue() integer, matching how equals
     * treats them. For example, a freshly built empty struct hashes the list [true, 0] followed by
     * seven false flags.
     */
    public int hashCode() {
        ArrayList<Object> arrayList = new ArrayList<Object>();
        arrayList.add(true);
        arrayList.add(this.versionId);
        boolean bl = this.isSetDataType();
        arrayList.add(bl);
        if (bl) {
            arrayList.add(this.dataType.getValue());
        }
        boolean bl2 = this.isSetDriverId();
        arrayList.add(bl2);
        if (bl2) {
            arrayList.add(this.driverId);
        }
        boolean bl3 = this.isSetPayload();
        arrayList.add(bl3);
        if (bl3) {
            arrayList.add(this.payload);
        }
        boolean bl4 = this.isSetDataVersionId();
        arrayList.add(bl4);
        if (bl4) {
            arrayList.add(this.dataVersionId);
        }
        boolean bl5 = this.isSetClientType();
        arrayList.add(bl5);
        if (bl5) {
            arrayList.add(this.clientType.getValue());
        }
        boolean bl6 = this.isSetApplicationId();
        arrayList.add(bl6);
        if (bl6) {
            arrayList.add(this.applicationId);
        }
        boolean bl7 = this.isSetUserId();
        arrayList.add(bl7);
        if (bl7) {
            arrayList.add(this.userId);
        }
        return arrayList.hashCode();
    }

    /**
     * Dispatches to the per-field presence checks. Unlike getFieldValue, a null field id is
     * rejected explicitly with IllegalArgumentException.
     */
    @Override
    public boolean isSet(TFieldIdEnum tFieldIdEnum) {
        DataField dataField = (DataField)tFieldIdEnum;
        if (dataField == null) {
            throw new IllegalArgumentException();
        }
        switch (dataField) {
            case VERSION_ID: {
                return this.isSetVersionId();
            }
            case DATA_TYPE: {
                return this.isSetDataType();
            }
            case DRIVER_ID: {
                return this.isSetDriverId();
            }
            case PAYLOAD: {
                return this.isSetPayload();
            }
            case DATA_VERSION_ID: {
                return this.isSetDataVersionId();
            }
            case CLIENT_TYPE: {
                return this.isSetClientType();
            }
            case APPLICATION_ID: {
                return this.isSetApplicationId();
            }
            case USER_ID: {
                return this.isSetUserId();
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Fills this struct in place. Fields missing from the input are not reset, so reading into a
     * used struct can mix old optional values with new ones unless clear is called first.
     */
    public void read(TProtocol tProtocol) throws TException {
        SCHEME_FACTORIES.get(tProtocol.getScheme()).getScheme().read(tProtocol, (TBase)this);
    }

    /**
     * A null value marks the field unset: it clears the presence bit for the two shorts and nulls
     * the others. Shorts need a Short, the enums their own type and payload a ByteBuffer,
     * otherwise the cast throws ClassCastException.
     */
    @Override
    public void setFieldValue(TFieldIdEnum tFieldIdEnum, Object object) {
        DataField dataField = (DataField)tFieldIdEnum;
        switch (dataField) {
            case VERSION_ID: {
                if (object == null) {
                    // Only the presence bit is cleared, and the old number stays in versionId.
                    this.setBits = EncodingUtils.clearBit(this.setBits, 0);
                    return;
                }
                this.versionId = (Short)object;
                this.setVersionIdIsSet(true);
                return;
            }
            case DATA_TYPE: {
                if (object == null) {
                    this.dataType = null;
                    return;
                }
                this.dataType = (ZDRDataType)((Object)object);
                return;
            }
            case DRIVER_ID: {
                if (object == null) {
                    this.driverId = null;
                    return;
                }
                this.driverId = (String)object;
                return;
            }
            case PAYLOAD: {
                if (object == null) {
                    this.payload = null;
                    return;
                }
                // Goes through setPayload, so the caller's buffer is copied instead of kept.
                this.setPayload((ByteBuffer)object);
                return;
            }
            case DATA_VERSION_ID: {
                if (object == null) {
                    this.setBits = EncodingUtils.clearBit(this.setBits, 1);
                    return;
                }
                // setDataVersionId also sets bit 1.
                this.setDataVersionId((Short)object);
                return;
            }
            case CLIENT_TYPE: {
                if (object == null) {
                    this.clientType = null;
                    return;
                }
                this.clientType = (ZDRClientType)((Object)object);
                return;
            }
            case APPLICATION_ID: {
                if (object == null) {
                    this.applicationId = null;
                    return;
                }
                this.applicationId = (String)object;
                return;
            }
            case USER_ID: {
                if (object == null) {
                    this.userId = null;
                    return;
                }
                this.userId = (String)object;
                return;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The first four fields are always printed, with null shown as the word null. The four
     * optional fields appear only when set. The payload is rendered by TBaseHelper.toString
     * instead of ByteBuffer's own toString. validate embeds this text in its error messages.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("Data(");
        stringBuilder.append("versionId:");
        stringBuilder.append(this.versionId);
        stringBuilder.append(", ");
        stringBuilder.append("dataType:");
        if (this.dataType == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.dataType);
        }
        stringBuilder.append(", ");
        stringBuilder.append("driverId:");
        if (this.driverId == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(this.driverId);
        }
        stringBuilder.append(", ");
        stringBuilder.append("payload:");
        if (this.payload == null) {
            stringBuilder.append("null");
        } else {
            TBaseHelper.toString(this.payload, stringBuilder);
        }
        if (this.isSetDataVersionId()) {
            stringBuilder.append(", ");
            stringBuilder.append("dataVersionId:");
            stringBuilder.append(this.dataVersionId);
        }
        if (this.isSetClientType()) {
            stringBuilder.append(", ");
            stringBuilder.append("clientType:");
            if (this.clientType == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.clientType);
            }
        }
        if (this.isSetApplicationId()) {
            stringBuilder.append(", ");
            stringBuilder.append("applicationId:");
            if (this.applicationId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.applicationId);
            }
        }
        if (this.isSetUserId()) {
            stringBuilder.append(", ");
            stringBuilder.append("userId:");
            if (this.userId == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(this.userId);
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Checks only the three required object fields and throws at the first null, in the order
     * dataType, driverId, payload. The presence of versionId is checked separately at the end of
     * DataStandardScheme.read.
     */
    public final void validate() throws TProtocolException {
        if (this.dataType == null) {
            throw new TProtocolException("Required field 'dataType' was not present! Struct: " + this.toString());
        }
        if (this.driverId == null) {
            throw new TProtocolException("Required field 'driverId' was not present! Struct: " + this.toString());
        }
        if (this.payload == null) {
            throw new TProtocolException("Required field 'payload' was not present! Struct: " + this.toString());
        }
    }

    /**
     * With the standard scheme, validate runs first, so an incomplete struct throws before
     * anything is written. With the tuple scheme, a null dataType throws NullPointerException at
     * getValue().
     */
    public void write(TProtocol tProtocol) throws TException {
        SCHEME_FACTORIES.get(tProtocol.getScheme()).getScheme().write(tProtocol, (TBase)this);
    }

    /**
     * Writes the four required fields by position, with no ids or types, then a 4-bit presence set
     * for the optional fields, then only the optional values marked present. read must consume in
     * exactly the same order, so writer and reader have to agree on field order and field set.
     */
    private static final class DataTupleScheme
    extends TupleScheme {
        private DataTupleScheme() {
        }

        /**
         * The byte parameter is ignored.
         */
        DataTupleScheme(byte by) {
            this();
        }

        public final void read(TProtocol tProtocol, TBase tBase) throws TException {
            Data data = (Data)tBase;
            TTupleProtocol tTupleProtocol = (TTupleProtocol)tProtocol;
            // versionId is marked set unconditionally, since the tuple form always carries it
            // first.
            data.versionId = tTupleProtocol.readI16();
            data.setVersionIdIsSet(true);
            data.dataType = ZDRDataType.findByValue(tTupleProtocol.readI32());
            data.driverId = tTupleProtocol.readString();
            data.payload = tTupleProtocol.readBinary();
            // One bit per optional field in OPTIONAL_FIELDS order: 0 dataVersionId, 1 clientType,
            // 2 applicationId, 3 userId. Optional fields whose bit is clear are left untouched.
            BitSet bitSet = tTupleProtocol.readBitSet(4);
            if (bitSet.get(0)) {
                data.dataVersionId = tTupleProtocol.readI16();
                data.setDataVersionIdIsSet(true);
            }
            if (bitSet.get(1)) {
                data.clientType = ZDRClientType.findByValue(tTupleProtocol.readI32());
            }
            if (bitSet.get(2)) {
                data.applicationId = tTupleProtocol.readString();
            }
            if (bitSet.get(3)) {
                data.userId = tTupleProtocol.readString();
                return;
            }
        }

        /**
         * For example, a struct whose only optional value is userId writes the four required
         * values, then a bitset with just bit 3 set, then that one string.
         */
        public final void write(TProtocol tProtocol, TBase tBase) throws TException {
            Data data = (Data)tBase;
            TTupleProtocol tTupleProtocol = (TTupleProtocol)tProtocol;
            tTupleProtocol.writeI16(data.versionId);
            tTupleProtocol.writeI32(data.dataType.getValue());
            tTupleProtocol.writeString(data.driverId);
            tTupleProtocol.writeBinary(data.payload);
            BitSet bitSet = new BitSet();
            if (data.isSetDataVersionId()) {
                bitSet.set(0);
            }
            if (data.isSetClientType()) {
                bitSet.set(1);
            }
            if (data.isSetApplicationId()) {
                bitSet.set(2);
            }
            if (data.isSetUserId()) {
                bitSet.set(3);
            }
            // The width must match the 4 that read passes to readBitSet, or the values after it
            // are misaligned.
            tTupleProtocol.writeBitSet(bitSet, 4);
            if (data.isSetDataVersionId()) {
                tTupleProtocol.writeI16(data.dataVersionId);
            }
            if (data.isSetClientType()) {
                tTupleProtocol.writeI32(data.clientType.getValue());
            }
            if (data.isSetApplicationId()) {
                tTupleProtocol.writeString(data.applicationId);
            }
            if (data.isSetUserId()) {
                tTupleProtocol.writeString(data.userId);
                return;
            }
        }
    }

    /**
     * Hands out a new scheme per call, and the schemes hold no state.
     */
    private static final class DataTupleSchemeFactory
    implements SchemeFactory {
        private DataTupleSchemeFactory() {
        }

        public final IScheme getScheme() {
            return new DataTupleScheme((byte)0);
        }

        DataTupleSchemeFactory(byte by) {
            this();
        }
    }

    /**
     * Uses the field-tagged encoding. Each value is preceded by its descriptor, and read accepts
     * fields in any order, skipping unknown ids and fields whose wire type differs from the
     * expected one.
     */
    private static final class DataStandardScheme
    extends StandardScheme {
        private DataStandardScheme() {
        }

        DataStandardScheme(byte by) {
            this();
        }

        /**
         * Loops until the stop marker, assigning each recognized field. Unknown ids and mismatched
         * types are skipped with TProtocolUtil.skip, so later fields still parse. After
         * readStructEnd, versionId must have been seen or a TProtocolException is thrown, and
         * validate then checks the three required object fields.
         */
        public final void read(TProtocol tProtocol, TBase tBase) throws TException {
            Data data = (Data)tBase;
            tProtocol.readStructBegin();
            while (true) {
                TField tField = tProtocol.readFieldBegin();
                byte by = tField.type;
                // Type 0 is the stop marker that ends the field list.
                if (by == 0) break;
                // Dispatch is by id, so case order is irrelevant, and a repeated id simply
                // overwrites the earlier value.
                switch (tField.id) {
                    case 8: {
                        if (by == 11) {
                            data.userId = tProtocol.readString();
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    case 7: {
                        if (by == 11) {
                            data.applicationId = tProtocol.readString();
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    case 6: {
                        if (by == 8) {
                            data.clientType = ZDRClientType.findByValue(tProtocol.readI32());
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    case 5: {
                        if (by == 6) {
                            // Fields 5 and 1 are the only cases that touch setBits, since a short
                            // cannot signal presence by null.
                            data.dataVersionId = tProtocol.readI16();
                            data.setDataVersionIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    case 4: {
                        if (by == 11) {
                            data.payload = tProtocol.readBinary();
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    case 3: {
                        if (by == 11) {
                            data.driverId = tProtocol.readString();
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    case 2: {
                        if (by == 8) {
                            data.dataType = ZDRDataType.findByValue(tProtocol.readI32());
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    case 1: {
                        if (by == 6) {
                            data.versionId = tProtocol.readI16();
                            data.setVersionIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, by);
                        break;
                    }
                    default: {
                        TProtocolUtil.skip(tProtocol, by);
                    }
                }
                tProtocol.readFieldEnd();
            }
            tProtocol.readStructEnd();
            // Checked only after the whole struct has been consumed, so the error message can
            // include toString of everything read.
            if (data.isSetVersionId()) {
                data.validate();
                return;
            }
            throw new TProtocolException("Required field 'versionId' was not found in serialized data! Struct: " + data.toString());
        }

        /**
         * Validates first, then writes fields in id order. versionId is always written, the three
         * required object fields when non-null (always true once validate passes), and the
         * optional fields only when set.
         */
        public final void write(TProtocol tProtocol, TBase tBase) throws TException {
            Data data = (Data)tBase;
            data.validate();
            tProtocol.writeStructBegin(STRUCT_DESC);
            tProtocol.writeFieldBegin(VERSION_ID_FIELD_DESC);
            tProtocol.writeI16(data.versionId);
            tProtocol.writeFieldEnd();
            if (data.dataType != null) {
                tProtocol.writeFieldBegin(DATA_TYPE_FIELD_DESC);
                tProtocol.writeI32(data.dataType.getValue());
                tProtocol.writeFieldEnd();
            }
            if (data.driverId != null) {
                tProtocol.writeFieldBegin(DRIVER_ID_FIELD_DESC);
                tProtocol.writeString(data.driverId);
                tProtocol.writeFieldEnd();
            }
            if (data.payload != null) {
                tProtocol.writeFieldBegin(PAYLOAD_FIELD_DESC);
                tProtocol.writeBinary(data.payload);
                tProtocol.writeFieldEnd();
            }
            if (data.isSetDataVersionId()) {
                tProtocol.writeFieldBegin(DATA_VERSION_ID_FIELD_DESC);
                tProtocol.writeI16(data.dataVersionId);
                tProtocol.writeFieldEnd();
            }
            if (data.clientType != null && data.isSetClientType()) {
                tProtocol.writeFieldBegin(CLIENT_TYPE_FIELD_DESC);
                tProtocol.writeI32(data.clientType.getValue());
                tProtocol.writeFieldEnd();
            }
            if (data.applicationId != null && data.isSetApplicationId()) {
                tProtocol.writeFieldBegin(APPLICATION_ID_FIELD_DESC);
                tProtocol.writeString(data.applicationId);
                tProtocol.writeFieldEnd();
            }
            if (data.userId != null && data.isSetUserId()) {
                tProtocol.writeFieldBegin(USER_ID_FIELD_DESC);
                tProtocol.writeString(data.userId);
                tProtocol.writeFieldEnd();
            }
            // The stop marker ends the field list, and DataStandardScheme.read loops until it sees
            // one.
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    /**
     * Same pattern as the tuple factory: a new stateless scheme per call, with the byte
     * constructor only delegating.
     */
    private static final class DataStandardSchemeFactory
    implements SchemeFactory {
        private DataStandardSchemeFactory() {
        }

        public final IScheme getScheme() {
            return new DataStandardScheme((byte)0);
        }

        DataStandardSchemeFactory(byte by) {
            this();
        }
    }

    /**
     * Maps each field to its wire id and name. The ids match the descriptors and the case labels
     * in both read paths, so changing one requires changing all of them.
     */
    public static enum DataField implements TFieldIdEnum
    {
        VERSION_ID((short)1, "versionId"),
        DATA_TYPE((short)2, "dataType"),
        DRIVER_ID((short)3, "driverId"),
        PAYLOAD((short)4, "payload"),
        DATA_VERSION_ID((short)5, "dataVersionId"),
        CLIENT_TYPE((short)6, "clientType"),
        APPLICATION_ID((short)7, "applicationId"),
        USER_ID((short)8, "userId");
        
        /**
         * Name-to-field index, filled once in the static block below.
         */
        private static final Map<String, DataField> BY_NAME;
        private final short thriftId;
        private final String fieldName;

        static {
            BY_NAME = new HashMap<String, DataField>();
            // Enum constants are created before this static block runs, so every constant is
            // present when the index is built.
            for (DataField dataField : EnumSet.allOf(DataField.class)) {
                BY_NAME.put(dataField.getFieldName(), dataField);
            }
        }

        private DataField(short s, String string2) {
            this.thriftId = s;
            this.fieldName = string2;
        }

        /**
         * Returns null for any id outside 1 to 8 instead of throwing, and fieldForId passes that
         * null on.
         */
        public static DataField findByThriftId(int n) {
            switch (n) {
                case 1: {
                    return VERSION_ID;
                }
                case 2: {
                    return DATA_TYPE;
                }
                case 3: {
                    return DRIVER_ID;
                }
                case 4: {
                    return PAYLOAD;
                }
                case 5: {
                    return DATA_VERSION_ID;
                }
                case 6: {
                    return CLIENT_TYPE;
                }
                case 7: {
                    return APPLICATION_ID;
                }
                case 8: {
                    return USER_ID;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public final String getFieldName() {
            return this.fieldName;
        }

        @Override
        public final short getThriftFieldId() {
            return this.thriftId;
        }
    }

}
