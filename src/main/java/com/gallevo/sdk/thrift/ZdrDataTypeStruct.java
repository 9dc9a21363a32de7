/*
 * Holds one optional enum value, dataType, and moves it to and from the Thrift wire format. The
 * public read and write methods look up the protocol's scheme class in schemeFactories and hand
 * the work to a new standard or tuple scheme. The standard scheme writes field id 1 as an I32
 * behind a field header. The tuple scheme writes a one-bit presence mask and then the bare I32.
 * Every presence check in the class is the same test, dataType != null, so copying, equality,
 * hashing, ordering and both schemes agree on what "unset" means.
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
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class ZdrDataTypeStruct implements Serializable, Cloneable, Comparable, TBase {

    /**
     * Public and nullable; null means unset, so assigning null directly unsets the field, just as
     * clear() and setFieldValue(field, null) do.
     */
    public ZDRDataType dataType;
    /**
     * The fields of this struct, as enums.
     */
    public static enum ZdrDataTypeField implements TFieldIdEnum {
        /**
         * Only constant; the constructor gives every constant id 1, so that fixed id must match
         * findByThriftId's case 1 and dataTypeFieldDesc.
         */
        DATA_TYPE("dataType");

        /**
         * Name-to-constant index, filled once from all constants when the enum class initializes.
         */
        private static final Map<String, ZdrDataTypeField> byName =
              new HashMap<String, ZdrDataTypeField>();

        static {
          for (ZdrDataTypeField field : EnumSet.allOf(ZdrDataTypeField.class)) {
              byName.put(field.getFieldName(), field);
          }
        }
        private final short thriftFieldId;
        private final String fieldName;

        ZdrDataTypeField(final String fieldName) {
            this.thriftFieldId = 1;
            this.fieldName = fieldName;
        }
        /**
         * Find the field constant that matches fieldId, or null if it is not
         * found.
         */
        public static ZdrDataTypeField findByThriftId(final int fieldId) {
            // Any id other than 1, including 0 or a negative number, yields null, which fieldForId
            // returns unchanged.
            switch (fieldId) {
              case 1: // DATA_TYPE
                return DATA_TYPE;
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

    public static final Map<ZdrDataTypeField, FieldMetaData> metaDataMap;

    static {
        // The EnumMap is wrapped read-only before it is published, so callers of metaDataMap
        // cannot alter the shared metadata.
        final Map<ZdrDataTypeField, FieldMetaData> tmpMap = new EnumMap<ZdrDataTypeField, FieldMetaData>(ZdrDataTypeField.class);
        tmpMap.put(ZdrDataTypeField.DATA_TYPE, new FieldMetaData("dataType", TFieldRequirementType.OPTIONAL, new EnumMetaData(TType.ENUM, ZDRDataType.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Puts the map in Thrift's global registry, where
        // FieldMetaData.getStructMetaDataMap(ZdrDataTypeStruct.class) can find it.
        FieldMetaData.addStructMetaDataMap(ZdrDataTypeStruct.class, metaDataMap);
    }

    public ZdrDataTypeStruct() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ZdrDataTypeStruct(final ZdrDataTypeStruct other) {
        // Copies only the reference; when other is unset the new struct keeps a null dataType, as
        // if freshly built.
        if (other.isDataTypeSet()) {
          this.dataType = other.dataType;
        }
    }

    public final boolean isDataTypeSet() {
        return this.dataType != null;
    }

    @Override
    public TBase deepCopy() {
        return new ZdrDataTypeStruct(this);
    }

    @Override
    public void clear() {
        this.dataType = null;
    }

    @Override
    public TFieldIdEnum fieldForId(final int fieldId) {
        return ZdrDataTypeField.findByThriftId(fieldId);
    }

    @Override
    public void setFieldValue(final TFieldIdEnum fieldId, final Object value) {
        // A null fieldId makes the switch throw NullPointerException, and a field constant of
        // another struct fails this cast with ClassCastException.
        final ZdrDataTypeField field = (ZdrDataTypeField) fieldId;
        switch (field) {
          case DATA_TYPE:
            // A null value unsets the field; any non-null value that is not a ZDRDataType fails
            // the cast with ClassCastException.
            if (value == null) {
              this.dataType = null;
            } else {
              this.dataType = (ZDRDataType) value;
            }
            break;
        }
    }

    @Override
    public Object getFieldValue(final TFieldIdEnum fieldId) {
        final ZdrDataTypeField field = (ZdrDataTypeField) fieldId;
        switch (field) {
        case DATA_TYPE:
          return this.dataType;
        }
        throw new IllegalStateException();
    }
    /**
     * Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise
     */
    @Override
    public boolean isSet(final TFieldIdEnum fieldId) {
        final ZdrDataTypeField field = (ZdrDataTypeField) fieldId;
        // Checked before the switch, so a null id gives IllegalArgumentException here rather than
        // the NullPointerException seen in getFieldValue.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
        case DATA_TYPE:
          return isDataTypeSet();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
          return false;
        }
        if (obj instanceof ZdrDataTypeStruct) {
          final ZdrDataTypeStruct that = (ZdrDataTypeStruct) obj;
          if (that == null) {
            return false;
          }
          final boolean thisPresentDataType = this.isDataTypeSet();
          final boolean thatPresentDataType = that.isDataTypeSet();
          // Two unset structs are equal; one set and one unset are not; only when both are set are
          // the values compared with equals.
          if (thisPresentDataType || thatPresentDataType) {
            if (!(thisPresentDataType && thatPresentDataType)) {
              return false;
            }
            if (!this.dataType.equals(that.dataType)) {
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
        final boolean presentDataType = this.isDataTypeSet();
        // The presence flag is always hashed first, so an unset struct hashes the list [false] and
        // a set one hashes [true, value].
        list.add(presentDataType);
        if (presentDataType) {
          list.add(this.dataType.getValue());
        }
        return list.hashCode();
    }
    @Override
    public int compareTo(final Object obj) {
        // An argument of an unrelated type fails this cast with ClassCastException; a subclass
        // passes and is then ordered by class name.
        final ZdrDataTypeStruct other = (ZdrDataTypeStruct) obj;
        if (!ZdrDataTypeStruct.class.equals(other.getClass())) {
            return ZdrDataTypeStruct.class.getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;

        // Boolean false sorts before true, so an unset struct orders before a set one, giving a
        // negative result when only the argument is set.
        lastComparison = Boolean.valueOf(isDataTypeSet()).compareTo(other.isDataTypeSet());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isDataTypeSet()) {
            lastComparison = TBaseHelper.compareTo(this.dataType, other.dataType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public void read(final TProtocol iprot) throws TException {
        // getScheme builds a new scheme object on every call, so no reader state is carried
        // between calls.
        schemeFactories.get(iprot.getScheme()).getScheme().read(iprot, this);
    }
    @Override
    public void write(final TProtocol oprot) throws TException {
        schemeFactories.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // The label uses the wire name from STRUCT_DESC, not the Java class name.
        final StringBuilder sb = new StringBuilder("ZDRDataTypeStruct(");

        // An unset field is left out entirely, giving "ZDRDataTypeStruct()".
        if (isDataTypeSet()) {
          sb.append("dataType:");
          if (this.dataType == null) {
            sb.append("null");
          } else {
            sb.append(this.dataType);
          }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called before each standard write and after each standard read; the tuple scheme does not
     * call it.
     */
    public static void validate() {
        // The only field is optional, so there is nothing to check.
    }

    private static class ZdrDataTypeStandardSchemeFactory implements SchemeFactory {
        @Override
        public ZdrDataTypeStandardScheme getScheme() {
          return new ZdrDataTypeStandardScheme();
        }
    }

    private static class ZdrDataTypeStandardScheme extends StandardScheme<ZdrDataTypeStruct> {

        @Override
        public void read(final org.apache.thrift.protocol.TProtocol iprot, final ZdrDataTypeStruct struct) throws TException {
            org.apache.thrift.protocol.TField schemeField;
            // Nothing clears the struct first, so a field that is absent from the input keeps
            // whatever value it already had.
            iprot.readStructBegin();
            // Fields are matched by id, not by position, and unknown ids are skipped, so input
            // carrying extra fields still parses.
            while (true) {
              schemeField = iprot.readFieldBegin();
              if (schemeField.type == TType.STOP) {
                break;
              }
              switch (schemeField.id) {
                case 1: // DATA_TYPE
                  // Field 1 arriving with a wire type other than I32 is skipped instead of
                  // failing, and dataType keeps its prior value.
                  if (schemeField.type == TType.I32) {
                    struct.dataType = ZDRDataType.findByValue(iprot.readI32());
                  } else {
                    org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                  }
                  break;
                default:
                  org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
              }
              // Called after every field, including skipped ones, to keep the protocol's field
              // framing balanced.
              iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            ZdrDataTypeStruct.validate();
        }
        @Override
        public void write(final org.apache.thrift.protocol.TProtocol oprot, final ZdrDataTypeStruct struct) throws TException {
            ZdrDataTypeStruct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // An unset field writes no header at all, so the output is only the STOP marker, and a
            // reader leaves its own dataType untouched.
            if (struct.dataType != null) {
              if (struct.isDataTypeSet()) {
                oprot.writeFieldBegin(dataTypeFieldDesc);
                oprot.writeI32(struct.dataType.getValue());
                oprot.writeFieldEnd();
              }
            }
            // The reader's loop ends only on this STOP marker.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class ZdrDataTypeTupleSchemeFactory implements SchemeFactory {
        @Override
        public ZdrDataTypeTupleScheme getScheme() {
          return new ZdrDataTypeTupleScheme();
        }
    }

    private static class ZdrDataTypeTupleScheme extends TupleScheme<ZdrDataTypeStruct> {
        @Override
        public void write(final org.apache.thrift.protocol.TProtocol prot, final ZdrDataTypeStruct struct) throws TException {
            // Tuple encoding needs a TTupleProtocol; any other protocol fails this cast.
            final TTupleProtocol oprot = (TTupleProtocol) prot;
            final BitSet optionals = new BitSet();
            if (struct.isDataTypeSet()) {
              optionals.set(0);
            }
            // The mask width of 1 and the field order must match read exactly, because tuple
            // encoding carries no field ids or types.
            oprot.writeBitSet(optionals, 1);
            if (struct.isDataTypeSet()) {
              oprot.writeI32(struct.dataType.getValue());
            }
        }

        @Override
        public void read(final org.apache.thrift.protocol.TProtocol prot, final ZdrDataTypeStruct struct) throws TException {
            final TTupleProtocol iprot = (TTupleProtocol) prot;
            // Bit 0 stands for dataType; when it is clear nothing more is read and the struct
            // keeps its prior value.
            final BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
              struct.dataType = ZDRDataType.findByValue(iprot.readI32());
            }
        }
    }

    /**
     * Struct name passed to writeStructBegin by the standard scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ZDRDataTypeStruct");

    /**
     * Declares id 1 as I32, the same id and type that the standard read expects for dataType.
     */
    private static final TField dataTypeFieldDesc = new TField("dataType", TType.I32, (short) 1);

    /**
     * Keyed by the class that TProtocol.getScheme() returns; for a scheme class not in this map,
     * get returns null and read or write throws NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories =
          new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemeFactories.put(StandardScheme.class, new ZdrDataTypeStandardSchemeFactory());
        schemeFactories.put(TupleScheme.class, new ZdrDataTypeTupleSchemeFactory());
    }

    // Fields that may be left unset.
    private static final ZdrDataTypeField[] optionalFields = {ZdrDataTypeField.DATA_TYPE};
}
