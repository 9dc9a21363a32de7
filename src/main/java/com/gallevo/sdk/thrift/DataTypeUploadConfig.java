/*
 * Holds one upload rule, an optional ZDRDataType value plus three optional boolean flags, and
 * converts it to and from Apache Thrift's standard encoding (fields tagged by id and type) and
 * tuple encoding (a presence bitset followed by bare values). An enum field counts as present when
 * it is non-null, and each boolean counts as present when its bit in a one-byte bitfield is set.
 * The equals, hashCode, compareTo, toString and both codecs check presence first, so unset fields
 * never affect them. The read and write methods pick a codec from a static map keyed by the
 * protocol's scheme class. The two tuple methods must agree on bit order and count, because
 * nothing else on that wire identifies the values.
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
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
* DataTypeUploadConfig defines the upload configuration for a type of data.
*/
public class DataTypeUploadConfig implements Serializable, Cloneable, Comparable, TBase {
	/**
	 * Passed to writeStructBegin by the standard codec, which gives the struct name that the
	 * protocol sees.
	 */
	private static final org.apache.thrift.protocol.TStruct structDesc = new org.apache.thrift.protocol.TStruct("DataTypeUploadConfig");

	/**
	 * Each descriptor pairs a wire name with its Thrift type and numeric id. dataType is listed
	 * first but carries id 4, so the standard reader matches it by id 4, not by position.
	 */
	private static final org.apache.thrift.protocol.TField DATA_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("dataType", org.apache.thrift.protocol.TType.I32, (short)4);
	private static final org.apache.thrift.protocol.TField ONLY_ON_WIFI_FIELD_DESC = new org.apache.thrift.protocol.TField("only_on_wifi", org.apache.thrift.protocol.TType.BOOL, (short)1);
	private static final org.apache.thrift.protocol.TField ONLY_WHEN_CHARGING_FIELD_DESC = new org.apache.thrift.protocol.TField("only_when_charging", org.apache.thrift.protocol.TType.BOOL, (short)2);
	private static final org.apache.thrift.protocol.TField ONLY_ON_DEBUG_UPLOAD_FIELD_DESC = new org.apache.thrift.protocol.TField("only_on_debug_upload", org.apache.thrift.protocol.TType.BOOL, (short)3);

	/**
	 * Maps an IScheme class to the factory for this struct's codec. The read and write methods
	 * look up the protocol's getScheme() result here, so a scheme class that is neither of the two
	 * registered below yields null from get.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
	static {
		schemes.put(StandardScheme.class, new DataTypeUploadConfigStandardSchemeFactory());
		schemes.put(TupleScheme.class, new DataTypeUploadConfigTupleSchemeFactory());
	}

	/**
	 * Holds the four field constants, with DATA_TYPE first even though its Thrift id is the
	 * highest.
	 */
	private static final Fields[] fieldsArray = {Fields.DATA_TYPE, Fields.ONLY_ON_WIFI, Fields.ONLY_WHEN_CHARGING, Fields.ONLY_ON_DEBUG_UPLOAD};
	/**
	 * The set of fields this struct contains.
	 */
	public enum Fields implements TFieldIdEnum {
		/**
		 * DataType provides an enum defining the type of data for which this config
		 *	is defining
		 * 
		 * @see ZDRDataType
		 */
		DATA_TYPE((short)4, "dataType"),
		/**
		 * onlyOnWifi provides a boolean which defines if this data should be uploaded
		 * only on the wifi
		 */
		ONLY_ON_WIFI((short)1, "only_on_wifi"),
		/**
		 * onlyWhenCharging provides a boolean which defines if this data should be
		 *	uploaded when the user is charging their phone
		 */
		ONLY_WHEN_CHARGING((short)2, "only_when_charging"),
		/**
		 * onlyOnDebugUpload provides a boolean which defines if this option should
		 *	be included only in a debug upload
		 */
		ONLY_ON_DEBUG_UPLOAD((short)3, "only_on_debug_upload");

		/**
		 * Lookup from wire name to constant, for example "only_on_wifi" to ONLY_ON_WIFI. The
		 * static loop below fills it once from each constant's getFieldName.
		 */
		private static final Map<String, Fields> byName = new HashMap<String, Fields>();

