package app.rideshare;

import e.c.b.r;

import java.io.IOException;

/**
 * Flat message of nineteen scalar fields (twelve strings, five booleans and two longs) with no
 * nested messages. Response2 stores one under case 8.
 */
public final class VehicleInfo extends
        e.c.b.i_2<
                VehicleInfo, VehicleInfo.Builder> implements
        app.rideshare.VehicleInfoOrBuilder {
    private static final VehicleInfo DEFAULT_INSTANCE;
    private static volatile r<VehicleInfo> PARSER;

    static {
        DEFAULT_INSTANCE = new VehicleInfo();
        DEFAULT_INSTANCE.f();
    }

    private String make_;
    private String model_;
    private String color_;
    private boolean available_;
    private String plateNumber_;
    private boolean electric_;
    private String vin_;
    private boolean insured_;
    private String registration_;
    private String owner_;
    private boolean active_;
    private String fuelType_;
    private long mileage_;
    private String location_;
    private boolean damaged_;
    private String nickname_;
    private String notes_;
    private String serialNumber_;
    private long createdAt_;

    /**
     * Every string field starts as "" so the isEmpty() checks in VISIT never meet null. The
     * booleans and longs rely on the Java defaults of false and 0.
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
     * Used by Response2 when reading its case 8 slot.
     */
    public static r<VehicleInfo> parser() {
        return DEFAULT_INSTANCE.d();
    }

    @Override
    protected final Object a(
            e.c.b.i_2.j_2 method,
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
                e.c.b.i_2.k_2 visitor = (e.c.b.i_2.k_2) arg0;
                VehicleInfo other = (VehicleInfo) arg1;
                make_ = visitor.a(!make_.isEmpty(),
                        make_, !other.make_.isEmpty(), other.make_);
                model_ = visitor.a(!model_.isEmpty(),
                        model_, !other.model_.isEmpty(), other.model_);
                color_ = visitor.a(!color_.isEmpty(),
                        color_, !other.color_.isEmpty(), other.color_);
                // For booleans the value itself is the presence flag, so false can never be told
                // apart from unset.
                available_ = visitor.a(available_,
                        available_, other.available_, other.available_);
                plateNumber_ = visitor.a(!plateNumber_.isEmpty(),
                        plateNumber_, !other.plateNumber_.isEmpty(), other.plateNumber_);
                electric_ = visitor.a(electric_,
                        electric_, other.electric_, other.electric_);
                vin_ = visitor.a(!vin_.isEmpty(),
                        vin_, !other.vin_.isEmpty(), other.vin_);
                insured_ = visitor.a(insured_,
                        insured_, other.insured_, other.insured_);
                registration_ = visitor.a(!registration_.isEmpty(),
                        registration_, !other.registration_.isEmpty(), other.registration_);
                owner_ = visitor.a(!owner_.isEmpty(),
                        owner_, !other.owner_.isEmpty(), other.owner_);
                active_ = visitor.a(active_,
                        active_, other.active_, other.active_);
                fuelType_ = visitor.a(!fuelType_.isEmpty(),
                        fuelType_, !other.fuelType_.isEmpty(), other.fuelType_);
                // Zero mileage counts as absent, as does zero createdAt below.
                mileage_ = visitor.a(mileage_ != 0L, mileage_,
                        other.mileage_ != 0L, other.mileage_);
                location_ = visitor.a(!location_.isEmpty(),
                        location_, !other.location_.isEmpty(), other.location_);
                damaged_ = visitor.a(damaged_,
                        damaged_, other.damaged_, other.damaged_);
                nickname_ = visitor.a(!nickname_.isEmpty(),
                        nickname_, !other.nickname_.isEmpty(), other.nickname_);
                notes_ = visitor.a(!notes_.isEmpty(),
                        notes_, !other.notes_.isEmpty(), other.notes_);
                serialNumber_ = visitor.a(!serialNumber_.isEmpty(),
                        serialNumber_, !other.serialNumber_.isEmpty(), other.serialNumber_);
                createdAt_ = visitor.a(createdAt_ != 0L, createdAt_,
                        other.createdAt_ != 0L, other.createdAt_);
                e.c.b.i_2.i_3 unused = e.c.b.i_2.i_3.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                e.c.b.e_2 input = (e.c.b.e_2) arg0;
                e.c.b.g_2 extensionRegistry = (e.c.b.g_2) arg1;
                boolean done = false;
                // Reads until tag 0, or until input.d(tag) returns false for an unrecognised tag.
                // Known tags run from 10 (field 1, wire type 2) to 152 (field 19, wire type 0).
                while (!done) {
                    try {
                        try {
                            int tag = input.m();
                            switch (tag) {
                                case 0: {
                                    done = true;
                                    break;
                                }
                                case 10: {
                                    make_ = input.l();
                                    break;
                                }
                                case 18: {
                                    model_ = input.l();
                                    break;
                                }
                                case 26: {
                                    color_ = input.l();
                                    break;
                                }
                                case 32: {
                                    // Tags 32, 48, 64, 88 and 120 have wire type 0 and are read
                                    // with input.c(). Tags 104 and 152 use input.f() for the two
                                    // longs.
                                    available_ = input.c();
                                    break;
                                }
                                case 42: {
                                    plateNumber_ = input.l();
                                    break;
                                }
                                case 48: {
                                    electric_ = input.c();
                                    break;
                                }
                                case 58: {
                                    vin_ = input.l();
                                    break;
                                }
                                case 64: {
                                    insured_ = input.c();
                                    break;
                                }
                                case 74: {
                                    registration_ = input.l();
                                    break;
                                }
                                case 82: {
                                    owner_ = input.l();
                                    break;
                                }
                                case 88: {
                                    active_ = input.c();
                                    break;
                                }
                                case 98: {
                                    fuelType_ = input.l();
                                    break;
                                }
                                case 104: {
                                    mileage_ = input.f();
                                    break;
                                }
                                case 114: {
                                    location_ = input.l();
                                    break;
                                }
                                case 120: {
                                    damaged_ = input.c();
                                    break;
                                }
                                // 130 = 16 << 3 | 2. From field 16 on, the tag exceeds 127 and
                                // takes two bytes on the wire, though the switch sees only the
                                // decoded int.
                                case 130: {
                                    nickname_ = input.l();
                                    break;
                                }
                                case 138: {
                                    notes_ = input.l();
                                    break;
                                }
                                case 146: {
                                    serialNumber_ = input.l();
                                    break;
                                }
                                case 152: {
                                    createdAt_ = input.f();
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
                            // Failures leave as a RuntimeException around an e.c.b.k_2 that has
                            // been passed this message.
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
            // The merge loop has no return and falls through here, so it returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The volatile field plus the lock ensure a single parser, and that other threads
                // see it fully built.
                if (PARSER == null) {
                    synchronized (VehicleInfo.class) {
                        if (PARSER == null) {
                            PARSER = new e.c.b.i_2.c_2<VehicleInfo>(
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
                    VehicleInfo, Builder> implements
            app.rideshare.VehicleInfoOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }


}
