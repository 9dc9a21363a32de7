/*
 * Pairs HTTP status names with numeric codes; only 401 is defined.
 */
package app.util;

public enum HttpStatus {
    UNAUTHORIZED(401);

    private final int code;

    public final int getCode() {
        return this.code;
    }

    private HttpStatus(int c) {
        this.code = c;
    }

}
