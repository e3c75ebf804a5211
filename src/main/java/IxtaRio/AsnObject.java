package IxtaRio;

import java.util.Arrays;

/**
 * A BER/DER element: its tag, whether it was there, and its content as read, written back as read.
 * With a tag of 0 it takes whatever element comes next. Content added in parts is kept as children,
 * and then written as one constructed element.
 */
class AsnObject {
    /**
     * 0 means any tag; decodeFrom then sets it to the tag found.
     */
    int tag;
    int length;
    /**
     * setPresent keeps absent equal to !present. valid is true only after a successful decodeFrom.
     */
    boolean present = true, absent, valid, finished;
    byte[] content = Constants.EMPTY_BYTES;
    AsnObject[] children = {};
    private int contentStart;

    AsnObject() {}

    AsnObject(int tag) { this.tag = tag; }

    /** Reads the element at at; one with another tag than the one set is absent, and at is returned. */
    int decodeFrom(byte[] ber, int at) throws DriverException {
        valid = false;
        // At the end of the input or on another tag, the object is marked absent, at is returned
        // unchanged and nothing is consumed.
        if (at >= ber.length || tag != 0 && readTag(ber, at) != tag) {
            setPresent(false);
            return at;
        }
        // Only the header parser is used here, over the whole array, at the position at.
        int[] header = new Asn1Reader(ber, 0).header(at);
        // Indefinite lengths and content beyond the array are refused here.
        if (header == null || header[1] < 0 || header[0] + header[1] > ber.length)
            throw new DriverException("The element at " + at + " is cut short or of indefinite length");
        tag = readTag(ber, at);
        contentStart = header[0];
        length = header[1];
        valid = true;
        setPresent(true);
        // The returned end comes from read, which subclasses may override to parse the content.
        return read(ber, contentStart);
    }

    /** Reads the content; this keeps it as it is. */
    protected int read(byte[] ber, int at) throws DriverException {
        content = Arrays.copyOfRange(ber, at, at + length);
        return at + length;
    }

    /** The end of the element read. */
    int finishDecode(byte[] ber, int at) { return contentStart + length; }

    int endParse(byte[] ber, int at) { return finishDecode(ber, at); }

    int readTag(byte[] ber, int at) { return ber[at] & 0xff; }

    void decode(Asn1Reader reader) {
        if (tag != 0 && reader.peekTag() != tag) {
            setPresent(false);
            return;
        }
        try {
            // The element is copied and decoded from index 0, so contentStart counts from that
            // copy.
            decodeFrom(reader.readElement(), 0);
        } catch (DriverException e) {
            // The exception is wrapped because decode declares no checked exceptions.
            throw new ComponentRuntimeException(e);
        }
    }

    void read(Asn1Reader reader) { decode(reader); }

    void readFrom(Asn1Reader reader) { decode(reader); }

    void write(Asn1Writer out) {
        // With no parts, the content is written under the tag exactly as it was read.
        if (children.length == 0) {
            out.writeBytes(content, tag);
            return;
        }
        // Bit 0x20 forces the constructed form; each part is written as a primitive element of the
        // same tag number.
        out.begin(tag | 0x20);
        for (AsnObject child : children) child.write(out);
        out.end();
    }

    void writeTo(Asn1Writer out) { write(out); }

    void encodeTo(Asn1Writer out) { write(out); }

    void encode(Asn1Writer out) { write(out); }

    void appendContent(byte[] bytes, int offset, int count) {
        // Each part drops the constructed bit. Once parts exist, content is no longer written.
        AsnObject part = new AsnObject(tag & ~0x20);
        part.content = Arrays.copyOfRange(bytes, offset, offset + count);
        children = Arrays.copyOf(children, children.length + 1);
        children[children.length - 1] = part;
    }

    void setTag(int tag) { this.tag = tag; }

    void setPresent(boolean present) {
        this.present = present;
        absent = !present;
    }

    boolean isPresent() { return present; }
}