		static {
			for (Fields field : EnumSet.allOf(Fields.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Find the Fields constant that matches fieldId, or null if its not found.
		 */
		public static Fields findByThriftId(int fieldId) {
			// Only ids 1 to 4 are recognized. For example, fieldId 5 yields null, which fieldForId
			// hands straight back to its caller.
			switch (fieldId) {
				case 4: // DATA_TYPE
					return DATA_TYPE;
				case 1: // ONLY_ON_WIFI
					return ONLY_ON_WIFI;
				case 2: // ONLY_WHEN_CHARGING
					return ONLY_WHEN_CHARGING;
				case 3: // ONLY_ON_DEBUG_UPLOAD
					return ONLY_ON_DEBUG_UPLOAD;
				default:
					return null;
			}
		}

		/**
		 * Thrift wire id for this field. It must match the id in the corresponding TField
		 * descriptor and the cases in both readers.
		 */
		private final short thriftId;
		private final String fieldName;

		Fields(short thriftId, String fieldName) {
			this.thriftId = thriftId;
			this.fieldName = fieldName;
		}

		@Override
		public final short getThriftFieldId() {
			return thriftId;
		}

		@Override
		public final String getFieldName() {
			return fieldName;
		}
	}

	// isset id assignments
	private static final int __ONLYONWIFI_ISSET_ID = 0;
	private static final int __ONLYWHENCHARGING_ISSET_ID = 1;
	private static final int __ONLYONDEBUGUPLOAD_ISSET_ID = 2;
	/**
	 * Bits 0, 1 and 2 record whether onlyOnWifi, onlyWhenCharging and onlyOnDebugUpload are
	 * present. A primitive boolean cannot be null, so without these bits an explicit false could
	 * not be told apart from a value never assigned. For example, setting only onlyWhenCharging
	 * leaves the byte at 0b010, which is 2.
	 */
	private byte __isset_bitfield = 0;
	/**
	 * Per-field metadata, all four marked OPTIONAL. It is built once in the static block, wrapped
	 * unmodifiable and registered with FieldMetaData, so that Thrift's reflective helpers can look
	 * up this struct's field types.
	 */
	public static final Map<Fields, FieldMetaData> metaDataMap;
	static {
		Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
		tmpMap.put(Fields.DATA_TYPE, new FieldMetaData("dataType", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
			new EnumMetaData(org.apache.thrift.protocol.TType.ENUM, ZDRDataType.class)));
		tmpMap.put(Fields.ONLY_ON_WIFI, new FieldMetaData("only_on_wifi", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
			new FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
		tmpMap.put(Fields.ONLY_WHEN_CHARGING, new FieldMetaData("only_when_charging", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
			new FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
		tmpMap.put(Fields.ONLY_ON_DEBUG_UPLOAD, new FieldMetaData("only_on_debug_upload", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
			new FieldValueMetaData(org.apache.thrift.protocol.TType.BOOL)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(DataTypeUploadConfig.class, metaDataMap);
	}

	/**
	 * Has no isset bit. Its presence is simply a non-null reference.
	 */
	public ZDRDataType dataType; // optional
	public boolean onlyOnWifi; // optional
	public boolean onlyWhenCharging; // optional
	public boolean onlyOnDebugUpload; // optional

	/**
	 * No isset bits are set, so a fresh instance has nothing present. The standard writer then
	 * emits only the stop marker, and the tuple writer emits an all-zero bitset.
	 */
	public DataTypeUploadConfig() {
		this.onlyOnWifi = false;
		this.onlyWhenCharging = false;
		this.onlyOnDebugUpload = false;
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public DataTypeUploadConfig(DataTypeUploadConfig other) {
		// Copying the bitfield carries over presence for all three booleans at once. Enum
		// constants are singletons, so sharing the dataType reference fully copies that field.
		__isset_bitfield = other.__isset_bitfield;
		if (other.isDataTypeSet()) {
			this.dataType = other.dataType;
		}
		// Boolean values are copied whether or not they are set. Their presence comes only from
		// the bitfield copied above.
		this.onlyOnWifi = other.onlyOnWifi;
		this.onlyWhenCharging = other.onlyWhenCharging;
		this.onlyOnDebugUpload = other.onlyOnDebugUpload;
	}

	@Override
	public TBase deepCopy() {
		return new DataTypeUploadConfig(this);
	}

	@Override
	public void clear() {
		// Returns presence and values to the same state the no-argument constructor produces.
		__isset_bitfield = 0;
		this.dataType = null;
		this.onlyOnWifi = false;
		this.onlyWhenCharging = false;
		this.onlyOnDebugUpload = false;
	}

	/** Returns true if field dataType is set (has been assigned a value) and false otherwise */
	public final boolean isDataTypeSet() {
		return this.dataType != null;
	}

	/** Returns true if field onlyOnWifi is set (has been assigned a value) and false otherwise */
	public final boolean isOnlyOnWifiSet() {
		return EncodingUtils.testBit(__isset_bitfield, __ONLYONWIFI_ISSET_ID);
	}

	/**
	 * Only turns the bit on and never touches the value, so the value must be assigned first, as
	 * both readers and setFieldValue do.
	 */
	public final void setOnlyOnWifiSet() {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ONLYONWIFI_ISSET_ID, true);
	}

	/** Returns true if field onlyWhenCharging is set (has been assigned a value) and false otherwise */
	public final boolean isOnlyWhenChargingSet() {
		return EncodingUtils.testBit(__isset_bitfield, __ONLYWHENCHARGING_ISSET_ID);
	}

	public final void setOnlyWhenChargingSet() {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ONLYWHENCHARGING_ISSET_ID, true);
	}

	/** Returns true if field onlyOnDebugUpload is set (has been assigned a value) and false otherwise */
	public final boolean isOnlyOnDebugUploadSet() {
		return EncodingUtils.testBit(__isset_bitfield, __ONLYONDEBUGUPLOAD_ISSET_ID);
	}

	public final void setOnlyOnDebugUploadSet() {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ONLYONDEBUGUPLOAD_ISSET_ID, true);
	}

	@Override
	public void setFieldValue(TFieldIdEnum fieldId, Object value) {
		Fields field = (Fields) fieldId;
		switch (field) {
			case DATA_TYPE:
				if (value == null) {
					this.dataType = null;
				} else {
					this.dataType = (ZDRDataType)value;
				}
				break;
			case ONLY_ON_WIFI:
				if (value == null) {
					__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ONLYONWIFI_ISSET_ID);
				} else {
					this.onlyOnWifi = (Boolean)value;
					setOnlyOnWifiSet();
				}
				break;
			case ONLY_WHEN_CHARGING:
				if (value == null) {
					__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ONLYWHENCHARGING_ISSET_ID);
				} else {
					this.onlyWhenCharging = (Boolean)value;
					setOnlyWhenChargingSet();
				}
				break;
			case ONLY_ON_DEBUG_UPLOAD:
				if (value == null) {
					__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ONLYONDEBUGUPLOAD_ISSET_ID);
				} else {
					this.onlyOnDebugUpload = (Boolean)value;
					setOnlyOnDebugUploadSet();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public Object getFieldValue(TFieldIdEnum fieldId) {
		Fields field = (Fields) fieldId;
		switch (field) {
			case DATA_TYPE:
				return this.dataType;
			case ONLY_ON_WIFI:
				return this.onlyOnWifi;
			case ONLY_WHEN_CHARGING:
				return this.onlyWhenCharging;
			case ONLY_ON_DEBUG_UPLOAD:
				return this.onlyOnDebugUpload;
			default:
				throw new IllegalStateException();
		}
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	@Override
	public boolean isSet(TFieldIdEnum fieldId) {
		Fields field = (Fields) fieldId;
		// A null field gets IllegalArgumentException here, whereas switching on a null enum in the
		// neighbouring accessors throws NullPointerException.
		if (field == null) {
			throw new IllegalArgumentException();
		}
		switch (field) {
			case DATA_TYPE:
				return isDataTypeSet();
			case ONLY_ON_WIFI:
				return isOnlyOnWifiSet();
			case ONLY_WHEN_CHARGING:
				return isOnlyWhenChargingSet();
			case ONLY_ON_DEBUG_UPLOAD:
				return isOnlyOnDebugUploadSet();
			default:
				throw new IllegalStateException();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof DataTypeUploadConfig))
			return false;
		DataTypeUploadConfig that = (DataTypeUploadConfig) o;

		// For each field, presence is compared first: if only one side has it, the objects are
		// unequal, and if neither has it, the stored values are ignored. For example, two configs
		// that both leave onlyOnWifi unset are equal even if one holds true and the other false.
		boolean this_present_dataType = true && this.isDataTypeSet();
		boolean that_present_dataType = true && that.isDataTypeSet();
		if (this_present_dataType || that_present_dataType) {
			if (!(this_present_dataType && that_present_dataType))
				return false;
			if (!this.dataType.equals(that.dataType))
				return false;
		}

		boolean this_present_onlyOnWifi = true && this.isOnlyOnWifiSet();
		boolean that_present_onlyOnWifi = true && that.isOnlyOnWifiSet();
		if (this_present_onlyOnWifi || that_present_onlyOnWifi) {
			if (!(this_present_onlyOnWifi && that_present_onlyOnWifi))
				return false;
			if (this.onlyOnWifi != that.onlyOnWifi)
				return false;
		}

		boolean this_present_onlyWhenCharging = true && this.isOnlyWhenChargingSet();
		boolean that_present_onlyWhenCharging = true && that.isOnlyWhenChargingSet();
		if (this_present_onlyWhenCharging || that_present_onlyWhenCharging) {
			if (!(this_present_onlyWhenCharging && that_present_onlyWhenCharging))
				return false;
			if (this.onlyWhenCharging != that.onlyWhenCharging)
				return false;
		}

		boolean this_present_onlyOnDebugUpload = true && this.isOnlyOnDebugUploadSet();
		boolean that_present_onlyOnDebugUpload = true && that.isOnlyOnDebugUploadSet();
		if (this_present_onlyOnDebugUpload || that_present_onlyOnDebugUpload) {
			if (!(this_present_onlyOnDebugUpload && that_present_onlyOnDebugUpload))
				return false;
			if (this.onlyOnDebugUpload != that.onlyOnDebugUpload)
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Builds a list of each field's presence flag, followed by its value when present,
		// mirroring equals so that equal objects hash alike. dataType contributes its getValue()
		// int. For example, a config with only onlyOnWifi=true builds [false, true, true, false,
		// false].
		List<Object> list = new ArrayList<Object>();

		boolean present_dataType = true && (isDataTypeSet());
		list.add(present_dataType);
		if (present_dataType)
			list.add(dataType.getValue());

		boolean present_onlyOnWifi = true && (isOnlyOnWifiSet());
		list.add(present_onlyOnWifi);
		if (present_onlyOnWifi)
			list.add(onlyOnWifi);

		boolean present_onlyWhenCharging = true && (isOnlyWhenChargingSet());
		list.add(present_onlyWhenCharging);
		if (present_onlyWhenCharging)
			list.add(onlyWhenCharging);

		boolean present_onlyOnDebugUpload = true && (isOnlyOnDebugUploadSet());
		list.add(present_onlyOnDebugUpload);
		if (present_onlyOnDebugUpload)
			list.add(onlyOnDebugUpload);

		return list.hashCode();
	}

	@Override
	public int compareTo(Object o) {
		// Any object that is not a DataTypeUploadConfig fails the cast with ClassCastException,
		// and a subclass instance is ordered by class name. Otherwise fields are compared in the
		// order dataType, wifi, charging, debug upload.
		DataTypeUploadConfig other = (DataTypeUploadConfig) o;
		if (!DataTypeUploadConfig.class.equals(other.getClass())) {
			return DataTypeUploadConfig.class.getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		// An unset field sorts before a set one because Boolean false precedes true. For example,
		// if this has no dataType and other has one, the result is -1 at once.
		lastComparison = Boolean.valueOf(isDataTypeSet()).compareTo(other.isDataTypeSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isDataTypeSet()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.dataType, other.dataType);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isOnlyOnWifiSet()).compareTo(other.isOnlyOnWifiSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isOnlyOnWifiSet()) {
			// For boolean values, false sorts before true, so a present false precedes a present
			// true.
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.onlyOnWifi, other.onlyOnWifi);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isOnlyWhenChargingSet()).compareTo(other.isOnlyWhenChargingSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isOnlyWhenChargingSet()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.onlyWhenCharging, other.onlyWhenCharging);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isOnlyOnDebugUploadSet()).compareTo(other.isOnlyOnDebugUploadSet());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isOnlyOnDebugUploadSet()) {
			lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.onlyOnDebugUpload, other.onlyOnDebugUpload);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	@Override
	public TFieldIdEnum fieldForId(int fieldId) {
		return Fields.findByThriftId(fieldId);
	}

	@Override
	public void read(TProtocol iprot) throws TException {
		// Picks the codec whose key matches the protocol's scheme class. The factory builds a
		// fresh scheme object on each call, and that object fills this instance in place.
		schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	}

	@Override
	public void write(TProtocol oprot) throws TException {
		schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	}

	@Override
	public String toString() {
		// Lists only present fields, separated by commas, for example
		// "DataTypeUploadConfig(only_on_wifi:true, only_on_debug_upload:false)". The first flag
		// decides whether a separator is needed before the next entry.
		StringBuilder sb = new StringBuilder("DataTypeUploadConfig(");
		boolean first = true;

		if (isDataTypeSet()) {
			sb.append("dataType:");
			if (this.dataType == null) {
				sb.append("null");
			} else {
				sb.append(this.dataType);
			}
			first = false;
		}
		if (isOnlyOnWifiSet()) {
			if (!first) sb.append(", ");
			sb.append("only_on_wifi:");
			sb.append(this.onlyOnWifi);
			first = false;
		}
		if (isOnlyWhenChargingSet()) {
			if (!first) sb.append(", ");
			sb.append("only_when_charging:");
			sb.append(this.onlyWhenCharging);
			first = false;
		}
		if (isOnlyOnDebugUploadSet()) {
			if (!first) sb.append(", ");
			sb.append("only_on_debug_upload:");
			// The last field leaves first unchanged because nothing follows it.
			sb.append(this.onlyOnDebugUpload);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Contains no checks, so both codecs accept every combination of present and absent fields.
	 */
	public static void validate() {
	}

	/**
	 * Registered once in the static schemes map, and each getScheme call returns a new
	 * standard-codec instance.
	 */
	private static final class DataTypeUploadConfigStandardSchemeFactory implements SchemeFactory {
		@Override
		public IScheme getScheme() {
			return new DataTypeUploadConfigStandardScheme();
		}
	}

	private static final class DataTypeUploadConfigStandardScheme extends StandardScheme<DataTypeUploadConfig> {

		@Override
		public void read(org.apache.thrift.protocol.TProtocol iprot, DataTypeUploadConfig struct) throws org.apache.thrift.TException {
			org.apache.thrift.protocol.TField schemeField;
			iprot.readStructBegin();
			while (true) {
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
					break;
				}
				switch (schemeField.id) {
					case 4: // DATA_TYPE
						if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
							// The raw i32 is mapped through ZDRDataType.findByValue, and dataType
							// then counts as present exactly when that call returned non-null.
							struct.dataType = ZDRDataType.findByValue(iprot.readI32());
						} else { 
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 1: // ONLY_ON_WIFI
						if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
							struct.onlyOnWifi = iprot.readBool();
							struct.setOnlyOnWifiSet();
						} else { 
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 2: // ONLY_WHEN_CHARGING
						if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
							struct.onlyWhenCharging = iprot.readBool();
							struct.setOnlyWhenChargingSet();
						} else { 
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 3: // ONLY_ON_DEBUG_UPLOAD
						if (schemeField.type == org.apache.thrift.protocol.TType.BOOL) {
							struct.onlyOnDebugUpload = iprot.readBool();
							struct.setOnlyOnDebugUploadSet();
						} else { 
							org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					default: 
						org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
				}
				// Called after every field, including skipped ones, so protocol framing stays
				// balanced.
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();
			DataTypeUploadConfig.validate();
		}

		@Override
		public void write(org.apache.thrift.protocol.TProtocol oprot, DataTypeUploadConfig struct) throws org.apache.thrift.TException {
			// Writes fields in id order 1, 2 and 3, then dataType's id 4, each only when present.
			// writeFieldStop at the end emits the STOP marker that the reader's loop waits for.
			DataTypeUploadConfig.validate();

			oprot.writeStructBegin(structDesc);
			if (struct.isOnlyOnWifiSet()) {
				oprot.writeFieldBegin(ONLY_ON_WIFI_FIELD_DESC);
				oprot.writeBool(struct.onlyOnWifi);
				oprot.writeFieldEnd();
			}
			if (struct.isOnlyWhenChargingSet()) {
				oprot.writeFieldBegin(ONLY_WHEN_CHARGING_FIELD_DESC);
				oprot.writeBool(struct.onlyWhenCharging);
				oprot.writeFieldEnd();
			}
			if (struct.isOnlyOnDebugUploadSet()) {
				oprot.writeFieldBegin(ONLY_ON_DEBUG_UPLOAD_FIELD_DESC);
				oprot.writeBool(struct.onlyOnDebugUpload);
				oprot.writeFieldEnd();
			}
			// Both conditions test the same non-null reference, so dataType is written exactly
			// when it is non-null.
			if (struct.dataType != null) {
				if (struct.isDataTypeSet()) {
					oprot.writeFieldBegin(DATA_TYPE_FIELD_DESC);
					oprot.writeI32(struct.dataType.getValue());
					oprot.writeFieldEnd();
				}
			}
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Registered once in the static schemes map, and each getScheme call returns a new tuple-codec
	 * instance.
	 */
	private static final class DataTypeUploadConfigTupleSchemeFactory implements SchemeFactory {
		@Override
		public IScheme getScheme() {
			return new DataTypeUploadConfigTupleScheme();
		}
	}

	private static final class DataTypeUploadConfigTupleScheme extends TupleScheme<DataTypeUploadConfig> {

		@Override public void write(org.apache.thrift.protocol.TProtocol prot, DataTypeUploadConfig struct) throws org.apache.thrift.TException {
			// The cast requires a TTupleProtocol, since the bitset methods used here belong to it.
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// Bit 0 marks dataType, bit 1 wifi, bit 2 charging and bit 3 debug upload. Only the
			// present values follow, in that same order, with no ids or types. For example,
			// dataType plus onlyWhenCharging sets bits 0 and 2, then writes one i32 followed by
			// one bool.
			BitSet optionals = new BitSet();
			if (struct.isDataTypeSet()) {
				optionals.set(0);
			}
			if (struct.isOnlyOnWifiSet()) {
				optionals.set(1);
			}
			if (struct.isOnlyWhenChargingSet()) {
				optionals.set(2);
			}
			if (struct.isOnlyOnDebugUploadSet()) {
				optionals.set(3);
			}
			// The width of 4 must equal the count passed to readBitSet on the reading side.
			oprot.writeBitSet(optionals, 4);
			if (struct.isDataTypeSet()) {
				oprot.writeI32(struct.dataType.getValue());
			}
			if (struct.isOnlyOnWifiSet()) {
				oprot.writeBool(struct.onlyOnWifi);
			}
			if (struct.isOnlyWhenChargingSet()) {
				oprot.writeBool(struct.onlyWhenCharging);
			}
			if (struct.isOnlyOnDebugUploadSet()) {
				oprot.writeBool(struct.onlyOnDebugUpload);
			}
		}

		@Override public void read(org.apache.thrift.protocol.TProtocol prot, DataTypeUploadConfig struct) throws org.apache.thrift.TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Reads exactly 4 bits, matching writeBitSet(optionals, 4). Values are then consumed
			// strictly in bit order, and fields whose bit is clear keep their existing contents.
			BitSet incoming = iprot.readBitSet(4);
			if (incoming.get(0)) {
				// dataType counts as present afterwards only if findByValue returns non-null for
				// the raw int.
				struct.dataType = ZDRDataType.findByValue(iprot.readI32());
			}
			if (incoming.get(1)) {
				struct.onlyOnWifi = iprot.readBool();
				struct.setOnlyOnWifiSet();
			}
			if (incoming.get(2)) {
				struct.onlyWhenCharging = iprot.readBool();
				struct.setOnlyWhenChargingSet();
			}
			if (incoming.get(3)) {
				struct.onlyOnDebugUpload = iprot.readBool();
				struct.setOnlyOnDebugUploadSet();
			}
		}

	}

}
