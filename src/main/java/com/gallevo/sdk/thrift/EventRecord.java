/*
 * A Thrift struct with one optional string field, debug_data_type, that can be serialized through
 * a standard or a tuple scheme. The static schemes map links each scheme class to a factory, and
 * read and write look up the protocol's scheme there and hand off to a new scheme object. The
 * standard scheme writes field headers and a stop marker. The tuple scheme writes a one-bit
 * presence set and then the string. Whether the field is set depends only on debugDataType being
 * non-null, so equals, hashCode, compareTo, toString and both writers treat null as unset.
 */
package com.gallevo.sdk.thrift;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class EventRecord implements
    org.apache.thrift.TBase<EventRecord, EventRecord.EventDetectionConfig>, java.io.Serializable,
    Cloneable, Comparable<EventRecord> {
  /**
   * Descriptor passed to writeStructBegin by the standard scheme; toString uses the same name.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC
      =
      new org.apache.thrift.protocol.TStruct("DebugDataTypeUploadConfig");

  /**
   * Header written before the value: type byte 11 is TType.STRING, the type the standard reader
   * checks for, and id 1 matches the enum constant.
   */
  private static final org.apache.thrift.protocol.TField DEBUG_DATA_TYPE_FIELD_DESC
      =
      new org.apache.thrift.protocol.TField("debug_data_type", (byte) 11, (short) 1);

  /**
   * Keyed by the class that TProtocol.getScheme() returns, so read and write can choose the
   * matching encoding per protocol.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>,
      org.apache.thrift.scheme.SchemeFactory> schemes
      = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>,
      org.apache.thrift.scheme.SchemeFactory>();

  static {
    schemes.put(StandardScheme.class, new EventRecordStandardSchemeFactory());
    schemes.put(TupleScheme.class, new EventRecordTupleSchemeFactory());
  }

  /**
   * Null means unset; being public, it can also be assigned directly, with the same effect as
   * setFieldValue.
   */
  public String debugDataType;
  // optional fields
  private static final EventDetectionConfig[] optionals = {EventDetectionConfig.DEBUG_DATA_TYPE};

  /**
   * The set of fields this struct contains, along with methods for finding them.
   */
  public enum EventDetectionConfig implements org.apache.thrift.TFieldIdEnum {
    DEBUG_DATA_TYPE((short) 1, "debug_data_type");
    /**
     * Filled once at class load, with each constant keyed by its wire name, e.g. "debug_data_type"
     * maps to DEBUG_DATA_TYPE.
     */
    private static final Map<String, EventDetectionConfig> byName
        =
        new HashMap<String, EventDetectionConfig>();

    static {
      for (EventDetectionConfig field : EnumSet.allOf(EventDetectionConfig.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private final short _thriftId;
    private final String _fieldName;

    EventDetectionConfig(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    /**
     * Find the field constant that matches fieldId, or null if its not found.
     */
    public static EventDetectionConfig findByThriftId(int fieldId) {
      // Only id 1 is known; any other id returns null, and fieldForId passes that null straight
      // through.
      switch (fieldId) {
        case 1: // DEBUG_DATA_TYPE
          return DEBUG_DATA_TYPE;
        default:
          return null;
      }
    }

    public String getFieldName() {
      return _fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }
  }

  public static final Map<EventDetectionConfig, org.apache.thrift.meta_data.FieldMetaData>
      metaDataMap;

  static {
    // Built as an EnumMap, frozen with unmodifiableMap, then registered with FieldMetaData under
    // this class so generic Thrift code can find the field metadata.
    Map<EventDetectionConfig, org.apache.thrift.meta_data.FieldMetaData> tmpMap
        =
        new EnumMap<EventDetectionConfig, org.apache
            .thrift.meta_data.FieldMetaData>(EventDetectionConfig.class);
    tmpMap.put(
        EventDetectionConfig.DEBUG_DATA_TYPE,
        new org.apache.thrift.meta_data.FieldMetaData(
          "debug_data_type", org.apache.thrift.TFieldRequirementType.OPTIONAL,
          new org.apache.thrift.meta_data.FieldValueMetaData(
            org.apache.thrift.protocol.TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(EventRecord.class, metaDataMap);
  }

  public EventRecord() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public EventRecord(EventRecord other) {
    // Sharing the String reference is enough for a deep copy because Java strings are immutable;
    // an unset source leaves the new object unset.
    if (other.isSetDebugDataType()) {
      this.debugDataType = other.debugDataType;
    }
  }

  public static void validate() {
  }

  public boolean isSetDebugDataType() {
    return this.debugDataType != null;
  }

  @Override
  public void clear() {
    this.debugDataType = null;
  }

  @Override
  public int compareTo(EventRecord other) {
    // An object of a different runtime class, such as a subclass, is ordered by comparing class
    // names.
    if (!EventRecord.class.equals(other.getClass())) {
      return EventRecord.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Unset sorts before set because false compares below true; only when both are set does the
    // string comparison below decide.
    lastComparison = Boolean.valueOf(isSetDebugDataType()).compareTo(other.isSetDebugDataType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDebugDataType()) {
      // Lexicographic string order, so "a" sorts before "b" and "ab" sorts after "a".
      lastComparison =
          org.apache.thrift.TBaseHelper.compareTo(this.debugDataType, other.debugDataType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public EventRecord deepCopy() {
    return new EventRecord(this);
  }

  @Override
  public boolean equals(Object that) {
    if (that == null) {
      return false;
    }
    if (that instanceof EventRecord) {
      EventRecord other = (EventRecord) that;

      // Two unset records are equal. If only one is set they differ; otherwise the string values
      // decide.
      boolean this_present_debugDataType = true && this.isSetDebugDataType();
      boolean that_present_debugDataType = true && other.isSetDebugDataType();
      if (this_present_debugDataType || that_present_debugDataType) {
        if (!(this_present_debugDataType && that_present_debugDataType)) {
          return false;
        }
        if (!this.debugDataType.equals(other.debugDataType)) {
          return false;
        }
      }

      return true;
    }
    return false;
  }

  @Override
  public EventDetectionConfig fieldForId(int fieldId) {
    return EventDetectionConfig.findByThriftId(fieldId);
  }

  @Override
  public Object getFieldValue(EventDetectionConfig field) {
    switch (field) {
      case DEBUG_DATA_TYPE:
        return this.debugDataType;

      default:
        throw new IllegalStateException();
    }
  }

  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    // The presence flag goes into the list so that set and unset records hash differently, which
    // keeps hashCode consistent with equals.
    boolean present_debugDataType = true && (isSetDebugDataType());
    list.add(present_debugDataType);
    if (present_debugDataType) {
      list.add(debugDataType);
    }

    return list.hashCode();
  }

  // isSet
  @Override
  public boolean isSet(EventDetectionConfig field) {
    // A null field is rejected here. In getFieldValue and setFieldValue a null field instead
    // throws NullPointerException from the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
      case DEBUG_DATA_TYPE:
        return isSetDebugDataType();
      default:
        throw new IllegalStateException();
    }
  }

  @Override
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Finds the factory for the protocol's scheme and reads into this object in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void setFieldValue(EventDetectionConfig field, Object value) {
    // A value that is not a String throws ClassCastException. Passing null clears the field.
    switch (field) {
      case DEBUG_DATA_TYPE:
        if (value == null) {
          this.debugDataType = null;
        } else {
          this.debugDataType = (String) value;
        }
        break;

    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DebugDataTypeUploadConfig(");

    if (isSetDebugDataType()) {
      sb.append("debug_data_type:");
      if (this.debugDataType == null) {
        sb.append("null");
      } else {
        sb.append(this.debugDataType);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  @Override
  public void write(org.apache.thrift.protocol.TProtocol oprot)
      throws org.apache.thrift.TException {
    // Same lookup as read, so data written under one scheme must be read back with that scheme.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  private static class EventRecordStandardSchemeFactory
      implements org.apache.thrift.scheme.SchemeFactory {
    @Override
    public EventRecordStandardScheme getScheme() {
      return new EventRecordStandardScheme();
    }
  }

  private static class EventRecordStandardScheme
      extends org.apache.thrift.scheme.StandardScheme<EventRecord> {

    @Override
    public void read(org.apache.thrift.protocol.TProtocol iprot, EventRecord struct)
        throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      // Reads fields until the STOP marker. Unknown ids and unexpected types are skipped, which
      // consumes their bytes and keeps the stream aligned.
      while (true) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
          break;
        }
        switch (schemeField.id) {
          case 1: // DEBUG_DATA_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              // Reading does not clear first, so if id 1 is absent the existing value stays, and a
              // repeated id 1 keeps the last value.
              struct.debugDataType = iprot.readString();
            } else {
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // validate has an empty body, so every decoded record passes.
      EventRecord.validate();
    }

    @Override
    public void write(org.apache.thrift.protocol.TProtocol oprot, EventRecord struct)
        throws org.apache.thrift.TException {
      EventRecord.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // An unset field is left out of the output entirely rather than written as null.
      if (struct.debugDataType != null) {
        if (struct.isSetDebugDataType()) {
          oprot.writeFieldBegin(DEBUG_DATA_TYPE_FIELD_DESC);
          oprot.writeString(struct.debugDataType);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the reader's loop; without it the reader would read past the struct.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class EventRecordTupleSchemeFactory
      implements org.apache.thrift.scheme.SchemeFactory {
    @Override
    public EventRecordTupleScheme getScheme() {
      return new EventRecordTupleScheme();
    }
  }

  private static class EventRecordTupleScheme
      extends org.apache.thrift.scheme.TupleScheme<EventRecord> {

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, EventRecord struct)
        throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reader and writer must agree on the one-bit width and bit order; bit 0 set means a string
      // follows.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.debugDataType = iprot.readString();
      }
    }

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, EventRecord struct)
        throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // For "x", bit 0 is set and the bit set is written followed by "x"; for an unset field only
      // the empty bit set is written.
      BitSet optionals = new BitSet();
      if (struct.isSetDebugDataType()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetDebugDataType()) {
        oprot.writeString(struct.debugDataType);
      }
    }
  }

}
