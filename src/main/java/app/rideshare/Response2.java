/*
 * Carries a reply of message text, sequence, priority, detail and retry count plus at most one
 * payload out of six nested message types, as a protobuf-lite message. The payload lives in the
 * pair responseCase_ and responseObject_: the case number equals the payload's field number and
 * fixes the type responseObject_ is cast to. writeTo and getSerializedSize emit fields in number
 * order, with the payload between fields 4 and 11. dynamicMethod builds, merges, parses and
 * supplies the parser; the stream merge reads each payload through its own type's parser and
 * merges a repeated payload of the same kind into the one already held.
 */
package app.rideshare;

import com.google.protobuf.Parser;

import java.io.IOException;

public final class Response2 extends
        com.google.protobuf.GeneratedMessageLite<Response2, Response2.Builder> implements
        app.rideshare.ResponseOrBuilder {
    /**
     * Strings start as "" so isEmpty() checks never meet null; responseCase_ 0 with
     * responseObject_ null means no payload.
     */
    private Response2() {
        message_ = "";
        detail_ = "";
    }

    /**
     * Within this file it is only ever 0 or 5 to 10; whenever it is nonzero, responseObject_ holds
     * an instance of the type for that field number, so the two must always be changed together.
     */
    private int responseCase_ = 0;
    /**
     * Typed as Object so one slot can hold any of the six payload types; its value is meaningful
     * only while responseCase_ is nonzero.
     */
    private Object responseObject_;
    /**
     * Names the payload's field numbers; RESPONSEOBJECT_NOT_SET uses 0, a number no protobuf field
     * can have.
     */
    public enum ResponseCase implements com.google.protobuf.Internal.EnumLite {
        VEHICLES(5),
        RENTAL(6),
        SERVICESTATUS(7),
        VEHICLEINFO(8),
        RIDE(9),
        LOCATION(10),
        RESPONSEOBJECT_NOT_SET(0);
        private final int value;

        private ResponseCase(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }

        /**
         * Returns null for any number outside 0 and 5 to 10; for example forNumber(4) is null,
         * since field 4 is detail_ and not part of the payload.
         */
        public static ResponseCase forNumber(int value) {
            switch (value) {
                case 5:
                    return VEHICLES;
                case 6:
                    return RENTAL;
                case 7:
                    return SERVICESTATUS;
                case 8:
                    return VEHICLEINFO;
                case 9:
                    return RIDE;
                case 10:
                    return LOCATION;
                case 0:
                    return RESPONSEOBJECT_NOT_SET;
                default:
                    return null;
            }
        }
    }

    /**
     * Converts the stored int on each call; VISIT switches on the result, so responseCase_ must
     * hold a number forNumber knows or that switch throws NullPointerException.
     */
    public ResponseCase getResponseCase() {
        return ResponseCase.forNumber(
                responseCase_);
    }

    /**
     * Field 1; an empty string counts as unset and is not written.
     */
    private String message_;

    /**
     * sequence_, priority_ and retryCount_ are int32 fields 2, 3 and 11; a negative value is
     * sign-extended and takes a ten-byte varint on the wire.
     */
    private int sequence_;

    private int priority_;

    private String detail_;

    /**
     * Declared and numbered after the payload, so it is written last, after fields 5 to 10.
     */
    private int retryCount_;

    /**
     * Shared immutable default that seeds builders and the parser, as in Location2.
     */
    private static final Response2 DEFAULT_INSTANCE;
    private static volatile Parser<Response2> PARSER;

    static {
        // Runs at class load, after the instance field initializers are known, so the default has
        // responseCase_ 0 and empty strings.
        DEFAULT_INSTANCE = new Response2();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Writes each field that differs from its default, in field-number order.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // Order on the wire is fields 1 to 4, then the payload, then 11; only one of the six
        // payload tests can match because responseCase_ holds a single number, and each cast
        // relies on the case and object agreeing.
        if (!message_.isEmpty()) {
            output.writeString(1, message_);
        }
        if (sequence_ != 0) {
            output.writeInt32(2, sequence_);
        }
        if (priority_ != 0) {
            output.writeInt32(3, priority_);
        }
        if (!detail_.isEmpty()) {
            output.writeString(4, detail_);
        }
        if (responseCase_ == 5) {
            // writeMessage puts the tag, then the nested message's length, then its bytes; the
            // length comes from the nested getSerializedSize.
            output.writeMessage(5, (VehicleList) responseObject_);
        }
        if (responseCase_ == 6) {
            output.writeMessage(6, (Rental) responseObject_);
        }
        if (responseCase_ == 7) {
            output.writeMessage(7, (ServiceStatus) responseObject_);
        }
        if (responseCase_ == 8) {
            output.writeMessage(8, (VehicleInfo) responseObject_);
        }
        if (responseCase_ == 9) {
            output.writeMessage(9, (Ride) responseObject_);
        }
        if (responseCase_ == 10) {
            output.writeMessage(10, (Location2) responseObject_);
        }
        if (retryCount_ != 0) {
            output.writeInt32(11, retryCount_);
        }
    }

    @Override
    public int getSerializedSize() {
        // Cached in the inherited memoizedSerializedSize, where -1 means not yet computed; fields
        // must not change after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!message_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, message_);
        }
        if (sequence_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, sequence_);
        }
        if (priority_ != 0) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(3, priority_);
        }
        if (!detail_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, detail_);
        }
        // Only the branch matching responseCase_ adds bytes, mirroring writeTo so the size matches
        // the bytes written.
        if (responseCase_ == 5) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, (VehicleList) responseObject_);
        }
        if (responseCase_ == 6) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(6, (Rental) responseObject_);
        }
        if (responseCase_ == 7) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, (ServiceStatus) responseObject_);
        }
        if (responseCase_ == 8) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(8, (VehicleInfo) responseObject_);
        }
        if (responseCase_ == 9) {
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(9, (Ride) responseObject_);
        }
        if (responseCase_ == 10) {
            // A Location2 payload holding only latitude 1.5 has nested size 9, so field 10 adds 1
            // tag byte + 1 length byte + 9 = 11.
            size += com.google.protobuf.CodedOutputStream.computeMessageSize(10, (Location2) responseObject_);
        }
        if (retryCount_ != 0) {
            // retryCount_ 3 adds 2 bytes, tag 88 plus one varint byte; -1 would add 1 + 10 = 11.
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(11, retryCount_);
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
                return new Response2();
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
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Response2 other = (Response2) arg1;
                // Each scalar gets its has-flag from comparison with its default, so zero and ""
                // count as unset, as in Location2.
                message_ = visitor.visitString(!message_.isEmpty(),
                        message_, !other.message_.isEmpty(), other.message_);
                sequence_ = visitor.visitInt(sequence_ != 0, sequence_,
                        other.sequence_ != 0, other.sequence_);
                priority_ = visitor.visitInt(priority_ != 0, priority_,
                        other.priority_ != 0, other.priority_);
                detail_ = visitor.visitString(!detail_.isEmpty(), detail_,
                        !other.detail_.isEmpty(), other.detail_);
                retryCount_ = visitor.visitInt(retryCount_ != 0, retryCount_,
                        other.retryCount_ != 0, other.retryCount_);
                // The switch is on other's case; visitOneofMessage gets whether this side already
                // holds the same kind, so the visitor can combine two payloads of one kind or take
                // other's; when other has none, visitOneofNotSet gets whether this side has one.
                switch (other.getResponseCase()) {
                    case VEHICLES: {
                        responseObject_ = visitor.visitOneofMessage(
                                responseCase_ == 5,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case RENTAL: {
                        responseObject_ = visitor.visitOneofMessage(
                                responseCase_ == 6,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case SERVICESTATUS: {
                        responseObject_ = visitor.visitOneofMessage(
                                responseCase_ == 7,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case VEHICLEINFO: {
                        responseObject_ = visitor.visitOneofMessage(
                                responseCase_ == 8,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case RIDE: {
                        responseObject_ = visitor.visitOneofMessage(
                                responseCase_ == 9,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case LOCATION: {
                        responseObject_ = visitor.visitOneofMessage(
                                responseCase_ == 10,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case RESPONSEOBJECT_NOT_SET: {
                        visitor.visitOneofNotSet(responseCase_ != 0);
                        break;
                    }
                }
                // The case number is adopted only for the merge visitor and only when other has a
                // payload: merging a Ride (9) into a message holding a Rental (6) sets
                // responseCase_ to 9, while merging a message with no payload leaves this case as
                // it was.
                if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    int value = other.responseCase_;
                    if (other.responseCase_ != 0) {
                        responseCase_ = value;
                    }
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tags until tag 0, or until input.skipField(tag) returns false for an unrecognised
                // tag.
                while (!done) {
                    try {
                        try {
                            // Tags 10 and 34 are strings 1 and 4, 16 and 24 are varints 2 and 3,
                            // 42 to 82 are payload fields 5 to 10 with wire type 2, and 88 is (11
                            // << 3) | 0 for retryCount_.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();
                                    message_ = s;
                                    break;
                                }
                                case 16: {
                                    sequence_ = input.readInt32();
                                    break;
                                }
                                case 24: {
                                    priority_ = input.readInt32();
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();
                                    detail_ = s;
                                    break;
                                }
                                case 42: {
                                    // If a VehicleList is already held, it becomes a builder, the
                                    // newly read one is merged into it and buildPartial keeps the
                                    // result; a payload of another kind is replaced outright.
                                    VehicleList.Builder subBuilder = null;
                                    if (responseCase_ == 5) {
                                        subBuilder = ((VehicleList) responseObject_).toBuilder();
                                    }
                                    // If readMessage throws, neither responseObject_ nor
                                    // responseCase_ has been touched yet, so the pair still
                                    // agrees.
                                    responseObject_ = input.readMessage(VehicleList.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((VehicleList) responseObject_);
                                        responseObject_ = subBuilder.buildPartial();
                                    }
                                    // Set only after responseObject_ holds the new VehicleList, so
                                    // the case and object match when the branch ends.
                                    responseCase_ = 5;
                                    break;
                                }
                                case 50: {
                                    // Same merge-or-replace steps as field 5, for a Rental under
                                    // case 6.
                                    Rental.Builder subBuilder = null;
                                    if (responseCase_ == 6) {
                                        subBuilder = ((Rental) responseObject_).toBuilder();
                                    }
                                    responseObject_ = input.readMessage(Rental.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Rental) responseObject_);
                                        responseObject_ = subBuilder.buildPartial();
                                    }
                                    responseCase_ = 6;
                                    break;
                                }
                                case 58: {
                                    ServiceStatus.Builder subBuilder = null;
                                    if (responseCase_ == 7) {
                                        subBuilder = ((ServiceStatus) responseObject_).toBuilder();
                                    }
                                    responseObject_ = input.readMessage(ServiceStatus.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ServiceStatus) responseObject_);
                                        responseObject_ = subBuilder.buildPartial();
                                    }
                                    responseCase_ = 7;
                                    break;
                                }
                                case 66: {
                                    VehicleInfo.Builder subBuilder = null;
                                    if (responseCase_ == 8) {
                                        subBuilder = ((VehicleInfo) responseObject_).toBuilder();
                                    }
                                    responseObject_ = input.readMessage(VehicleInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((VehicleInfo) responseObject_);
                                        responseObject_ = subBuilder.buildPartial();
                                    }
                                    responseCase_ = 8;
                                    break;
                                }
                                case 74: {
                                    Ride.Builder subBuilder = null;
                                    if (responseCase_ == 9) {
                                        subBuilder = ((Ride) responseObject_).toBuilder();
                                    }
                                    responseObject_ = input.readMessage(Ride.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Ride) responseObject_);
                                        responseObject_ = subBuilder.buildPartial();
                                    }
                                    responseCase_ = 9;
                                    break;
                                }
                                case 82: {
                                    // With two field-10 entries, the first setting city "Rome" and
                                    // the second only latitude 1.5, the merge leaves one Location2
                                    // holding both values.
                                    Location2.Builder subBuilder = null;
                                    if (responseCase_ == 10) {
                                        subBuilder = ((Location2) responseObject_).toBuilder();
                                    }
                                    // The same extension registry is passed into each nested read.
                                    responseObject_ = input.readMessage(Location2.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Location2) responseObject_);
                                        responseObject_ = subBuilder.buildPartial();
                                    }
                                    responseCase_ = 10;
                                    break;
                                }
                                case 88: {
                                    // As with every scalar here, a repeated tag overwrites the
                                    // earlier value.
                                    retryCount_ = input.readInt32();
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
                            // Both failure kinds leave as a RuntimeException wrapping an com.google.protobuf.InvalidProtocolBufferException
                            // that has been passed this message. An IOException keeps only its
                            // message text.
                            e.setUnfinishedMessage(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            com.google.protobuf.InvalidProtocolBufferException exception = new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                            exception.setUnfinishedMessage(this);
                            throw new RuntimeException(exception);
                        }
                    } finally {
                    }
                }
            }
            // After the read loop ends, MERGE_FROM_STREAM falls through to this case and returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER, so at most one parser is built
                // even with concurrent first calls.
                if (PARSER == null) {
                    synchronized (Response2.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Response2>(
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
     * Declares no field or payload setters; copying, merging and building come from
     * GeneratedMessageLite.Builder.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Response2, Builder> implements
            app.rideshare.ResponseOrBuilder {
        /**
         * Private, so within this file builders come only from NEW_BUILDER.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
