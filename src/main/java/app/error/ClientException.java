package app.error;

/**
 * An exception created by the client that carries a custom message.
 */
public final class ClientException extends Exception {
    /**
     * Checked exception that carries only the message, with no cause attached.
     */
    public ClientException(String message) {
        super(message);
    }
}
