package IxtaRio;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The encoding of the server's texts before a session has chosen its own. */
final class Encodings {
    /**
     * A StandardCharsets constant: no lookup by name and no UnsupportedCharsetException.
     */
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
