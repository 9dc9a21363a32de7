/*
 * Holds one optional enum value, eventType, and serializes it with Thrift. read and write pick a
 * standard or tuple scheme from schemeFactories using the protocol's scheme class. The standard
 * scheme sends field id 1 as a tagged I32 and ends with a STOP marker. The tuple scheme sends a
 * one-bit presence mask and then the untagged I32. The field counts as unset exactly when
 * eventType is null, and every member uses that single test.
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
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class ZdrEventTypeStruct implements Serializable, Cloneable, Comparable, TBase {

    /**
     * Public and nullable; writing null here is the same as calling clear() and makes every
     * presence check report unset.
     */
    public ZDREventType eventType;
    /**
     * The fields of this struct, as enums.
     */
    public static enum ZdrEventTypeField implements TFieldIdEnum {
        /**
         * The constructor gives this constant id 1, so it must stay aligned with findByThriftId
         * and eventTypeFieldDesc, which also use 1.
         */
        EVENT_TYPE("eventType");

        /**
         * Built once, during enum class initialization, from every constant's field name.
         */
        private static final Map<String, ZdrEventTypeField> byName =
              new HashMap<String, ZdrEventTypeField>();

        static {
          for (ZdrEventTypeField field : EnumSet.allOf(ZdrEventTypeField.class)) {
              byName.put(field.getFieldName(), field);
          }
        }
        private final short thriftFieldId;
        private final String fieldName;

        ZdrEventTypeField(final String fieldName) {
            this.thriftFieldId = 1;
            this.fieldName = fieldName;
        }
        /**
         * Find the field constant that matches fieldId, or null if it is not
         * found.
         */
        public static ZdrEventTypeField findByThriftId(final int fieldId) {
            // Only id 1 resolves; every other id returns null, and fieldForId returns that null
            // unchanged.
            switch (fieldId) {
              case 1: // EVENT_TYPE
                return EVENT_TYPE;
              default:
                return null;
            }
        }

        @Override
        public final String getFieldName() {
            return this.fieldName;
        }

        /**
         * Get the Thrift field id for the named field.
         */
        @Override
        public final short getThriftFieldId() {
            return this.thriftFieldId;
        }
    }

    public static final Map<ZdrEventTypeField, FieldMetaData> metaDataMap;

    static {
        // Built in an EnumMap and then published through an unmodifiable view, so the metadata
        // cannot be changed from outside.
        final Map<ZdrEventTypeField, FieldMetaData> tmpMap = new EnumMap<ZdrEventTypeField, FieldMetaData>(ZdrEventTypeField.class);
        tmpMap.put(ZdrEventTypeField.EVENT_TYPE, new FieldMetaData("eventType", TFieldRequirementType.OPTIONAL, new EnumMetaData(TType.ENUM, ZDREventType.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map with Thrift's global struct metadata registry under this class.
        FieldMetaData.addStructMetaDataMap(ZdrEventTypeStruct.class, metaDataMap);
    }

    public ZdrEventTypeStruct() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ZdrEventTypeStruct(final ZdrEventTypeStruct other) {
        // Shares the enum reference; an unset source leaves the copy's eventType null.
        if (other.isEventTypeSet()) {
          this.eventType = other.eventType;
        }
    }

    public final boolean isEventTypeSet() {
        return this.eventType != null;
    }

    @Override
    public TBase deepCopy() {
        return new ZdrEventTypeStruct(this);
    }

    @Override
    public void clear() {
        this.eventType = null;
    }

    @Override
    public TFieldIdEnum fieldForId(final int fieldId) {
        return ZdrEventTypeField.findByThriftId(fieldId);
    }

    @Override
    public void setFieldValue(final TFieldIdEnum fieldId, final Object value) {
        // A null fieldId makes the switch throw NullPointerException, and another struct's field
        // constant fails this cast.
        final ZdrEventTypeField field = (ZdrEventTypeField) fieldId;
        switch (field) {
          case EVENT_TYPE:
            // A null value unsets the field; any other value must be a ZDREventType or the cast
            // throws ClassCastException.
            if (value == null) {
              this.eventType = null;
            } else {
              this.eventType = (ZDREventType) value;
            }
            break;
        }
    }

    @Override
    public Object getFieldValue(final TFieldIdEnum fieldId) {
        final ZdrEventTypeField field = (ZdrEventTypeField) fieldId;
        switch (field) {
        case EVENT_TYPE:
          return this.eventType;
        }
        throw new IllegalStateException();
    }
    /**
     * Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise
     */
    @Override
    public boolean isSet(final TFieldIdEnum fieldId) {
        final ZdrEventTypeField field = (ZdrEventTypeField) fieldId;
        // Rejects null up front with IllegalArgumentException before the switch would dereference
        // it.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
        case EVENT_TYPE:
          return isEventTypeSet();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
          return false;
        }
        if (obj instanceof ZdrEventTypeStruct) {
          final ZdrEventTypeStruct that = (ZdrEventTypeStruct) obj;
          if (that == null) {
            return false;
          }
          final boolean thisPresentDataType = this.isEventTypeSet();
          final boolean thatPresentDataType = that.isEventTypeSet();
          // Unset on both sides counts as equal; a mismatch in presence is unequal; the values are
          // compared only when both are set.
          if (thisPresentDataType || thatPresentDataType) {
            if (!(thisPresentDataType && thatPresentDataType)) {
              return false;
            }
            if (!this.eventType.equals(that.eventType)) {
              return false;
            }
          }
          return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        final List<Object> list = new ArrayList<Object>();
        final boolean presentDataType = this.isEventTypeSet();
        // The flag is added before the value, so an unset struct hashes [false] and a set one
        // hashes [true, value].
        list.add(presentDataType);
        if (presentDataType) {
          list.add(this.eventType.getValue());
        }
        return list.hashCode();
    }
    @Override
    public int compareTo(final Object obj) {
        // Non-struct arguments throw ClassCastException here; subclasses fall through to ordering
        // by class name.
        final ZdrEventTypeStruct other = (ZdrEventTypeStruct) obj;
        if (!ZdrEventTypeStruct.class.equals(other.getClass())) {
            return ZdrEventTypeStruct.class.getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;

        // Since false sorts before true, a struct without eventType orders ahead of one that has
        // it.
        lastComparison = Boolean.valueOf(isEventTypeSet()).compareTo(other.isEventTypeSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isEventTypeSet()) {
            lastComparison = TBaseHelper.compareTo(this.eventType, other.eventType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void read(final TProtocol iprot) throws TException {
        // Each call gets a new scheme object from the factory, so nothing is shared between reads.
        schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
    }
    @Override
    public void write(final TProtocol oprot) throws TException {
        schemeFactories.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Printed with the wire name from STRUCT_DESC rather than the Java class name.
        final StringBuilder sb = new StringBuilder("ZDREventTypeStruct(");

        // When unset, the body is empty, giving "ZDREventTypeStruct()".
        if (isEventTypeSet()) {
          sb.append("eventType:");
          if (this.eventType == null) {
            sb.append("null");
          } else {
            sb.append(this.eventType);
          }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Runs on every standard-scheme read and write; tuple reads and writes skip it.
     */
    public static void validate() {
        // The only field is optional, so there is nothing to check.
    }

    private static class ZdrEventTypeStandardSchemeFactory implements SchemeFactory {
        @Override
        public ZdrEventTypeStandardScheme getScheme() {
          return new ZdrEventTypeStandardScheme();
        }
    }

    private static class ZdrEventTypeStandardScheme extends StandardScheme<ZdrEventTypeStruct> {

        @Override
        public void read(final TProtocol iprot, final ZdrEventTypeStruct struct) throws TException {
            org.apache.thrift.protocol.TField schemeField;
            // The struct is not cleared first, so a field missing from the input leaves the
            // existing eventType in place.
            iprot.readStructBegin();
            // Reads headers until STOP; unknown field ids are skipped, so input with extra fields
            // is still accepted.
            while (true) {
              schemeField = iprot.readFieldBegin();
              if (schemeField.type == TType.STOP) {
                break;
              }
              switch (schemeField.id) {
                case 1: // EVENT_TYPE
                  // A field 1 with an unexpected wire type is skipped without error, leaving
                  // eventType as it was.
                  if (schemeField.type == TType.I32) {
                    struct.eventType = ZDREventType.findByValue(iprot.readI32());
                  } else {
                    TProtocolUtil.skip(iprot, schemeField.type);
                  }
                  break;
                default:
                  TProtocolUtil.skip(iprot, schemeField.type);
              }
              // Ends each field, skipped or not, so the protocol framing stays in step.
              iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            ZdrEventTypeStruct.validate();
        }
        @Override
        public void write(final TProtocol oprot, final ZdrEventTypeStruct struct) throws TException {
            ZdrEventTypeStruct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // When unset, no field header is written, and the STOP marker alone ends the struct.
            if (struct.eventType != null) {
              if (struct.isEventTypeSet()) {
                oprot.writeFieldBegin(eventTypeFieldDesc);
                oprot.writeI32(struct.eventType.getValue());
                oprot.writeFieldEnd();
              }
            }
            // Terminates the field list; the read loop above stops only when it sees this.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class ZdrEventTypeTupleSchemeFactory implements SchemeFactory {
        @Override
        public ZdrEventTypeTupleScheme getScheme() {
          return new ZdrEventTypeTupleScheme();
        }
    }

    private static class ZdrEventTypeTupleScheme extends TupleScheme<ZdrEventTypeStruct> {
        @Override
        public void write(final TProtocol prot, final ZdrEventTypeStruct struct) throws TException {
            // Only a TTupleProtocol can carry this encoding; any other protocol fails the cast.
            final TTupleProtocol oprot = (TTupleProtocol) prot;
            final BitSet optionals = new BitSet();
            if (struct.isEventTypeSet()) {
              optionals.set(0);
            }
            // The writer and reader must agree on the one-bit width and the field order, because
            // no field ids or types are sent.
            oprot.writeBitSet(optionals, 1);
            if (struct.isEventTypeSet()) {
              oprot.writeI32(struct.eventType.getValue());
            }
        }

        @Override
        public void read(final TProtocol prot, final ZdrEventTypeStruct struct) throws TException {
            final TTupleProtocol iprot = (TTupleProtocol) prot;
            // If bit 0 is clear, no value follows and eventType keeps its current value.
            final BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
              struct.eventType = ZDREventType.findByValue(iprot.readI32());
            }
        }
    }

    /**
     * Name sent by writeStructBegin in the standard scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ZDREventTypeStruct");

    /**
     * Id 1 with type I32, matching what the standard read checks for eventType.
     */
    private static final TField eventTypeFieldDesc = new TField("eventType", TType.I32, (short) 1);

    /**
     * Looked up by TProtocol.getScheme(); a scheme class missing from this map makes get return
     * null, so read or write throws NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories =
          new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemeFactories.put(StandardScheme.class, new ZdrEventTypeStandardSchemeFactory());
        schemeFactories.put(TupleScheme.class, new ZdrEventTypeTupleSchemeFactory());
    }

    // Fields that may be left unset.
    private static final ZdrEventTypeField[] optionalFields = {ZdrEventTypeField.EVENT_TYPE};
}
