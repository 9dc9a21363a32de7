/*
 * A Thrift struct with three fields, read and written field by field through a TProtocol. Field 1
 * is a list of event types sent as i32 values; fields 2 and 3 are nested accident and speeding
 * structs. Null means unset: write skips null fields, and the getters return an empty list or a
 * default AccidentConfig in their place. Equality and ordering both go through compareTo, which
 * compares toString output.
 */
package com.gallevo.sdk.thrift;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Event detection configuration: the event types detected in drives, and the accident and
 * speeding settings.
 */
public class EventDetectionConfig implements Serializable, Cloneable, Comparable<EventDetectionConfig>, TBase<EventDetectionConfig, EventDetectionConfig._Fields> {
  /**
   * Each descriptor holds the wire name, type and id of one field; the ids must match the cases in
   * read.
   */
  private static final TStruct STRUCT_DESC = new TStruct("EventDetectionConfig");

  private static final TField EVENT_TYPES_FIELD_DESC = new TField("event_types", TType.LIST, (short)1);
  private static final TField ACCIDENT_CONFIG_FIELD_DESC = new TField("accident_config", TType.STRUCT, (short)2);
  private static final TField SPEEDING_CONFIG_FIELD_DESC = new TField("speeding_config", TType.STRUCT, (short)3);

  public List<ZDREventType> eventTypes;
  public AccidentConfig accidentConfig; // optional
  public SpeedingConfig speedingConfig; // optional

  /** The set of fields this struct contains. */
  public enum _Fields implements TFieldIdEnum {
    EVENT_TYPES((short)1, "event_types"),
    ACCIDENT_CONFIG((short)2, "accident_config"),
    SPEEDING_CONFIG((short)3, "speeding_config");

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

  public EventDetectionConfig() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public EventDetectionConfig(EventDetectionConfig other) {
    // The list copy is new, but its enum elements are shared; each nested struct is copied with
    // its own copy constructor.
    if (other.eventTypes != null) {
      this.eventTypes = new ArrayList<ZDREventType>(other.eventTypes);
    }
    if (other.accidentConfig != null) {
      this.accidentConfig = new AccidentConfig(other.accidentConfig);
    }
    if (other.speedingConfig != null) {
      this.speedingConfig = new SpeedingConfig(other.speedingConfig);
    }
  }

  /** The enabled event types; empty when none is set. */
  public List<ZDREventType> getEventTypes() {
    // The empty list is new and is not stored, so adding to it does not set the field.
    return eventTypes == null ? new ArrayList<ZDREventType>() : eventTypes;
  }

  /** The accident settings; defaults when none is set. */
  public AccidentConfig getAccidentConfig() {
    // The default is new and is not stored, so changes made to it are lost.
    return accidentConfig == null ? new AccidentConfig() : accidentConfig;
  }

  public boolean hasSpeedingConfig() {
    return speedingConfig != null;
  }

  public void validate() {
  }

  public final boolean isEqualTo(EventDetectionConfig that) {
    // Null is never equal; otherwise compareTo decides.
    return that != null && compareTo(that) == 0;
  }

  @Override
  public boolean equals(Object that) {
    return that instanceof EventDetectionConfig && isEqualTo((EventDetectionConfig) that);
  }

  @Override
  public int hashCode() {
    // Combines the three field values in declaration order; a null field hashes as 0.
    return Arrays.asList(eventTypes, accidentConfig, speedingConfig).hashCode();
  }

  @Override
  public int compareTo(EventDetectionConfig other) {
    // Orders by the text of toString, so two configs compare as equal exactly when they print the
    // same text.
    return TBaseHelper.compareTo(toString(), other.toString());
  }

  @Override
  public EventDetectionConfig deepCopy() {
    return new EventDetectionConfig(this);
  }

  @Override
  public void clear() {
    eventTypes = null;
    accidentConfig = null;
    speedingConfig = null;
  }

  @Override
  public _Fields fieldForId(int fieldId) {
    // Linear search over the three fields; an unknown id returns null.
    for (_Fields field : _Fields.values()) {
      if (field.thriftId == fieldId) {
        return field;
      }
    }
    return null;
  }

  @Override
  public boolean isSet(_Fields field) {
    // A field counts as set exactly when its value is not null.
    return getFieldValue(field) != null;
  }

  @Override
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case EVENT_TYPES:
        return eventTypes;
      case ACCIDENT_CONFIG:
        return accidentConfig;
      case SPEEDING_CONFIG:
        return speedingConfig;
    }
    throw new IllegalStateException();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
      case EVENT_TYPES:
        // Unchecked cast: a value that is not a List fails here with ClassCastException, but the
        // list's elements are not checked.
        eventTypes = (List<ZDREventType>) value;
        break;
      case ACCIDENT_CONFIG:
        accidentConfig = (AccidentConfig) value;
        break;
      case SPEEDING_CONFIG:
        speedingConfig = (SpeedingConfig) value;
        break;
    }
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();
    while (true) {
      // Reads fields until the STOP marker, in whatever order they arrive.
      TField field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      if (field.id == 1 && field.type == TType.LIST) {
        TList list = iprot.readListBegin();
        eventTypes = new ArrayList<ZDREventType>(list.size);
        for (int i = 0; i < list.size; i++) {
          eventTypes.add(ZDREventType.findByValue(iprot.readI32()));
        }
        iprot.readListEnd();
      } else if (field.id == 2 && field.type == TType.STRUCT) {
        // A new nested struct is made before each read, so a repeated field replaces the earlier
        // value.
        accidentConfig = new AccidentConfig();
        accidentConfig.read(iprot);
      } else if (field.id == 3 && field.type == TType.STRUCT) {
        speedingConfig = new SpeedingConfig();
        speedingConfig.read(iprot);
      } else {
        // A field with an unknown id, or a known id with an unexpected type, is skipped whole, so
        // parsing goes on.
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
    // Null fields are left out of the output, and read leaves absent fields null.
    if (eventTypes != null) {
      oprot.writeFieldBegin(EVENT_TYPES_FIELD_DESC);
      // The list header gives the element type i32 and the count, which read uses to know how many
      // values follow.
      oprot.writeListBegin(new TList(TType.I32, eventTypes.size()));
      for (ZDREventType type : eventTypes) {
        oprot.writeI32(type.getValue());
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    if (accidentConfig != null) {
      oprot.writeFieldBegin(ACCIDENT_CONFIG_FIELD_DESC);
      accidentConfig.write(oprot);
      oprot.writeFieldEnd();
    }
    if (speedingConfig != null) {
      oprot.writeFieldBegin(SPEEDING_CONFIG_FIELD_DESC);
      speedingConfig.write(oprot);
      oprot.writeFieldEnd();
    }
    // The stop marker ends the struct; the loop in read stops on it.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    // compareTo and equals are built on this text, so changing its format changes equality.
    return "EventDetectionConfig(event_types:" + eventTypes + ", accident_config:" + accidentConfig
        + ", speeding_config:" + speedingConfig + ")";
  }
}
