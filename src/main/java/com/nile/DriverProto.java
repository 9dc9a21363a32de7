/*
 * Implements a protobuf-lite message with seven scalar fields and a frozen default instance.
 * dynamicMethod is the single switch the protobuf runtime calls for creating, merging, parsing and
 * building. writeTo and getSerializedSize must agree field by field, because toByteArray sizes its
 * buffer with one and fills it with the other. Values equal to the proto3 default, an empty string
 * or 0.0, are neither written nor counted.
 */
package com.nile;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * A driver as the live driver feed sends it: id, name, phone, picture and position (fields 1 to
 * 7). DriverResponseLite adapts it to the app's Driver.
 */
public final class DriverProto extends GeneratedMessageLite<DriverProto, DriverProto.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty message, made immutable in the static block. parser(), GET_DEFAULT_INSTANCE and
     * the Builder all start from it.
     */
    private static final DriverProto DEFAULT_INSTANCE;
    /**
     * Created lazily under the class lock in GET_PARSER. It is volatile so another thread sees the
     * fully built parser after the unlocked null check.
     */
    private static volatile Parser<DriverProto> PARSER;

    static {
        DEFAULT_INSTANCE = new DriverProto();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start empty rather than null, and the isEmpty checks in writeTo, getSerializedSize
     * and VISIT rely on that.
     */
    private String id_ = "";
    private String fullName_ = "";
    private String phoneNumber_ = "";
    private String profileImage_ = "";
    private double latitude_;
    private double longitude_;
    private double bearing_;

    private DriverProto() {
    }

    public static Parser<DriverProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getId() {
        return id_;
    }

    public String getFullName() {
        return fullName_;
    }

    public String getPhoneNumber() {
        return phoneNumber_;
    }

    public String getProfileImage() {
        return profileImage_;
    }

    public double getLatitude() {
        return latitude_;
    }

    public double getLongitude() {
        return longitude_;
    }

    public double getBearing() {
        return bearing_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in field-number order, each under its own tag. An empty value is skipped,
        // and a reader then gets the same empty default back.
        if (!id_.isEmpty()) {
            output.writeString(1, id_);
        }
        if (!fullName_.isEmpty()) {
            output.writeString(2, fullName_);
        }
        if (!phoneNumber_.isEmpty()) {
            output.writeString(3, phoneNumber_);
        }
        if (!profileImage_.isEmpty()) {
            output.writeString(4, profileImage_);
        }
        // The test is against exact 0.0, so a latitude of 0.0 or -0.0 is not written, while NaN
        // is.
        if (latitude_ != 0D) {
            output.writeDouble(5, latitude_);
        }
        if (longitude_ != 0D) {
            output.writeDouble(6, longitude_);
        }
        if (bearing_ != 0D) {
            output.writeDouble(7, bearing_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation. Later calls return the
        // cached size, which assumes the fields are not changed afterwards.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!id_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, id_);
        }
        if (!fullName_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, fullName_);
        }
        if (!phoneNumber_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, phoneNumber_);
        }
        if (!profileImage_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, profileImage_);
        }
        if (latitude_ != 0D) {
            // Each double costs 9 bytes: one tag byte and 8 fixed bytes. For example, a driver
            // with only id "a1" and a latitude sizes to 4 (tag, length and two bytes) plus 9,
            // which is 13.
            size += CodedOutputStream.computeDoubleSize(5, latitude_);
        }
        if (longitude_ != 0D) {
            size += CodedOutputStream.computeDoubleSize(6, longitude_);
        }
        if (bearing_ != 0D) {
            size += CodedOutputStream.computeDoubleSize(7, bearing_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DriverProto();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Nothing to freeze, since every field is a String or a double with no lists or
                // nested messages.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                DriverProto other = (DriverProto) arg1;
                // Each field passes whether it is set (non-empty or non-zero) on this and on
                // other, so the visitor can choose between the two values. The result is stored
                // back into this.
                id_ = visitor.visitString(!id_.isEmpty(), id_, !other.id_.isEmpty(), other.id_);
                fullName_ = visitor.visitString(!fullName_.isEmpty(), fullName_, !other.fullName_.isEmpty(), other.fullName_);
                phoneNumber_ = visitor.visitString(!phoneNumber_.isEmpty(), phoneNumber_, !other.phoneNumber_.isEmpty(), other.phoneNumber_);
                profileImage_ = visitor.visitString(!profileImage_.isEmpty(), profileImage_, !other.profileImage_.isEmpty(), other.profileImage_);
                latitude_ = visitor.visitDouble(latitude_ != 0D, latitude_, other.latitude_ != 0D, other.latitude_);
                longitude_ = visitor.visitDouble(longitude_ != 0D, longitude_, other.longitude_ != 0D, other.longitude_);
                bearing_ = visitor.visitDouble(bearing_ != 0D, bearing_, other.bearing_ != 0D, other.bearing_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is the field number shifted left three bits plus the wire type. So
                        // 10 is field 1 as length-delimited (1 << 3 | 2), 41 is field 5 as 64-bit
                        // (5 << 3 | 1), and 0 marks the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // readStringRequireUtf8 throws InvalidProtocolBufferException for
                                // bytes that are not valid UTF-8.
                                id_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                fullName_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                phoneNumber_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                profileImage_ = input.readStringRequireUtf8();
                                break;
                            case 41:
                                latitude_ = input.readDouble();
                                break;
                            case 49:
                                longitude_ = input.readDouble();
                                break;
                            case 57:
                                bearing_ = input.readDouble();
                                break;
                            default:
                                // Unknown fields are skipped and dropped. skipField returns false
                                // on an end-group tag, which also ends the loop.
                                done = !input.skipField(tag);
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors leave as unchecked exceptions that carry this partly filled
                    // message. An IOException is first turned into an
                    // InvalidProtocolBufferException.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // MERGE_FROM_STREAM has no return of its own, so after its loop it falls through to
            // here and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The second null test, inside the lock, stops two threads from each building a
                // parser.
                if (PARSER == null) {
                    synchronized (DriverProto.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<DriverProto>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DriverProto, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
