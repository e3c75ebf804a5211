package IxtaRio;

public class Errors {
    /** A DriverException as it is; anything else wrapped in one. */
    public static DriverException wrap(Throwable t) {
        // A message-less throwable is reported by its toString and kept as the cause.
        return t instanceof DriverException ? (DriverException) t : new DriverException(t.getMessage() == null ? t.toString() : t.getMessage(), t);
    }
}
