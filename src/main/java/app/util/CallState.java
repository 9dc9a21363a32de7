/*
 * Declares five call states; the enum has no fields or methods.
 */
package app.util;

public enum CallState {
    RINGING,
    ANSWERED,
    HANGUP,
    REJECTED,
    INVALID
}
