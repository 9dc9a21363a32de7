package app.rideshare;

import e.c.b.r;

import java.io.IOException;

/**
 * Message of three doubles and four strings. Response2 stores one under case 10.
 */
public final class Location2 extends
        e.c.b.i_2<
                Location2, Location2.Builder> implements
        app.rideshare.LocationOrBuilder {
    private static final Location2 DEFAULT_INSTANCE;
    private static volatile r<Location2> PARSER;

    static {
        DEFAULT_INSTANCE = new Location2();
        DEFAULT_INSTANCE.f();
    }

    private double latitude_;
    private double longitude_;
    private double altitude_;
    private String city_;
    private String street_;
    private String postalCode_;
    private String country_;

    /**
     * Strings start as "" because VISIT calls isEmpty() on them.
     */
    private Location2() {
        city_ = "";
        street_ = "";
        postalCode_ = "";
        country_ = "";
    }

    public static r<Location2> parser() {
        return DEFAULT_INSTANCE.d();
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

    @Override
    protected final Object a(
            e.c.b.i_2.j_2 method,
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
                e.c.b.i_2.k_2 visitor = (e.c.b.i_2.k_2) arg0;
                Location2 other = (Location2) arg1;
                // Comparing with 0D treats -0.0 as absent, since -0.0 == 0.0. NaN counts as
                // present, because NaN != 0D is true.
                latitude_ = visitor.a(latitude_ != 0D,
                        latitude_, other.latitude_ != 0D, other.latitude_);
                longitude_ = visitor.a(longitude_ != 0D,
                        longitude_, other.longitude_ != 0D, other.longitude_);
                altitude_ = visitor.a(altitude_ != 0D,
                        altitude_, other.altitude_ != 0D, other.altitude_);
                city_ = visitor.a(!city_.isEmpty(),
                        city_, !other.city_.isEmpty(), other.city_);
                street_ = visitor.a(!street_.isEmpty(),
                        street_, !other.street_.isEmpty(), other.street_);
                postalCode_ = visitor.a(!postalCode_.isEmpty(),
                        postalCode_, !other.postalCode_.isEmpty(), other.postalCode_);
                country_ = visitor.a(!country_.isEmpty(),
                        country_, !other.country_.isEmpty(), other.country_);
                e.c.b.i_2.i_3 unused = e.c.b.i_2.i_3.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                e.c.b.e_2 input = (e.c.b.e_2) arg0;
                e.c.b.g_2 extensionRegistry = (e.c.b.g_2) arg1;
                boolean done = false;
                // Reads until tag 0, or until input.d(tag) returns false for an unrecognised tag.
                while (!done) {
                    try {
                        try {
                            int tag = input.m();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 9 = 1 << 3 | 1, and wire type 1 is a fixed 64-bit value, used
                                // for all three doubles. Tags 17 and 25 are fields 2 and 3.
                                case 9: {
                                    latitude_ = input.d();
                                    break;
                                }
                                case 17: {
                                    longitude_ = input.d();
                                    break;
                                }
                                case 25: {
                                    altitude_ = input.d();
                                    break;
                                }
                                // String fields 4 to 7 use wire type 2: 34 = 4 << 3 | 2 through 58
                                // = 7 << 3 | 2.
                                case 34: {
                                    city_ = input.l();
                                    break;
                                }
                                case 42: {
                                    street_ = input.l();
                                    break;
                                }
                                case 50: {
                                    postalCode_ = input.l();
                                    break;
                                }
                                case 58: {
                                    country_ = input.l();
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
            // Reached by fall-through from MERGE_FROM_STREAM once its loop ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on a volatile field, so only one parser is ever created.
                if (PARSER == null) {
                    synchronized (Location2.class) {
                        if (PARSER == null) {
                            PARSER = new e.c.b.i_2.c_2<Location2>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends
            e.c.b.i_2.b<
                    Location2, Builder> implements
            app.rideshare.LocationOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }



}
