/*
 * Holds a location of three doubles and four strings as an immutable protobuf-lite message and
 * converts it to and from the wire format. writeTo and getSerializedSize walk the same seven
 * fields in field-number order and skip any that is zero or empty, so the size they report must
 * match the bytes written. dynamicMethod is the hook the GeneratedMessageLite base class calls to
 * create instances and builders, merge with a visitor, parse from a stream and look up the parser.
 * A shared immutable DEFAULT_INSTANCE seeds the Builder, the parser and the default lookups.
 */
package app.rideshare;

import com.google.protobuf.Parser;

import java.io.IOException;

public final class Location2 extends
        com.google.protobuf.GeneratedMessageLite<
                Location2, Location2.Builder> implements
        app.rideshare.LocationOrBuilder {
    /**
     * Shared all-default message, made immutable in the static block before any Builder or parser
     * is made from it; both Builder() and GET_PARSER hand it to the base classes.
     */
    private static final Location2 DEFAULT_INSTANCE;
    /**
     * Built lazily in GET_PARSER; volatile so that a thread which sees it non-null also sees the
     * fully built parser under the double-checked locking there.
     */
    private static volatile Parser<Location2> PARSER;

    static {
        // Runs once at class load, so DEFAULT_INSTANCE exists before parser() or new Builder() can
        // reach it.
        DEFAULT_INSTANCE = new Location2();
        DEFAULT_INSTANCE.makeImmutable();
    }

    private double latitude_;
    private double longitude_;
    private double altitude_;
    private String city_;
    private String street_;
    private String postalCode_;
    private String country_;

    /**
     * Strings start as "" rather than null so the isEmpty() checks in writeTo, getSerializedSize
     * and VISIT need no null tests; doubles start at 0.0, which is also their not-set value.
     */
    private Location2() {
        city_ = "";
        street_ = "";
        postalCode_ = "";
        country_ = "";
    }

    /**
     * Asks the default instance for its parser, which reaches dynamicMethod with GET_PARSER;
     * Response2 uses this to read a nested Location2 from its field 10.
     */
    public static Parser<Location2> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public double getLatitude() {
        return latitude_;
    }

    public double getLongitude() {
        return longitude_;
    }

    public double getAltitude() {
        return altitude_;
    }

    public String getCity() {
        return city_;
    }

    public String getStreet() {
        return street_;
    }

    public String getPostalCode() {
        return postalCode_;
    }

    public String getCountry() {
        return country_;
    }

    /**
     * Writes each field that differs from its default, in field-number order.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // The != 0D test also treats -0.0 as unset, because -0.0 == 0.0 in Java, so a negative
        // zero is not written and reads back as 0.0; NaN compares unequal to 0 and is written.
        if (latitude_ != 0D) {
            output.writeDouble(1, latitude_);
        }
        if (longitude_ != 0D) {
            output.writeDouble(2, longitude_);
        }
        if (altitude_ != 0D) {
            output.writeDouble(3, altitude_);
        }
        if (!city_.isEmpty()) {
            output.writeString(4, city_);
        }
        if (!street_.isEmpty()) {
            output.writeString(5, street_);
        }
        if (!postalCode_.isEmpty()) {
            output.writeString(6, postalCode_);
        }
        if (!country_.isEmpty()) {
            output.writeString(7, country_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is inherited and -1 means not yet computed; nothing here resets
        // the cached value, so fields must not change once a size has been taken.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (latitude_ != 0D) {
            // Each double costs a one-byte tag plus eight bytes, so latitude 1.5 adds 9; a string
            // adds tag, length varint and UTF-8 bytes, so city "Rome" adds 1 + 1 + 4 = 6.
            size += com.google.protobuf.CodedOutputStream.computeDoubleSize(1, latitude_);
        }
        if (longitude_ != 0D) {
            size += com.google.protobuf.CodedOutputStream.computeDoubleSize(2, longitude_);
        }
        if (altitude_ != 0D) {
            size += com.google.protobuf.CodedOutputStream.computeDoubleSize(3, altitude_);
        }
        if (!city_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(4, city_);
        }
        if (!street_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(5, street_);
        }
        if (!postalCode_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(6, postalCode_);
        }
        if (!country_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream.computeStringSize(7, country_);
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
                return new Location2();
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
                // For each field the visitor gets whether this side holds a non-default value,
                // this value, the same pair for other, and returns the value to keep; zero and
                // empty count as not set.
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Location2 other = (Location2) arg1;
                latitude_ = visitor.visitDouble(latitude_ != 0D,
                        latitude_, other.latitude_ != 0D, other.latitude_);
                longitude_ = visitor.visitDouble(longitude_ != 0D,
                        longitude_, other.longitude_ != 0D, other.longitude_);
                altitude_ = visitor.visitDouble(altitude_ != 0D,
                        altitude_, other.altitude_ != 0D, other.altitude_);
                city_ = visitor.visitString(!city_.isEmpty(),
                        city_, !other.city_.isEmpty(), other.city_);
                street_ = visitor.visitString(!street_.isEmpty(),
                        street_, !other.street_.isEmpty(), other.street_);
                postalCode_ = visitor.visitString(!postalCode_.isEmpty(),
                        postalCode_, !other.postalCode_.isEmpty(), other.postalCode_);
                country_ = visitor.visitString(!country_.isEmpty(),
                        country_, !other.country_.isEmpty(), other.country_);
                com.google.protobuf.GeneratedMessageLite.MergeFromVisitor unused = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads until tag 0, or until input.skipField(tag) returns false for an unrecognised tag.
                while (!done) {
                    try {
                        try {
                            // A tag is the field number shifted left three bits, OR the wire type:
                            // latitude is (1 << 3) | 1 = 9, a 64-bit value, and city is (4 << 3) |
                            // 2 = 34, length-delimited.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 9: {
                                    // A field that appears more than once in the input simply
                                    // overwrites the earlier value, so the last occurrence wins.
                                    latitude_ = input.readDouble();
                                    break;
                                }
                                case 17: {
                                    longitude_ = input.readDouble();
                                    break;
                                }
                                case 25: {
                                    altitude_ = input.readDouble();
                                    break;
                                }
                                case 34: {
                                    // readStringRequireUtf8 rejects bytes that are not valid UTF-8
                                    // with an InvalidProtocolBufferException, which the catch
                                    // below wraps.
                                    city_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    street_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    postalCode_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    country_ = input.readStringRequireUtf8();
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept anywhere; skipField
                                    // returns false for an end-group tag, which also ends the
                                    // loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The exception carries this partly filled message and leaves as an
                            // unchecked RuntimeException; an IOException keeps only its message
                            // text, not itself as cause.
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
            // When the read loop ends, control falls through from MERGE_FROM_STREAM into this case
            // and returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The outer check skips the lock once the parser exists; the inner one, under the
                // lock, stops two threads that both saw null from each building a parser.
                if (PARSER == null) {
                    synchronized (Location2.class) {
                        if (PARSER == null) {
                            PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Location2>(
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
     * Declares no field setters, so a builder can only copy, merge and build through the methods
     * of GeneratedMessageLite.Builder.
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Location2, Builder> implements
            app.rideshare.LocationOrBuilder {
        /**
         * Private, so within this file builders come only from NEW_BUILDER in dynamicMethod.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }



}
