/*
 * Describes a vehicle as nineteen flat fields, twelve strings, five booleans and two 64-bit
 * integers, in a protobuf-lite message with wire encoding and decoding. writeTo and
 * getSerializedSize walk the fields in number order 1 to 19 and skip each one at its default of
 * empty, false or zero, so the two must stay in step. dynamicMethod creates instances and
 * builders, merges through a visitor, parses from a stream and hands out a lazily built parser,
 * with a shared immutable DEFAULT_INSTANCE seeding builders and the parser. Response2 reads one of
 * these as its field 8 payload.
 */
package app.rideshare;

import com.google.protobuf.Parser;

import java.io.IOException;

public final class VehicleInfo extends
        com.google.protobuf.GeneratedMessageLite<
                VehicleInfo, VehicleInfo.Builder> implements
        app.rideshare.VehicleInfoOrBuilder {
    /**
     * Shared all-default instance, frozen in the static block before builders or the parser use
     * it.
     */
    private static final VehicleInfo DEFAULT_INSTANCE;
    /**
     * Built lazily under double-checked locking in GET_PARSER; volatile so the built parser is
     * seen whole by other threads.
     */
    private static volatile Parser<VehicleInfo> PARSER;

    static {
        // Runs once at class load, before parser() or new Builder() can need the default instance.
        DEFAULT_INSTANCE = new VehicleInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings are fields 1, 2, 3, 5, 7, 9, 10, 12, 14, 16, 17 and 18; each empty string counts as
     * unset.
     */
    private String make_;
    private String model_;
    private String color_;
    /**
     * Booleans are fields 4, 6, 8, 11 and 15; false is both their default and their not-set state.
     */
    private boolean available_;
    private String plateNumber_;
    private boolean electric_;
    private String vin_;
    private boolean insured_;
    private String registration_;
    private String owner_;
    private boolean active_;
    private String fuelType_;
    /**
     * int64 field 13; a negative value takes a ten-byte varint.
     */
    private long mileage_;
    private String location_;
    private boolean damaged_;
    private String nickname_;
    private String notes_;
    private String serialNumber_;
    /**
     * int64 field 19, whose tag needs two bytes.
     */
    private long createdAt_;

    /**
     * Only the strings need setting, to "" so isEmpty() checks never see null; booleans and longs
     * start at false and 0, their not-set values.
     */
    private VehicleInfo() {
        make_ = "";
        model_ = "";
        color_ = "";
        plateNumber_ = "";
        vin_ = "";
        registration_ = "";
        owner_ = "";
        fuelType_ = "";
        location_ = "";
        nickname_ = "";
        notes_ = "";
        serialNumber_ = "";
    }

    /**
     * Returns the parser from GET_PARSER; Response2 uses it to read a nested VehicleInfo from
     * field 8.
     */
    public static Parser<VehicleInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Writes each field that differs from its default, in field-number order.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if (!make_.isEmpty()) {
            output.writeString(1, make_);
        }
        if (!model_.isEmpty()) {
            output.writeString(2, model_);
        }
        if (!color_.isEmpty()) {
            output.writeString(3, color_);
        }
        // A false boolean costs no bytes; only true values are written.
        if (available_) {
            output.writeBool(4, available_);
        }
        if (!plateNumber_.isEmpty()) {
            output.writeString(5, plateNumber_);
        }
        if (electric_) {
            output.writeBool(6, electric_);
        }
        if (!vin_.isEmpty()) {
            output.writeString(7, vin_);
        }
        if (insured_) {
            output.writeBool(8, insured_);
        }
        if (!registration_.isEmpty()) {
            output.writeString(9, registration_);
        }
        if (!owner_.isEmpty()) {
            output.writeString(10, owner_);
        }
        if (active_) {
            output.writeBool(11, active_);
        }
        if (!fuelType_.isEmpty()) {
            output.writeString(12, fuelType_);
        }
        if (mileage_ != 0L) {
            output.writeInt64(13, mileage_);
        }
        if (!location_.isEmpty()) {
            output.writeString(14, location_);
        }
        if (damaged_) {
            output.writeBool(15, damaged_);
        }
        if (!nickname_.isEmpty()) {
            // Field 16 has tag (16 << 3) | 2 = 130, which needs two varint bytes, so fields 16 to
            // 19 each cost one tag byte more than fields 1 to 15.
            output.writeString(16, nickname_);
        }
        if (!notes_.isEmpty()) {
            output.writeString(17, notes_);
        }
        if (!serialNumber_.isEmpty()) {
            output.writeString(18, serialNumber_);
        }
        if (createdAt_ != 0L) {
            output.writeInt64(19, createdAt_);
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached in the inherited memoizedSerializedSize, -1 meaning not computed; fields must not
        // change after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!make_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, make_);
        }
        if (!model_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(2, model_);
        }
        if (!color_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(3, color_);
        }
        if (available_) {
            // A true boolean adds 2 bytes, one for the tag and one for the value, so available_
            // and electric_ both true add 4.
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, available_);
        }
        if (!plateNumber_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, plateNumber_);
        }
        if (electric_) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, electric_);
        }
        if (!vin_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, vin_);
        }
        if (insured_) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(8, insured_);
        }
        if (!registration_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(9, registration_);
        }
        if (!owner_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(10, owner_);
        }
        if (active_) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(11, active_);
        }
        if (!fuelType_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(12, fuelType_);
        }
        if (mileage_ != 0L) {
            // mileage_ 300 adds 3 bytes: a one-byte tag 104 plus two varint bytes, since 300 is at
            // least 128.
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(13, mileage_);
        }
        if (!location_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(14, location_);
        }
        if (damaged_) {
            size += com.google.protobuf.CodedOutputStream.computeBoolSize(15, damaged_);
        }
        if (!nickname_.isEmpty()) {
            // nickname_ "Blue" adds 2 tag bytes + 1 length byte + 4 = 7.
            size += com.google.protobuf.CodedOutputStream.computeStringSize(16, nickname_);
        }
        if (!notes_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(17, notes_);
        }
        if (!serialNumber_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(18, serialNumber_);
        }
        if (createdAt_ != 0L) {
            // createdAt_ also pays a two-byte tag, (19 << 3) | 0 = 152.
            size += com.google.protobuf.CodedOutputStream.computeInt64Size(19, createdAt_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VehicleInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // For strings and longs the has-flags come from comparison with "" and 0, as in
                // Location2.
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                VehicleInfo other = (VehicleInfo) arg1;
                make_ = visitor.visitString(!make_.isEmpty(),
                        make_, !other.make_.isEmpty(), other.make_);
                model_ = visitor.visitString(!model_.isEmpty(),
                        model_, !other.model_.isEmpty(), other.model_);
                color_ = visitor.visitString(!color_.isEmpty(),
                        color_, !other.color_.isEmpty(), other.color_);
                // A boolean passes its own value as its has-flag, so false counts as unset, like 0
                // and "".
                available_ = visitor.visitBoolean(available_,
                        available_, other.available_, other.available_);
                plateNumber_ = visitor.visitString(!plateNumber_.isEmpty(),
                        plateNumber_, !other.plateNumber_.isEmpty(), other.plateNumber_);
                electric_ = visitor.visitBoolean(electric_,
                        electric_, other.electric_, other.electric_);
                vin_ = visitor.visitString(!vin_.isEmpty(),
                        vin_, !other.vin_.isEmpty(), other.vin_);
                insured_ = visitor.visitBoolean(insured_,
                        insured_, other.insured_, other.insured_);
                registration_ = visitor.visitString(!registration_.isEmpty(),
                        registration_, !other.registration_.isEmpty(), other.registration_);
                owner_ = visitor.visitString(!owner_.isEmpty(),
                        owner_, !other.owner_.isEmpty(), other.owner_);
                active_ = visitor.visitBoolean(active_,
                        active_, other.active_, other.active_);
                fuelType_ = visitor.visitString(!fuelType_.isEmpty(),
                        fuelType_, !other.fuelType_.isEmpty(), other.fuelType_);
                // A long of 0 counts as unset, matching what writeTo skips.
                mileage_ = visitor.visitLong(mileage_ != 0L, mileage_,
                        other.mileage_ != 0L, other.mileage_);
                location_ = visitor.visitString(!location_.isEmpty(),
                        location_, !other.location_.isEmpty(), other.location_);
                damaged_ = visitor.visitBoolean(damaged_,
                        damaged_, other.damaged_, other.damaged_);
                nickname_ = visitor.visitString(!nickname_.isEmpty(),
                        nickname_, !other.nickname_.isEmpty(), other.nickname_);
                notes_ = visitor.visitString(!notes_.isEmpty(),
                        notes_, !other.notes_.isEmpty(), other.notes_);
                serialNumber_ = visitor.visitString(!serialNumber_.isEmpty(),
                        serialNumber_, !other.serialNumber_.isEmpty(), other.serialNumber_);
                createdAt_ = visitor.visitLong(createdAt_ != 0L, createdAt_,
                        other.createdAt_ != 0L, other.createdAt_);
                com.google.protobuf.GeneratedMessageLite.MergeFromVisitor unused = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads until tag 0, or until input.skipField(tag) returns false for an unrecognised tag.
                // Known tags run from 10 (field 1, wire type 2) to 152 (field 19, wire type 0).
                while (!done) {
                    try {
                        try {
                            // Each known tag overwrites its field, so a repeated field keeps its
                            // last value.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 10: {
                                    make_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    model_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    color_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 32: {
                                    // Tags 32, 48, 64, 88 and 120 have wire type 0 and are read
                                    // with input.readBool(). Tags 104 and 152 use input.readInt64() for the two
                                    // longs.
                                    available_ = input.readBool();
                                    break;
                                }
                                case 42: {
                                    plateNumber_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 48: {
                                    electric_ = input.readBool();
                                    break;
                                }
                                case 58: {
                                    vin_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 64: {
                                    insured_ = input.readBool();
                                    break;
                                }
                                case 74: {
                                    registration_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 82: {
                                    owner_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 88: {
                                    active_ = input.readBool();
                                    break;
                                }
                                case 98: {
                                    fuelType_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 104: {
                                    mileage_ = input.readInt64();
                                    break;
                                }
                                case 114: {
                                    location_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 120: {
                                    damaged_ = input.readBool();
                                    break;
                                }
                                case 130: {
                                    // readTag returns the whole two-byte varint 130 as one int, so
                                    // fields above 15 match on their full tag value.
                                    nickname_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 138: {
                                    notes_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 146: {
                                    serialNumber_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 152: {
                                    createdAt_ = input.readInt64();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept; an end-group tag
                                    // makes skipField return false and ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Failures leave as a RuntimeException around an com.google.protobuf.InvalidProtocolBufferException that has
                            // been passed this message.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // An IOException keeps only its message text; the original exception
                            // is not attached as cause.
                            com.google.protobuf.InvalidProtocolBufferException exception = new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    } finally {
                    }
                }
            }
            // When the read loop ends, MERGE_FROM_STREAM falls through into this case and returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The outer check avoids the lock once the parser exists; the inner one stops two
                // threads that both saw null from each building one.
                if (PARSER == null) {
                    synchronized (VehicleInfo.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<VehicleInfo>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached by any MethodToInvoke constant not handled in the switch above.
        throw new UnsupportedOperationException();
    }


    /**
     * Declares no field setters, so a builder can only copy, merge and build through
     * GeneratedMessageLite.Builder.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    VehicleInfo, Builder> implements
            app.rideshare.VehicleInfoOrBuilder {
        /**
         * Private, so within this file builders come only from NEW_BUILDER.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }


}
