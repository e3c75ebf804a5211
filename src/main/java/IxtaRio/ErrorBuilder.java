package IxtaRio;

import java.text.MessageFormat;

/** Builds the driver's errors; the code becomes the SQLException vendor code. */
public class ErrorBuilder {
    public static DriverException build(int code, ErrorCategory category, String message) { return new DriverException(code, message); }

    public static DriverException buildFormatted(int code, String format, Object[] args) { return new DriverException(code, MessageFormat.format(format, args)); }
}
