package IxtaRio;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Keeps response bytes to read them back as UTF-8 text. */
public class ResponseBuffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Bytes are kept whole and decoded only in getText, so a character split across two appends
     * still decodes.
     */
    public void append(byte[] data) { bytes.write(data, 0, data.length); }
    public int size() { return bytes.size(); }
    public String getText() { return bytes.toString(StandardCharsets.UTF_8); }
}
