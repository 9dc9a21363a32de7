package app.error;

import app.util.ErrorCode;

/**
 * Exception based on an {@link ErrorCode}.
 */
public final class ErrorCodeException extends Exception {
    /**
     * Constructor based on an {@link ErrorCode}
     * @param code is the code whose message becomes the exception message
     */
    public ErrorCodeException(ErrorCode code) {
        // Only the message is kept; the ErrorCode itself cannot be read back.
        super(code.getMessage());
    }
}
