package app.rideshare;

/**
 * Shared type of VehicleInfo and its Builder; adds nothing to e.c.b.p.
 */
public interface VehicleInfoOrBuilder extends
        e.c.b.p {
}
