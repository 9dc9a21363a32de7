package app.rideshare;

/**
 * Shared type of Location2 and its Builder; adds nothing to e.c.b.p.
 */
public interface LocationOrBuilder extends
        e.c.b.p {
}
