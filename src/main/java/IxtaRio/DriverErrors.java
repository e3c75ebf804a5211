package IxtaRio;

/** Builds the driver's exceptions from a code and a message pattern. */
public class DriverErrors {
    /** Replaces {0}, {1}... by the arguments; MessageFormat is not used since it drops the quotes of '{0}'. */
    public static DriverException create(int code, ErrorCategory category, String fmt, Object... args) {
        for (int i = 0; i < args.length; i++) fmt = fmt.replace("{" + i + "}", String.valueOf(args[i]));
        return new DriverException(code, fmt);
    }
}
