/*
 * Builds DER, or indefinite-length BER when asked, on a stack of buffers. The bottom buffer is the
 * output. begin pushes a buffer for a constructed element, and end pops it, writing tag, length
 * and content into the buffer below. wrap turns the top buffer's content into one element. The
 * aliases at the end let record files call it under their own names.
 */
package IxtaRio;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * DER writer: elements begun are closed by end() with their length; wrap() encloses all that was
 * written so far under one tag. Lengths are definite unless setIndefiniteLength(true).
 */
class Asn1Writer {
    /**
     * The bottom entry is the final output; each entry above it holds the content of an element
     * begun and not yet ended.
     */
    private final ArrayDeque<ByteArrayBuilder> open = new ArrayDeque<>();
    /**
     * One tag for each buffer above the bottom of open, popped together with it by end.
     */
    private final ArrayDeque<Integer> tags = new ArrayDeque<>();
    private boolean indefinite;

    Asn1Writer() { open.push(new ByteArrayBuilder()); }

    void setIndefiniteLength(boolean indefinite) { this.indefinite = indefinite; }

    void begin(int tag) {
        tags.push(tag);
        open.push(new ByteArrayBuilder());
    }

    /**
     * The content is written only once it is popped, so its length is known and nested elements
     * end up inside their parent.
     */
    void end() { writeBytes(open.pop().toByteArray(), tags.pop()); }

    /** Adds bytes that are already encoded. */
    void write(byte[] encoded) { open.peek().append(encoded); }

    /**
     * Used after writing an INTEGER and an OCTET STRING, wrap(0x30) leaves one SEQUENCE holding
     * both at the same depth.
     */
    void wrap(int tag) {
        ByteArrayBuilder content = open.pop();
        open.push(new ByteArrayBuilder());
        writeBytes(content.toByteArray(), tag);
    }

    /**
     * getLast is the bottom of the stack, so elements still open are not included.
     */
    byte[] toByteArray() { return open.getLast().toByteArray(); }

    void writeBytes(byte[] content, int tag) {
        ByteArrayBuilder out = open.peek();
        out.appendByte((byte) tag);
        // Only constructed tags (bit 0x20) take the indefinite form: length byte 0x80, the
        // content, then two zero bytes as the end marker.
        if (indefinite && (tag & 0x20) != 0) {
            out.appendByte((byte) 0x80);
            out.append(content);
            out.append(new byte[2]);
            return;
        }
        // The long form follows. 300 bytes gives BigInteger bytes 01 2C, so 82 01 2C. 200 gives 00
        // C8; the sign byte is skipped, giving 81 C8.
        if (content.length > 127) {
            byte[] length = BigInteger.valueOf(content.length).toByteArray();
            int skip = length[0] == 0 ? 1 : 0;
            out.appendByte((byte) (0x80 + length.length - skip));
            out.append(length, skip, length.length - skip);
        } else out.appendByte((byte) content.length);
        out.append(content);
    }

    /** An OCTET STRING. */
    void writeBytes(byte[] content) { writeBytes(content, 4); }

    /** A UTF8String. */
    void writeString(String text) { writeBytes(text.getBytes(StandardCharsets.UTF_8), 0x0c); }

    /**
     * TRUE is written as FF and FALSE as 00.
     */
    void writeBoolean(boolean value) { writeBytes(new byte[] {(byte) (value ? 0xff : 0)}, 1); }

    /** An OBJECT IDENTIFIER given as its dotted text. */
    void writeOid(String oid) {
        String[] arcs = oid.split("\\.");
        ByteArrayBuilder content = new ByteArrayBuilder();
        for (int i = 1; i < arcs.length; i++) {
            // The first two arcs share one value, 40 times the first plus the second, so 1.2.840
            // encodes 42 then 840.
            long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
            // The shift starts at the largest multiple of 7 not above the top bit, and each
            // earlier 7-bit group carries 0x80. For example, 840 gives 86 48, and arc|1 makes 0 a
            // single byte.
            for (int shift = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7 * 7; shift > 0; shift -= 7)
                content.appendByte((byte) (0x80 | arc >>> shift));
            content.appendByte((byte) (arc & 0x7f));
        }
        writeBytes(content.toByteArray(), 6);
    }

    // The names the record files write under.
    void beginStruct() { begin(0x30); }
    void openSequence() { begin(0x30); }
    void beginList(int tag) { begin(tag); }
    void beginField(int tag) { begin(tag); }
    void endStruct() { end(); }
    void endList() { end(); }
    void closeSequence() { end(); }
    void endField() { end(); }
    void writeOctets(byte[] content) { writeBytes(content); }
    void append(byte[] encoded) { write(encoded); }
    void add(byte[] encoded) { write(encoded); }
    void encloseWithTag(int tag) { wrap(tag); }
    void wrapTag(int tag) { wrap(tag); }
    void setTag(int tag) { wrap(tag); }
    byte[] toBytes() { return toByteArray(); }
    byte[] encoded() { return toByteArray(); }
}
