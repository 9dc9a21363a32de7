/*
 * Checked exception with an optional message and an optional numeric error code, which stays null
 * unless the two-argument constructor is used.
 */
package app.error;

public final class ApiException extends Exception {
    private Integer errorCode;

    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final Integer getErrorCode() {
        return errorCode;
    }
}
