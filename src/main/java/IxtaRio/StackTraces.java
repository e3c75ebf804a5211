package IxtaRio;

import java.io.PrintWriter;
import java.io.StringWriter;

/** The stack trace of an error the server did not expect, as it goes to the client and the log. */
final class StackTraces {
    public static String of(Throwable t) {
        StringWriter text = new StringWriter();
        // printStackTrace also writes the chain of causes.
        t.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
