package IxtaRio;

import java.nio.charset.Charset;

/** A character set by name, for text read whole (BoundaryInputStream.readString). */
class TextEncoding {
    private final Charset charset;

    /**
     * Charset.forName throws here, when the object is made, for an unknown or illegal name.
     */
    TextEncoding(String name) { charset = Charset.forName(name); }

    public String decode(byte[] bytes) { return new String(bytes, charset); }
}
