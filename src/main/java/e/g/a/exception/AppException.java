package e.g.a.exception;

/**
 * Checked exception carrying an error message.
 *
 * @see Exception
 */
public final class AppException extends Exception {
    /**
     * @param message the detail message
     */
    public AppException(final String message) {
        // Passes the message up unchanged, so getMessage() returns it as given.
        super(message);
    }
}
