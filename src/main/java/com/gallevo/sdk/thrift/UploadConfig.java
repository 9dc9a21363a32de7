/*
 * Holds upload settings as a Thrift struct with three flags and two lists of nested structs, and
 * converts them to and from a Thrift protocol. read and write handle fields by ids 1 to 5 and hand
 * each list element to that element type's own read or write. The flags are always written, while
 * a null list is left out. Equality goes through compareTo, which checks the fields in id order
 * and compares the lists by their string form. The copy constructor rebuilds each list element by
 * element.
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
 * Upload configuration: whether uploads run, which data types go up under which conditions, which
 * debug data types go up, and whether trips go up as summaries only.
 */
public class UploadConfig implements Serializable, Cloneable, Comparable<UploadConfig>, TBase<UploadConfig, UploadConfig._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("UploadConfig");

  private static final TField ENABLED_FIELD_DESC = new TField("enabled", TType.BOOL, (short)1);
  private static final TField DATA_TYPES_FIELD_DESC = new TField("data_types", TType.LIST, (short)2);
  private static final TField SUMMARY_ONLY_FIELD_DESC = new TField("summary_only", TType.BOOL, (short)3);
  /**
   * The Java field is events but the wire name is debug_data_types with id 4, and read matches on
   * id and type, not on the name.
   */
  private static final TField EVENTS_FIELD_DESC = new TField("debug_data_types", TType.LIST, (short)4);
  private static final TField INCLUDE_FEEDBACK_FIELD_DESC = new TField("include_feedback", TType.BOOL, (short)5);

  public boolean enabled;
  public List<DataTypeUploadConfig> dataTypes;
  public boolean summaryOnly;
  public List<EventRecord> events;
  public boolean includeFeedback;

  /** The set of fields this struct contains. */
  public enum _Fields implements TFieldIdEnum {
    ENABLED((short)1, "enabled"),
    DATA_TYPES((short)2, "data_types"),
    SUMMARY_ONLY((short)3, "summary_only"),
    EVENTS((short)4, "debug_data_types"),
    INCLUDE_FEEDBACK((short)5, "include_feedback");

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

  public UploadConfig() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public UploadConfig(UploadConfig other) {
    // The primitive flags copy by value, and null lists stay null instead of becoming empty.
    this.enabled = other.enabled;
    this.summaryOnly = other.summaryOnly;
    this.includeFeedback = other.includeFeedback;
    if (other.dataTypes != null) {
      this.dataTypes = new ArrayList<DataTypeUploadConfig>();
      for (DataTypeUploadConfig type : other.dataTypes) {
        // Each element gets its own copy, so changing an entry in the copy leaves the source list
        // untouched.
        this.dataTypes.add(new DataTypeUploadConfig(type));
      }
    }
    if (other.events != null) {
      this.events = new ArrayList<EventRecord>();
      for (EventRecord event : other.events) {
        this.events.add(new EventRecord(event));
      }
    }
  }

  public boolean hasEvents() {
    // A null list and an empty list both count as having no events.
    return events != null && !events.isEmpty();
  }

  public static void validate() {
  }

  public final boolean isEqualTo(UploadConfig that) {
    // Equality means compareTo returns 0, so two structs with equal flags are equal when their
    // lists print the same text.
    return that != null && compareTo(that) == 0;
  }

  @Override
  public boolean equals(Object that) {
    return that instanceof UploadConfig && isEqualTo((UploadConfig) that);
  }

  @Override
  public int hashCode() {
    // The flags are boxed, and the lists hash by their elements' hashCode. A null list contributes
    // 0.
    return Arrays.asList(enabled, dataTypes, summaryOnly, events, includeFeedback).hashCode();
  }

  @Override
  public int compareTo(UploadConfig other) {
    // The first non-zero comparison decides, and false orders before true. So enabled=false
    // against enabled=true returns a negative value without looking at any other field.
    int lastComparison = TBaseHelper.compareTo(enabled, other.enabled);
    if (lastComparison == 0) {
      // String.valueOf turns a null list into the text "null", so a null list is compared with an
      // empty list's "[]" as plain strings.
      lastComparison = TBaseHelper.compareTo(String.valueOf(dataTypes), String.valueOf(other.dataTypes));
    }
    if (lastComparison == 0) {
      lastComparison = TBaseHelper.compareTo(summaryOnly, other.summaryOnly);
    }
    if (lastComparison == 0) {
      lastComparison = TBaseHelper.compareTo(String.valueOf(events), String.valueOf(other.events));
    }
    if (lastComparison == 0) {
      lastComparison = TBaseHelper.compareTo(includeFeedback, other.includeFeedback);
    }
    return lastComparison;
  }

  @Override
  public UploadConfig deepCopy() {
    return new UploadConfig(this);
  }

  @Override
  public void clear() {
    // The flags return to false, their value after construction, and the lists return to null.
    enabled = false;
    dataTypes = null;
    summaryOnly = false;
    events = null;
    includeFeedback = false;
  }

  @Override
  public _Fields fieldForId(int fieldId) {
    // A linear search over the five ids: fieldForId(4) returns EVENTS, and an id outside 1 to 5
    // yields null.
    for (_Fields field : _Fields.values()) {
      if (field.thriftId == fieldId) {
        return field;
      }
    }
    return null;
  }

  @Override
  public boolean isSet(_Fields field) {
    // Boolean fields come back boxed and never null, so they always count as set; only a list
    // field can be unset.
    return getFieldValue(field) != null;
  }

  @Override
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case ENABLED:
        return enabled;
      case DATA_TYPES:
        return dataTypes;
      case SUMMARY_ONLY:
        return summaryOnly;
      case EVENTS:
        return events;
      case INCLUDE_FEEDBACK:
        return includeFeedback;
    }
    throw new IllegalStateException();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
      case ENABLED:
        enabled = value != null && (Boolean) value;
        break;
      case DATA_TYPES:
        // The list is stored as given, without copying, and the unchecked cast does not check its
        // elements.
        dataTypes = (List<DataTypeUploadConfig>) value;
        break;
      case SUMMARY_ONLY:
        summaryOnly = value != null && (Boolean) value;
        break;
      case EVENTS:
        events = (List<EventRecord>) value;
        break;
      case INCLUDE_FEEDBACK:
        includeFeedback = value != null && (Boolean) value;
        break;
    }
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    iprot.readStructBegin();
    while (true) {
      TField field = iprot.readFieldBegin();
      if (field.type == TType.STOP) {
        break;
      }
      // Id and type must both match, so a field with a known id but another type falls through to
      // skip.
      if (field.id == 1 && field.type == TType.BOOL) {
        enabled = iprot.readBool();
      } else if (field.id == 2 && field.type == TType.LIST) {
        TList list = iprot.readListBegin();
        // The declared size presizes the list and bounds the loop, and each element reads its own
        // nested struct from the same protocol.
        dataTypes = new ArrayList<DataTypeUploadConfig>(list.size);
        for (int i = 0; i < list.size; i++) {
          DataTypeUploadConfig type = new DataTypeUploadConfig();
          type.read(iprot);
          dataTypes.add(type);
        }
        iprot.readListEnd();
      } else if (field.id == 3 && field.type == TType.BOOL) {
        summaryOnly = iprot.readBool();
      } else if (field.id == 4 && field.type == TType.LIST) {
        TList list = iprot.readListBegin();
        events = new ArrayList<EventRecord>(list.size);
        for (int i = 0; i < list.size; i++) {
          EventRecord event = new EventRecord();
          event.read(iprot);
          events.add(event);
        }
        iprot.readListEnd();
      } else if (field.id == 5 && field.type == TType.BOOL) {
        includeFeedback = iprot.readBool();
      } else {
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
    // The flags are written even when false, so a reader always gets all three.
    oprot.writeFieldBegin(ENABLED_FIELD_DESC);
    oprot.writeBool(enabled);
    oprot.writeFieldEnd();
    if (dataTypes != null) {
      oprot.writeFieldBegin(DATA_TYPES_FIELD_DESC);
      // The list header carries the element type STRUCT and the count, which read uses to know how
      // many elements follow.
      oprot.writeListBegin(new TList(TType.STRUCT, dataTypes.size()));
      for (DataTypeUploadConfig type : dataTypes) {
        type.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(SUMMARY_ONLY_FIELD_DESC);
    oprot.writeBool(summaryOnly);
    oprot.writeFieldEnd();
    if (events != null) {
      oprot.writeFieldBegin(EVENTS_FIELD_DESC);
      oprot.writeListBegin(new TList(TType.STRUCT, events.size()));
      for (EventRecord event : events) {
        event.write(oprot);
      }
      oprot.writeListEnd();
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(INCLUDE_FEEDBACK_FIELD_DESC);
    oprot.writeBool(includeFeedback);
    oprot.writeFieldEnd();
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  @Override
  public String toString() {
    return "UploadConfig(enabled:" + enabled + ", data_types:" + dataTypes + ", summary_only:"
        + summaryOnly + ", debug_data_types:" + events + ", include_feedback:" + includeFeedback + ")";
  }
}
