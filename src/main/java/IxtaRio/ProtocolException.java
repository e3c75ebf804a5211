package IxtaRio;

/**
 * Protocol specific exception.
 *
 */
public class ProtocolException extends Exception {
    /**
     * The default constructor.
     */
    public ProtocolException() {
    }
    /**
     * Constructs a ProtocolException with the specified detail message. A
     * detail message is a String that describes this particular exception.
     *
     * @param message The detail message.
     */
    public ProtocolException(String message) {
        // The message is passed straight to Exception.
        super(message);
    }
}
