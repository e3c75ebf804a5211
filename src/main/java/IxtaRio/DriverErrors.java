package IxtaRio;

/** Builds the driver's exceptions from a code and a message pattern. */
public class DriverErrors {
    /**
     * code becomes the exception's getErrorCode; the SQL state stays null.
     */
    public static DriverException create(int code, ErrorCategory category, String fmt, Object... args) {
        return new DriverException(code, Messages.format(fmt, args));
    }

    /** An error of a category named by text, such as "Function". */
    public static DriverException create(String category, String fmt, Object... args) { return new DriverException(Messages.format(fmt, args)); }
}
