package IxtaRio;

/** The unchecked form of a driver error, for calls whose signatures take no checked exception. */
public class ComponentRuntimeException extends RuntimeException {
    /**
     * cause must not be null; its message becomes this exception's message.
     */
    public ComponentRuntimeException(Throwable cause) { super(cause.getMessage(), cause); }
}
