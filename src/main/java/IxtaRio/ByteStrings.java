package IxtaRio;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Text to and from bytes, as ByteStringBuilder keeps it (UTF-8), and base64. */
final class ByteStrings {
    static byte[] toBytes(String text) { return text.getBytes(StandardCharsets.UTF_8); }

    static String toText(byte[] bytes) { return new String(bytes, StandardCharsets.UTF_8); }

    /** Decodes base64, line breaks allowed. */
    static byte[] decode(byte[] base64) throws DriverException {
        try {
            // The MIME decoder skips characters outside the base64 alphabet, such as line breaks.
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            // Malformed input is rethrown as a DriverException with the cause kept.
            throw new DriverException("Invalid base64 data: " + e.getMessage(), e);
        }
    }
}
