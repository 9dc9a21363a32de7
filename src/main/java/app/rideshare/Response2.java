package app.rideshare;

import e.c.b.r;

import java.io.IOException;

/**
 * Message with five scalar fields and one slot, responseObject_, that holds at most one of six
 * message types; responseCase_ records which one. Both the message and its Builder implement
 * ResponseOrBuilder.
 */
public final class Response2 extends
        e.c.b.i_2<Response2, Response2.Builder> implements
        app.rideshare.ResponseOrBuilder {
    /**
     * Strings start as "" rather than null because VISIT calls isEmpty() on them and on the other
     * instance's copies.
     */
    private Response2() {
        message_ = "";
        detail_ = "";
    }

    /**
     * Must stay 0 or one of 5 to 10. For any other value forNumber returns null, and the switch in
     * VISIT would then throw a NullPointerException.
     */
    private int responseCase_ = 0;
    /**
     * Its runtime type follows responseCase_: VehicleList for 5, Rental for 6, ServiceStatus for
     * 7, VehicleInfo for 8, Ride for 9, Location2 for 10. The casts in MERGE_FROM_STREAM depend on
     * this pairing.
     */
    private Object responseObject_;
    /**
     * Each number equals the field number in its wire tag. For example, VEHICLES 5 is read under
     * tag 42 = 5 << 3 | 2.
     */
    public enum ResponseCase implements e.c.b.j_2.a {
        VEHICLES(5),
        RENTAL(6),
        SERVICESTATUS(7),
        CUSTOMER(8),
        RIDE(9),
        DRIVER(10),
        RESPONSEOBJECT_NOT_SET(0);
        private final int value;

        private ResponseCase(int value) {
            this.value = value;
        }

        /**
         * Returns null, not RESPONSEOBJECT_NOT_SET, for numbers outside 0 and 5 to 10.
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
                    return CUSTOMER;
                case 9:
                    return RIDE;
                case 10:
                    return DRIVER;
                case 0:
                    return RESPONSEOBJECT_NOT_SET;
                default:
                    return null;
            }
        }
    }

    public ResponseCase getResponseCase() {
        return ResponseCase.forNumber(
                responseCase_);
    }

    private String message_;

    private int sequence_;

    private int priority_;

    private String detail_;

    private int retryCount_;

    private static final Response2 DEFAULT_INSTANCE;
    private static volatile r<Response2> PARSER;

    static {
        // Built before PARSER or any Builder can exist, since both are handed this instance.
        DEFAULT_INSTANCE = new Response2();
        DEFAULT_INSTANCE.f();
    }

    @Override
    protected final Object a(
            e.c.b.i_2.j_2 method,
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
                e.c.b.i_2.k_2 visitor = (e.c.b.i_2.k_2) arg0;
                Response2 other = (Response2) arg1;
                // Presence is judged by a non-default value, so an empty string or a zero counts
                // as absent on either side.
                message_ = visitor.a(!message_.isEmpty(),
                        message_, !other.message_.isEmpty(), other.message_);
                sequence_ = visitor.a(sequence_ != 0, sequence_,
                        other.sequence_ != 0, other.sequence_);
                priority_ = visitor.a(priority_ != 0, priority_,
                        other.priority_ != 0, other.priority_);
                detail_ = visitor.a(!detail_.isEmpty(), detail_,
                        !other.detail_.isEmpty(), other.detail_);
                retryCount_ = visitor.a(retryCount_ != 0, retryCount_,
                        other.retryCount_ != 0, other.retryCount_);
                // Each branch passes whether this instance already holds the same case, so a value
                // of another type is never paired with the incoming one.
                switch (other.getResponseCase()) {
                    case VEHICLES: {
                        responseObject_ = visitor.a(
                                responseCase_ == 5,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case RENTAL: {
                        responseObject_ = visitor.a(
                                responseCase_ == 6,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case SERVICESTATUS: {
                        responseObject_ = visitor.a(
                                responseCase_ == 7,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case CUSTOMER: {
                        responseObject_ = visitor.a(
                                responseCase_ == 8,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case RIDE: {
                        responseObject_ = visitor.a(
                                responseCase_ == 9,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case DRIVER: {
                        responseObject_ = visitor.a(
                                responseCase_ == 10,
                                responseObject_, other.responseObject_);
                        break;
                    }
                    case RESPONSEOBJECT_NOT_SET: {
                        visitor.a(responseCase_ != 0);
                        break;
                    }
                }
                // The case number is copied only for this one visitor, and only when other has
                // one. It comes after the switch because the branches compare against the old
                // responseCase_.
                if (visitor == e.c.b.i_2.i_3.a) {
                    int value = other.responseCase_;
                    if (other.responseCase_ != 0) {
                        responseCase_ = value;
                    }
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                e.c.b.e_2 input = (e.c.b.e_2) arg0;
                e.c.b.g_2 extensionRegistry = (e.c.b.g_2) arg1;
                boolean done = false;
                // Reads tags until tag 0, or until input.d(tag) returns false for an unrecognised
                // tag.
                while (!done) {
                    try {
                        try {
                            // A tag is field number << 3 | wire type: 16 = 2 << 3 | 0, 34 = 4 << 3
                            // | 2, 88 = 11 << 3 | 0.
                            int tag = input.m();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 10: {
                                    String s = input.l();
                                    message_ = s;
                                    break;
                                }
                                case 16: {
                                    sequence_ = input.e();
                                    break;
                                }
                                case 24: {
                                    priority_ = input.e();
                                    break;
                                }
                                case 34: {
                                    String s = input.l();
                                    detail_ = s;
                                    break;
                                }
                                case 42: {
                                    // When the slot already holds a VehicleList, its builder is
                                    // taken before responseObject_ is overwritten and then given
                                    // the new value. Any other prior case is replaced outright.
                                    // Cases 50 through 82 repeat this pattern for their own types.
                                    VehicleList.Builder subBuilder = null;
                                    if (responseCase_ == 5) {
                                        subBuilder = ((VehicleList) responseObject_).c();
                                    }
                                    responseObject_ = input.a(VehicleList.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b((VehicleList) responseObject_);
                                        responseObject_ = subBuilder.f();
                                    }
                                    responseCase_ = 5;
                                    break;
                                }
                                case 50: {
                                    Rental.Builder subBuilder = null;
                                    if (responseCase_ == 6) {
                                        subBuilder = ((Rental) responseObject_).c();
                                    }
                                    responseObject_ = input.a(Rental.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b((Rental) responseObject_);
                                        responseObject_ = subBuilder.f();
                                    }
                                    responseCase_ = 6;
                                    break;
                                }
                                case 58: {
                                    ServiceStatus.Builder subBuilder = null;
                                    if (responseCase_ == 7) {
                                        subBuilder = ((ServiceStatus) responseObject_).c();
                                    }
                                    responseObject_ = input.a(ServiceStatus.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b((ServiceStatus) responseObject_);
                                        responseObject_ = subBuilder.f();
                                    }
                                    responseCase_ = 7;
                                    break;
                                }
                                case 66: {
                                    VehicleInfo.Builder subBuilder = null;
                                    if (responseCase_ == 8) {
                                        subBuilder = ((VehicleInfo) responseObject_).c();
                                    }
                                    responseObject_ = input.a(VehicleInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b((VehicleInfo) responseObject_);
                                        responseObject_ = subBuilder.f();
                                    }
                                    responseCase_ = 8;
                                    break;
                                }
                                case 74: {
                                    Ride.Builder subBuilder = null;
                                    if (responseCase_ == 9) {
                                        subBuilder = ((Ride) responseObject_).c();
                                    }
                                    responseObject_ = input.a(Ride.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b((Ride) responseObject_);
                                        responseObject_ = subBuilder.f();
                                    }
                                    responseCase_ = 9;
                                    break;
                                }
                                case 82: {
                                    Location2.Builder subBuilder = null;
                                    if (responseCase_ == 10) {
                                        subBuilder = ((Location2) responseObject_).c();
                                    }
                                    responseObject_ = input.a(Location2.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.b((Location2) responseObject_);
                                        responseObject_ = subBuilder.f();
                                    }
                                    responseCase_ = 10;
                                    break;
                                }
                                case 88: {
                                    retryCount_ = input.e();
                                    break;
                                }
                                default: {
                                    if (!input.d(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (e.c.b.k_2 e) {
                            // Both failure kinds leave as a RuntimeException wrapping an e.c.b.k_2
                            // that has been passed this message. An IOException keeps only its
                            // message text.
                            e.a(this);
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            e.c.b.k_2 exception = new e.c.b.k_2(e.getMessage());
                            exception.a(this);
                            throw new RuntimeException(exception);
                        }
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return, so after its loop it falls through here and returns
            // DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile field lets the unsynchronised read see a
                // fully built parser, and the lock stops a second one from being made.
                if (PARSER == null) {
                    synchronized (Response2.class) {
                        if (PARSER == null) {
                            PARSER = new e.c.b.i_2.c_2<Response2>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached for any method value not handled above.
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends
            e.c.b.i_2.b<
                    Response2, Builder> implements
            app.rideshare.ResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

}
