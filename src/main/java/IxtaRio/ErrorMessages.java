package IxtaRio;

/** The text of an exception, and the driver exception for a message. */
final class ErrorMessages {
    public static String of(Throwable t) {
        // The first non-null message down the cause chain; failing that, the last cause's
        // toString.
        return t.getMessage() != null ? t.getMessage() : t.getCause() != null ? of(t.getCause()) : t.toString();
    }

    public static String format(String pattern, Object[] args) { return Messages.format(pattern, args); }

    public static DriverException create(String state, String message, Object[] args) {
        return new DriverException(Messages.format(message, args));
    }

}
