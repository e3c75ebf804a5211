/*
 * SQL function TEXT_DECODE that returns VARCHAR and decodes a byte array into a string using a
 * named charset.
 */
package IxtaRio;

import java.nio.charset.Charset;
import java.sql.Types;

public class TextDecodeFunction extends SqlFunction {

    public TextDecodeFunction() {
        super("TEXT_DECODE", Types.VARCHAR, 2, 2);
    }

    @Override
    public Object evaluate(ConnectionBase context, Object[] args) throws Exception {
        // The null check runs after checkArguments, so a wrong argument count is reported before
        // null handling.
        checkArguments(args);
        // A null argument returns null.
        if (isNull(args[0]) || isNull(args[1])) {
            return null;
        }

        if (!(args[0] instanceof byte[])) {
            throw new DriverException(327684,
                    "TEXT_DECODE requires a binary array as the first input.");
        }

        if (!(args[1] instanceof String)) {
            throw new DriverException(327684,
                    "TEXT_DECODE requires a Charset name as the second input.");
        }

        // An unknown or malformed charset name makes Charset.forName throw
        // UnsupportedCharsetException or IllegalCharsetNameException, not DriverException.
        Charset charset = Charset.forName((String) args[1]);
        // Malformed input for the charset does not fail; this String constructor replaces it with
        // the charset's replacement text.
        return new String((byte[]) args[0], charset);
    }
}
