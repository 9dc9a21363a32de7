/*
 * Holds two optional boolean settings as a Thrift struct, and tracks whether each one is present
 * in a bitfield kept apart from its value. The constructor and clear() set both values to true but
 * leave every presence bit off, so a fresh instance writes no fields and matches any other
 * instance that has nothing set. read and write pick a serializer by the protocol's scheme class.
 * The standard scheme writes tagged fields ended by STOP, and the tuple scheme writes a two-bit
 * presence mask followed by the values. equals, hashCode, compareTo and toString all test presence
 * before they look at a value.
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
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

/**
 * Accident-related configuration struct.
 */
public class AccidentConfig implements Serializable, Cloneable, Comparable<AccidentConfig>, TBase<AccidentConfig, AccidentConfig._Fields> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme's write.
   */
  private static final TStruct STRUCT_DESC = new TStruct("AccidentConfig");

  /**
   * Field id 1 with wire type BOOL. The standard reader accepts the value only when both the id
   * and the type match.
   */
  private static final TField SAVE_NEAR_ACCIDENT_FIELD_DESC = new TField("save_near_accident", TType.BOOL, (short)1);
  private static final TField UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT_FIELD_DESC = new TField("upload_raw_data_on_high_impulse_near_accident", TType.BOOL, (short)2);

  /**
   * Keyed by scheme class. read and write look up the factory for the protocol's getScheme(), and
   * only the standard and tuple scheme classes are registered here.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new AccidentConfigStandardSchemeFactory());
    schemes.put(TupleScheme.class, new AccidentConfigTupleSchemeFactory());
  }

  /**
   * Assigning these public fields directly does not set the presence bit. Both writers skip a
   * field whose bit is off, so call the matching set...IsSet method as well.
   */
  public boolean saveNearAccident;
  public boolean uploadRawDataOnHighImpulseNearAccident;

  /** The set of fields this struct contains. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    SAVE_NEAR_ACCIDENT((short)1, "save_near_accident"),
    UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT((short)2, "upload_raw_data_on_high_impulse_near_accident");

    /**
     * Maps each wire name, such as "save_near_accident", to its constant; the static block below
     * fills it once when the enum class loads.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Only ids 1 and 2 resolve; any other id, such as 3 from a newer schema, yields null, and
      // fieldForId passes that null through.
      switch(fieldId) {
        case 1: // SAVE_NEAR_ACCIDENT
          return SAVE_NEAR_ACCIDENT;
        case 2: // UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT
          return UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT;
        default:
          return null;
      }
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public final short getThriftFieldId() {
      return _thriftId;
    }

    public final String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __SAVENEARACCIDENT_ISSET_ID = 0;
  /**
   * Bit 1 of __isset_bitfield; bit 0 belongs to saveNearAccident, and the byte's other six bits
   * stay unused.
   */
  private static final int __UPLOADRAWDATAONHIGHIMPULSENEARACCIDENT_ISSET_ID = 1;
  private byte __isset_bitfield = 0;
  private static final _Fields[] OPTIONAL_FIELDS = {_Fields.SAVE_NEAR_ACCIDENT, _Fields.UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT};
  /**
   * Both fields are registered as OPTIONAL BOOL. The map is made unmodifiable and then registered
   * globally for this class with FieldMetaData.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.SAVE_NEAR_ACCIDENT, new FieldMetaData("save_near_accident", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT, new FieldMetaData("upload_raw_data_on_high_impulse_near_accident", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(AccidentConfig.class, metaDataMap);
  }

  /**
   * Both values start as true while both presence bits stay 0, so isSetSaveNearAccident() returns
   * false even though the field reads true.
   */
  public AccidentConfig() {
    this.saveNearAccident = true;

    this.uploadRawDataOnHighImpulseNearAccident = true;

  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public AccidentConfig(AccidentConfig other) {
    // The bitfield is copied first so presence carries over along with the values; the struct
    // holds only primitives, so this copy shares no state with other.
    __isset_bitfield = other.__isset_bitfield;
    this.saveNearAccident = other.saveNearAccident;
    this.uploadRawDataOnHighImpulseNearAccident = other.uploadRawDataOnHighImpulseNearAccident;
  }

  public AccidentConfig deepCopy() {
    return new AccidentConfig(this);
  }

  @Override
  public void clear() {
    // Clears presence first, then restores the true defaults, which leaves the instance in the
    // same state as one from the no-arg constructor.
    __isset_bitfield = 0;
    this.saveNearAccident = true;

    this.uploadRawDataOnHighImpulseNearAccident = true;

  }

  /** Returns true if field saveNearAccident is set (has been assigned a value) and false otherwise */
  public final boolean isSetSaveNearAccident() {
    // Tests bit 0. The result reflects only set...IsSet, setFieldValue and the readers, never a
    // direct assignment to the public field.
    return EncodingUtils.testBit(__isset_bitfield, __SAVENEARACCIDENT_ISSET_ID);
  }

  public final void setSaveNearAccidentIsSet() {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SAVENEARACCIDENT_ISSET_ID, true);
  }

  /** Returns true if field uploadRawDataOnHighImpulseNearAccident is set (has been assigned a value) and false otherwise */
  public final boolean isSetUploadRawDataOnHighImpulseNearAccident() {
    return EncodingUtils.testBit(__isset_bitfield, __UPLOADRAWDATAONHIGHIMPULSENEARACCIDENT_ISSET_ID);
  }

  public final void setUploadRawDataOnHighImpulseNearAccidentIsSet() {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UPLOADRAWDATAONHIGHIMPULSENEARACCIDENT_ISSET_ID, true);
  }

  /**
   * A null value clears the presence bit but leaves the stored boolean unchanged. A non-null value
   * is cast to Boolean and unboxed, so any other type throws ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case SAVE_NEAR_ACCIDENT:
      if (value == null) {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SAVENEARACCIDENT_ISSET_ID);
      } else {
        this.saveNearAccident = (Boolean)value;
        setSaveNearAccidentIsSet();
      }
      break;

    case UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT:
      if (value == null) {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UPLOADRAWDATAONHIGHIMPULSENEARACCIDENT_ISSET_ID);
      } else {
        this.uploadRawDataOnHighImpulseNearAccident = (Boolean)value;
        setUploadRawDataOnHighImpulseNearAccidentIsSet();
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case SAVE_NEAR_ACCIDENT:
      // Boxes the current value whether or not it is set, so an unset field reports its default of
      // true.
      return Boolean.valueOf(this.saveNearAccident);

    case UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT:
      return Boolean.valueOf(this.uploadRawDataOnHighImpulseNearAccident);

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case SAVE_NEAR_ACCIDENT:
      return isSetSaveNearAccident();
    case UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT:
      return isSetUploadRawDataOnHighImpulseNearAccident();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof AccidentConfig)
      return this.isEqualTo((AccidentConfig)that);
    return false;
  }

  public final boolean isEqualTo(AccidentConfig that) {
    if (that == null)
      return false;

    // A field counts only when both sides have it set; when both lack it, the stored values are
    // ignored. For example, a new instance and one whose saveNearAccident was assigned false
    // without setting its bit are equal.
    boolean this_present_saveNearAccident = true && this.isSetSaveNearAccident();
    boolean that_present_saveNearAccident = true && that.isSetSaveNearAccident();
    // If exactly one side has the field set, the structs differ; if both do, the values decide.
    if (this_present_saveNearAccident || that_present_saveNearAccident) {
      if (!(this_present_saveNearAccident && that_present_saveNearAccident))
        return false;
      if (this.saveNearAccident != that.saveNearAccident)
        return false;
    }

    boolean this_present_uploadRawDataOnHighImpulseNearAccident = true && this.isSetUploadRawDataOnHighImpulseNearAccident();
    boolean that_present_uploadRawDataOnHighImpulseNearAccident = true && that.isSetUploadRawDataOnHighImpulseNearAccident();
    if (this_present_uploadRawDataOnHighImpulseNearAccident || that_present_uploadRawDataOnHighImpulseNearAccident) {
      if (!(this_present_uploadRawDataOnHighImpulseNearAccident && that_present_uploadRawDataOnHighImpulseNearAccident))
        return false;
      if (this.uploadRawDataOnHighImpulseNearAccident != that.uploadRawDataOnHighImpulseNearAccident)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field adds its presence flag and, only when present, its value. Unset fields therefore
    // add just false, which keeps hashCode consistent with isEqualTo ignoring unset values.
    List<Object> list = new ArrayList<Object>();

    boolean present_saveNearAccident = true && (isSetSaveNearAccident());
    list.add(present_saveNearAccident);
    if (present_saveNearAccident)
      list.add(saveNearAccident);

    boolean present_uploadRawDataOnHighImpulseNearAccident = true && (isSetUploadRawDataOnHighImpulseNearAccident());
    list.add(present_uploadRawDataOnHighImpulseNearAccident);
    if (present_uploadRawDataOnHighImpulseNearAccident)
      list.add(uploadRawDataOnHighImpulseNearAccident);

    return list.hashCode();
  }

  @Override
  public int compareTo(AccidentConfig other) {
    // Objects of another runtime class are ordered by class name instead of by field contents.
    if (!AccidentConfig.class.equals(other.getClass())) {
      return AccidentConfig.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared before the value, and Boolean orders false before true, so an instance
    // without the field sorts ahead of one with it. For example, unset against set gives -1.
    lastComparison = Boolean.valueOf(isSetSaveNearAccident()).compareTo(other.isSetSaveNearAccident());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSaveNearAccident()) {
      // Values are compared only when both sides have the field set, because the presence check
      // above already returned if they differed.
      lastComparison = TBaseHelper.compareTo(this.saveNearAccident, other.saveNearAccident);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUploadRawDataOnHighImpulseNearAccident()).compareTo(other.isSetUploadRawDataOnHighImpulseNearAccident());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUploadRawDataOnHighImpulseNearAccident()) {
      lastComparison = TBaseHelper.compareTo(this.uploadRawDataOnHighImpulseNearAccident, other.uploadRawDataOnHighImpulseNearAccident);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Hands decoding to the scheme registered for this protocol's scheme class, standard or tuple.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Only set fields are printed, with commas between them, so an instance with nothing set
    // prints AccidentConfig().
    StringBuilder sb = new StringBuilder("AccidentConfig(");
    boolean first = true;

    if (isSetSaveNearAccident()) {
      sb.append("save_near_accident:");
      sb.append(this.saveNearAccident);
      first = false;
    }
    if (isSetUploadRawDataOnHighImpulseNearAccident()) {
      if (!first) sb.append(", ");
      sb.append("upload_raw_data_on_high_impulse_near_accident:");
      sb.append(this.uploadRawDataOnHighImpulseNearAccident);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Both fields are optional, so there are no required-field checks; the readers and writers still
   * call it at their ends.
   */
  public static void validate() {
    // all fields are optional, nothing to check
  }

  private static class AccidentConfigStandardSchemeFactory implements SchemeFactory {
    public AccidentConfigStandardScheme getScheme() {
      return new AccidentConfigStandardScheme();
    }
  }

  private static class AccidentConfigStandardScheme extends StandardScheme<AccidentConfig> {

    public void read(TProtocol iprot, AccidentConfig struct) throws TException {
      TField schemeField;
      // Reads field headers until a STOP type arrives. An unknown id, or a known id with a
      // non-BOOL type, is skipped and leaves the presence bit and stored value untouched.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // SAVE_NEAR_ACCIDENT
            if (schemeField.type == TType.BOOL) {
              struct.saveNearAccident = iprot.readBool();
              struct.setSaveNearAccidentIsSet();
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT
            if (schemeField.type == TType.BOOL) {
              struct.uploadRawDataOnHighImpulseNearAccident = iprot.readBool();
              struct.setUploadRawDataOnHighImpulseNearAccidentIsSet();
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // readFieldEnd runs after every field, including skipped ones, to keep the protocol
        // aligned for the next header.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after readStructEnd, once every field has been consumed.
      AccidentConfig.validate();
    }

    public void write(TProtocol oprot, AccidentConfig struct) throws TException {
      AccidentConfig.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Only fields whose bit is set are written. For example, a fresh instance produces just the
      // struct header, a STOP and the struct end.
      if (struct.isSetSaveNearAccident()) {
        oprot.writeFieldBegin(SAVE_NEAR_ACCIDENT_FIELD_DESC);
        oprot.writeBool(struct.saveNearAccident);
        oprot.writeFieldEnd();
      }
      if (struct.isSetUploadRawDataOnHighImpulseNearAccident()) {
        oprot.writeFieldBegin(UPLOAD_RAW_DATA_ON_HIGH_IMPULSE_NEAR_ACCIDENT_FIELD_DESC);
        oprot.writeBool(struct.uploadRawDataOnHighImpulseNearAccident);
        oprot.writeFieldEnd();
      }
      // The STOP marker is what ends the reader's loop, so it must follow the last field.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class AccidentConfigTupleSchemeFactory implements SchemeFactory {
    public AccidentConfigTupleScheme getScheme() {
      return new AccidentConfigTupleScheme();
    }
  }

  private static class AccidentConfigTupleScheme extends TupleScheme<AccidentConfig> {

    @Override
    public void write(TProtocol prot, AccidentConfig struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit 0 marks saveNearAccident and bit 1 marks the upload flag, matching the order in which
      // the values follow the mask.
      BitSet optionals = new BitSet();
      if (struct.isSetSaveNearAccident()) {
        optionals.set(0);
      }
      if (struct.isSetUploadRawDataOnHighImpulseNearAccident()) {
        optionals.set(1);
      }
      // The mask is written with width 2 and carries no field ids, so the reader must use the same
      // width and field order.
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetSaveNearAccident()) {
        oprot.writeBool(struct.saveNearAccident);
      }
      if (struct.isSetUploadRawDataOnHighImpulseNearAccident()) {
        oprot.writeBool(struct.uploadRawDataOnHighImpulseNearAccident);
      }
    }

    @Override
    public void read(TProtocol prot, AccidentConfig struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the two-bit mask and then one boolean for each bit that is on, in bit order. A field
      // whose bit is off keeps its current value and presence.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.saveNearAccident = iprot.readBool();
        struct.setSaveNearAccidentIsSet();
      }
      if (incoming.get(1)) {
        struct.uploadRawDataOnHighImpulseNearAccident = iprot.readBool();
        struct.setUploadRawDataOnHighImpulseNearAccidentIsSet();
      }
    }
  }

}
