package app.rideshare;

/**
 * Shared type of Response2 and its Builder; declares nothing beyond e.c.b.p.
 */
public interface ResponseOrBuilder extends
        e.c.b.p {
}
