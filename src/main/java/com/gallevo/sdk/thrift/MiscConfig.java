/*
 * Holds one optional Thrift field, the client log level with id 1, and converts it to and from a
 * Thrift protocol. read fills the field from a struct, and write emits it but leaves it out while
 * it is null. Equality, hashing and ordering all go by that one enum value.
 */
package com.gallevo.sdk.thrift;

import java.io.Serializable;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Miscellaneous configuration: the client log level.
 */
public class MiscConfig implements Serializable, Cloneable, Comparable<MiscConfig>, TBase<MiscConfig, MiscConfig._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("MiscConfig");

  private static final TField LOG_LEVEL_FIELD_DESC = new TField("log_level", TType.I32, (short)1);

  /**
   * @see ZDRClientLogLevel
   */
  public ZDRClientLogLevel logLevel; // optional

  /** The set of fields this struct contains. */
  public enum _Fields implements TFieldIdEnum {
    LOG_LEVEL((short)1, "log_level");

    private final short thriftId;
    private final String fieldName;

    _Fields(short thriftId, String fieldName) {
      this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return thriftId;
    }

    public String getFieldName() {
      return fieldName;
    }
  }

  public MiscConfig() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public MiscConfig(MiscConfig other) {
    // The enum constant is shared by reference, which is enough because each enum constant is a
    // single immutable instance.
    this.logLevel = other.logLevel;
  }

  public boolean isSetLogLevel() {
    return logLevel != null;
  }

  public static void validate() {
  }

  public final boolean isEqualTo(MiscConfig that) {
    return that != null && logLevel == that.logLevel;
  }

  @Override
  public boolean equals(Object that) {
    return that instanceof MiscConfig && isEqualTo((MiscConfig) that);
  }

  @Override
  public int hashCode() {
    // An unset level hashes to 0 and a set one to its wire value, so Warn gives 3.
    return logLevel == null ? 0 : logLevel.getValue();
  }

  @Override
  public int compareTo(MiscConfig other) {
    // Boolean false sorts before true, so a struct without a level orders before one with a level.
    // When both lack it, the result is 0 and the enum comparison is never reached.
    int lastComparison = Boolean.valueOf(isSetLogLevel()).compareTo(other.isSetLogLevel());
    if (lastComparison != 0 || !isSetLogLevel()) {
      return lastComparison;
    }
    return TBaseHelper.compareTo(logLevel, other.logLevel);
  }

  @Override
  public MiscConfig deepCopy() {
    return new MiscConfig(this);
  }

  @Override
  public void clear() {
    logLevel = null;
  }

  @Override
  public _Fields fieldForId(int fieldId) {
    // Only id 1 is known, and any other id yields null.
    return fieldId == 1 ? _Fields.LOG_LEVEL : null;
  }

  @Override
  public boolean isSet(_Fields field) {
    // With a single field the argument is not consulted: isSet, getFieldValue and setFieldValue
    // all act on logLevel.
    return isSetLogLevel();
  }

  @Override
  public Object getFieldValue(_Fields field) {
    return logLevel;
  }

  @Override
  public void setFieldValue(_Fields field, Object value) {
    // A value that is not a ZDRClientLogLevel throws ClassCastException, and null clears the
    // level.
    logLevel = (ZDRClientLogLevel) value;
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();
    while (true) {
      TField field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      if (field.id == 1 && field.type == TType.I32) {
        // findByValue returns null for a number with no constant, for example 7, so the level then
        // reads as unset.
        logLevel = ZDRClientLogLevel.findByValue(iprot.readI32());
      } else {
        // A field with another id, or id 1 with a type other than I32, is skipped instead of
        // failing the read.
        TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();
    validate();
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    validate();
    oprot.writeStructBegin(STRUCT_DESC);
    if (logLevel != null) {
      oprot.writeFieldBegin(LOG_LEVEL_FIELD_DESC);
      oprot.writeI32(logLevel.getValue());
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    return "MiscConfig(log_level:" + logLevel + ")";
  }
}
