/*
 * Holds one optional boolean Thrift field and tracks, apart from its value, whether that field has
 * been set, using bit 0 of a byte bitfield. Reads, writes, comparisons, hashing and the string
 * form all consult that bit, so a field set to false differs from one never set. Serialization is
 * routed by the protocol's scheme class to one of two nested schemes, whose factories the static
 * initializer registers along with the field metadata. The Field2 enum maps wire id 1 and its name
 * to the field for the generic accessors.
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

public class SpeedingConfig implements Serializable, Cloneable, Comparable, TBase {
   private static final TStruct STRUCT_DESC = new TStruct("SpeedingConfig");
   /**
    * Type 2 is Thrift's boolean wire type and 1 is the field id; the standard scheme writes this
    * header before the value.
    */
   private static final TField USE_POSTED_SPEED_LIMIT_FIELD_DESC = new TField("use_posted_speed_limit", (byte)2, (short)1);
   /**
    * Keyed by the scheme class a protocol reports; read and write use it to pick a factory, and it
    * is filled once in the static block.
    */
   private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
   /**
    * Bit 0 records whether usePostedSpeedLimit has been assigned; the field is public, so
    * assigning it directly does not set this bit.
    */
   private byte __isset_bitfield = 0;
   public boolean usePostedSpeedLimit;
   public static final Map<SpeedingConfig.Field2, FieldMetaData> metaDataMap;
   private static final SpeedingConfig.Field2[] optionals;

   /**
    * Starts with the value false and the presence bit clear, so the field counts as unset.
    */
   public SpeedingConfig() {
      this.usePostedSpeedLimit = false;
   }

   /**
    * Copies both the presence bits and the value, so a copy of an unset instance stays unset.
    */
   public SpeedingConfig(SpeedingConfig other) {
      this.__isset_bitfield = other.__isset_bitfield;
      this.usePostedSpeedLimit = other.usePostedSpeedLimit;
   }

   /**
    * Two instances match when neither has the field set, or both have it set with the same value;
    * raw values are not compared when both are unset.
    */
   public boolean isEqualTo(SpeedingConfig other) {
      if (other == null) {
         return false;
      } else {
         boolean this_present_use_posted_speed_limit = this.isSetUsePostedSpeedLimit();
         boolean that_present_use_posted_speed_limit = other.isSetUsePostedSpeedLimit();
         if (this_present_use_posted_speed_limit || that_present_use_posted_speed_limit) {
            if (!this_present_use_posted_speed_limit) {
               return false;
            }

            if (!that_present_use_posted_speed_limit) {
               return false;
            }

            if (this.usePostedSpeedLimit != other.usePostedSpeedLimit) {
               return false;
            }
         }

         return true;
      }
   }

   public boolean isSetUsePostedSpeedLimit() {
      return EncodingUtils.testBit(this.__isset_bitfield, 0);
   }

   /**
    * Sets only the presence bit; callers assign the value first, as the schemes and setFieldValue
    * do.
    */
   public void markUsePostedSpeedLimitSet() {
      this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, true);
   }

   /**
    * Returns both the presence bit and the value to the state the no-argument constructor gives.
    */
   public void clear() {
      this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
      this.usePostedSpeedLimit = false;
   }

   /**
    * Orders first by class name across classes, then unset before set, then false before true; for
    * example unset against set(false) compares Boolean false to true and returns -1.
    */
   public int compareTo(Object t1) {
      SpeedingConfig typedOther = (SpeedingConfig)t1;
      if (!SpeedingConfig.class.equals(typedOther.getClass())) {
         return SpeedingConfig.class.getName().compareTo(typedOther.getClass().getName());
      } else {
         int lastComparison;
         lastComparison = Boolean.valueOf(this.isSetUsePostedSpeedLimit()).compareTo(typedOther.isSetUsePostedSpeedLimit());
         if (lastComparison != 0) {
            return lastComparison;
         } else {
            if (this.isSetUsePostedSpeedLimit()) {
               lastComparison = TBaseHelper.compareTo(this.usePostedSpeedLimit, typedOther.usePostedSpeedLimit);
               if (lastComparison != 0) {
                  return lastComparison;
               }
            }

            return 0;
         }
      }
   }

   public TFieldIdEnum fieldForId(int fieldId) {
      return SpeedingConfig.Field2.findByThriftId(fieldId);
   }

   /**
    * The protocol's scheme class picks the factory, which builds a fresh scheme that fills this
    * instance in place.
    */
   public void read(TProtocol iprot) throws TException {
      ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
   }

   /**
    * Uses the same lookup as read, so a value written with one scheme must be read back with the
    * same one.
    */
   public void write(TProtocol oprot) throws TException {
      ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
   }

   /**
    * Prints only set fields, so an unset instance gives "SpeedingConfig()" and a set one gives
    * "SpeedingConfig(use_posted_speed_limit:true)".
    */
   public String toString() {
      StringBuilder sb = new StringBuilder("SpeedingConfig(");
      if (this.isSetUsePostedSpeedLimit()) {
         sb.append("use_posted_speed_limit:");
         sb.append(this.usePostedSpeedLimit);
      }

      sb.append(")");
      return sb.toString();
   }

   public static void validate() {
   }

   /**
    * Returns the boxed raw value whether or not the field is set.
    */
   public Object getFieldValue(TFieldIdEnum field) {
      switch((SpeedingConfig.Field2)field) {
      case USE_POSTED_SPEED_LIMIT:
         return this.usePostedSpeedLimit;
      default:
         throw new IllegalStateException();
      }
   }

   /**
    * A null value clears only the presence bit and keeps the old raw value; a non-null value is
    * cast to Boolean, stored and marked set.
    */
   public void setFieldValue(TFieldIdEnum field, Object value) {
      switch((SpeedingConfig.Field2)field) {
      case USE_POSTED_SPEED_LIMIT:
         if (value == null) {
            this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
         } else {
            this.usePostedSpeedLimit = (Boolean)value;
            this.markUsePostedSpeedLimitSet();
         }
      default:
      }
   }

   /**
    * A null field is rejected with IllegalArgumentException before the switch.
    */
   public boolean isSet(TFieldIdEnum field) {
      if (field == null) {
         throw new IllegalArgumentException();
      } else {
         switch((SpeedingConfig.Field2)field) {
         case USE_POSTED_SPEED_LIMIT:
            return this.isSetUsePostedSpeedLimit();
         default:
            throw new IllegalStateException();
         }
      }
   }

   public boolean equals(Object that) {
      if (that == null) {
         return false;
      } else {
         return that instanceof SpeedingConfig ? this.isEqualTo((SpeedingConfig)that) : false;
      }
   }

   /**
    * Hashes the presence flag and, only when set, the value, matching isEqualTo: every unset
    * instance hashes alike whatever its raw value.
    */
   public int hashCode() {
      List<Object> list = new ArrayList();
      boolean present_use_posted_speed_limit = this.isSetUsePostedSpeedLimit();
      list.add(present_use_posted_speed_limit);
      if (present_use_posted_speed_limit) {
         list.add(this.usePostedSpeedLimit);
      }

      return list.hashCode();
   }

   /**
    * Delegates to the copy constructor; the state is only a boolean and a byte.
    */
   public TBase deepCopy() {
      return new SpeedingConfig(this);
   }

   static {
      schemes.put(StandardScheme.class, new SpeedingConfig.SpeedingConfigStandardSchemeFactory((byte)0));
      schemes.put(TupleScheme.class, new SpeedingConfig.SpeedingConfigTupleSchemeFactory((byte)0));
      // The field is listed as optional, and its metadata records boolean type 2;
      // addStructMetaDataMap registers the read-only map with Thrift's registry under this class.
      optionals = new SpeedingConfig.Field2[]{SpeedingConfig.Field2.USE_POSTED_SPEED_LIMIT};
      Map<SpeedingConfig.Field2, FieldMetaData> tmpMap = new EnumMap(SpeedingConfig.Field2.class);
      tmpMap.put(SpeedingConfig.Field2.USE_POSTED_SPEED_LIMIT, new FieldMetaData("use_posted_speed_limit", (byte)2, new FieldValueMetaData((byte)2)));
      metaDataMap = Collections.unmodifiableMap(tmpMap);
      FieldMetaData.addStructMetaDataMap(SpeedingConfig.class, metaDataMap);
   }

   public static enum Field2 implements TFieldIdEnum {
      USE_POSTED_SPEED_LIMIT((short)1, "use_posted_speed_limit");

      /**
       * Filled in the enum's static block from each constant's field name.
       */
      private static final Map<String, SpeedingConfig.Field2> byName = new HashMap();
      private final short _thriftId;
      private final String _fieldName;

      /**
       * Only id 1 maps to a field; other ids return null, which fieldForId passes through.
       */
      public static SpeedingConfig.Field2 findByThriftId(int fieldId) {
         switch(fieldId) {
         case 1:
            return USE_POSTED_SPEED_LIMIT;
         default:
            return null;
         }
      }

      private Field2(short thriftId, String fieldName) {
         this._thriftId = thriftId;
         this._fieldName = fieldName;
      }

      public short getThriftFieldId() {
         return this._thriftId;
      }

      public String getFieldName() {
         return this._fieldName;
      }

      static {
         for (SpeedingConfig.Field2 field : EnumSet.allOf(SpeedingConfig.Field2.class)) {
            byName.put(field.getFieldName(), field);
         }

      }
   }

   /**
    * Tuple encoding writes a presence bit set and then only the set values, with no field headers,
    * so both sides must share the same field layout.
    */
   private static final class SpeedingConfigTupleScheme extends TupleScheme {
      private SpeedingConfigTupleScheme() {
      }

      public final void write(TProtocol prot, TBase base) throws TException {
         SpeedingConfig struct = (SpeedingConfig)base;
         TTupleProtocol oprot = (TTupleProtocol)prot;
         BitSet optionals = new BitSet();
         if (struct.isSetUsePostedSpeedLimit()) {
            optionals.set(0);
         }

         // Width 1 because there is one optional field, and bit 0 follows its position in
         // optionals.
         oprot.writeBitSet(optionals, 1);
         if (struct.isSetUsePostedSpeedLimit()) {
            oprot.writeBool(struct.usePostedSpeedLimit);
         }

      }

      public final void read(TProtocol prot, TBase base) throws TException {
         SpeedingConfig struct = (SpeedingConfig)base;
         TTupleProtocol iprot = (TTupleProtocol)prot;
         // Reads the same one-bit set the writer sent; when bit 0 is clear the struct is left
         // untouched, keeping its previous value and presence.
         BitSet incoming = iprot.readBitSet(1);
         if (incoming.get(0)) {
            struct.usePostedSpeedLimit = iprot.readBool();
            struct.markUsePostedSpeedLimitSet();
         }

      }

      SpeedingConfigTupleScheme(byte unused) {
         this();
      }
   }

   private static final class SpeedingConfigTupleSchemeFactory implements SchemeFactory {
      private SpeedingConfigTupleSchemeFactory() {
      }

      /**
       * Returns a new scheme per call; the schemes hold no state of their own.
       */
      public final IScheme getScheme() {
         return new SpeedingConfig.SpeedingConfigTupleScheme((byte)0);
      }

      SpeedingConfigTupleSchemeFactory(byte unused) {
         this();
      }
   }

   private static final class SpeedingConfigStandardScheme extends StandardScheme {
      private SpeedingConfigStandardScheme() {
      }

      /**
       * Loops over field headers until the stop marker; id 1 with boolean type is read and marked
       * set, while a wrong type or unknown id is skipped so the read still completes.
       */
      public final void read(TProtocol iprot, TBase base) throws TException {
         SpeedingConfig struct = (SpeedingConfig)base;
         iprot.readStructBegin();

         while(true) {
            TField schemeField = iprot.readFieldBegin();
            // Type 0 is the stop marker that ends the struct.
            if (schemeField.type == 0) {
               iprot.readStructEnd();
               SpeedingConfig.validate();
               return;
            }

            switch(schemeField.id) {
            case 1:
               if (schemeField.type == 2) {
                  struct.usePostedSpeedLimit = iprot.readBool();
                  struct.markUsePostedSpeedLimitSet();
               } else {
                  TProtocolUtil.skip(iprot, schemeField.type);
               }
               break;
            default:
               TProtocolUtil.skip(iprot, schemeField.type);
            }

            // Runs for every field, including skipped ones, to keep the protocol in step.
            iprot.readFieldEnd();
         }
      }

      /**
       * Writes the field only when set, so an unset field is omitted and a reader leaves its own
       * bit clear; the stop marker always closes the struct.
       */
      public final void write(TProtocol oprot, TBase base) throws TException {
         SpeedingConfig struct = (SpeedingConfig)base;
         SpeedingConfig.validate();
         oprot.writeStructBegin(SpeedingConfig.STRUCT_DESC);
         if (struct.isSetUsePostedSpeedLimit()) {
            oprot.writeFieldBegin(SpeedingConfig.USE_POSTED_SPEED_LIMIT_FIELD_DESC);
            oprot.writeBool(struct.usePostedSpeedLimit);
            oprot.writeFieldEnd();
         }

         oprot.writeFieldStop();
         oprot.writeStructEnd();
      }

      SpeedingConfigStandardScheme(byte unused) {
         this();
      }
   }

   private static final class SpeedingConfigStandardSchemeFactory implements SchemeFactory {
      private SpeedingConfigStandardSchemeFactory() {
      }

      /**
       * Like the tuple factory, hands out a new stateless scheme on every call.
       */
      public final IScheme getScheme() {
         return new SpeedingConfig.SpeedingConfigStandardScheme((byte)0);
      }

      SpeedingConfigStandardSchemeFactory(byte unused) {
         this();
      }
   }
}
